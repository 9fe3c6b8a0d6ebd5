/*
 * Binds the content_lightingcheck_sidelight layout, exposing sixteen of its child views as public
 * final fields that are typed to match the layout. inflate creates the view tree, optionally adds
 * it to a parent, and passes the root to bind; bind may also be called directly on a view inflated
 * elsewhere. bind checks the same sixteen ids in the same order as
 * ContentLightingcheckRinglightBinding, and only differs in which layout inflate loads. A missing
 * id makes bind throw with that id's resource name instead of returning a binding.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdador.ebiidiag.R;

public final class ContentLightingcheckSidelightBinding implements ViewBinding {
  /**
   * The root handed to bind; it must be a LinearLayout or the cast in bind fails.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAbnormal;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnNormal;

  @NonNull
  public final ImageView imgCheckStaus;

  @NonNull
  public final ImageButton imgStats1;

  @NonNull
  public final ImageButton imgStats2;

  @NonNull
  public final ImageButton imgStats3;

  @NonNull
  public final ImageButton imgStats4;

  @NonNull
  public final ImageButton imgStats5;

  @NonNull
  public final FrameLayout layoutDottedline1;

  @NonNull
  public final FrameLayout layoutDottedline2;

  @NonNull
  public final FrameLayout layoutDottedline3;

  @NonNull
  public final FrameLayout layoutDottedline4;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final TextView tvHint;

  /**
   * Private so a binding can only be built by bind, which guarantees each argument is non-null.
   */
  private ContentLightingcheckSidelightBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAbnormal, @NonNull TextView btnNext, @NonNull TextView btnNormal,
      @NonNull ImageView imgCheckStaus, @NonNull ImageButton imgStats1,
      @NonNull ImageButton imgStats2, @NonNull ImageButton imgStats3,
      @NonNull ImageButton imgStats4, @NonNull ImageButton imgStats5,
      @NonNull FrameLayout layoutDottedline1, @NonNull FrameLayout layoutDottedline2,
      @NonNull FrameLayout layoutDottedline3, @NonNull FrameLayout layoutDottedline4,
      @NonNull TextView tvContent1, @NonNull TextView tvContent2, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btnAbnormal = btnAbnormal;
    this.btnNext = btnNext;
    this.btnNormal = btnNormal;
    this.imgCheckStaus = imgCheckStaus;
    this.imgStats1 = imgStats1;
    this.imgStats2 = imgStats2;
    this.imgStats3 = imgStats3;
    this.imgStats4 = imgStats4;
    this.imgStats5 = imgStats5;
    this.layoutDottedline1 = layoutDottedline1;
    this.layoutDottedline2 = layoutDottedline2;
    this.layoutDottedline3 = layoutDottedline3;
    this.layoutDottedline4 = layoutDottedline4;
    this.tvContent1 = tvContent1;
    this.tvContent2 = tvContent2;
    this.tvHint = tvHint;
  }

  /**
   * Returns the root as a LinearLayout, the same instance bind was given.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attaching.
   */
  @NonNull
  public static ContentLightingcheckSidelightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLightingcheckSidelightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the inflated root, not the parent, is what gets
    // bound; a non-null parent still shapes its layout params.
    View root = inflater.inflate(R.layout.content_lightingcheck_sidelight, parent, false);
    // A caller that sets attachToParent must pass a non-null parent, because addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path goes through bind, so all required views are verified before a binding
    // exists.
    return bind(root);
  }

  @NonNull
  public static ContentLightingcheckSidelightBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the failure path can name the view that was missing.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path; the first missing
    // view in this order is the one reported.
    missingId: {
      id = R.id.btnAbnormal;
      // Finds the view among the descendants of rootView at any depth.
      TextView btnAbnormal = ViewBindings.findChildViewById(rootView, id);
      if (btnAbnormal == null) {
        break missingId;
      }

      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnNormal;
      TextView btnNormal = ViewBindings.findChildViewById(rootView, id);
      if (btnNormal == null) {
        break missingId;
      }

      // The layout id img_checkStaus differs from the field name imgCheckStaus; keep both in step
      // when editing the layout.
      id = R.id.img_checkStaus;
      ImageView imgCheckStaus = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckStaus == null) {
        break missingId;
      }

      id = R.id.imgStats1;
      ImageButton imgStats1 = ViewBindings.findChildViewById(rootView, id);
      if (imgStats1 == null) {
        break missingId;
      }

      id = R.id.imgStats2;
      ImageButton imgStats2 = ViewBindings.findChildViewById(rootView, id);
      if (imgStats2 == null) {
        break missingId;
      }

      id = R.id.imgStats3;
      ImageButton imgStats3 = ViewBindings.findChildViewById(rootView, id);
      if (imgStats3 == null) {
        break missingId;
      }

      id = R.id.imgStats4;
      ImageButton imgStats4 = ViewBindings.findChildViewById(rootView, id);
      if (imgStats4 == null) {
        break missingId;
      }

      id = R.id.imgStats5;
      ImageButton imgStats5 = ViewBindings.findChildViewById(rootView, id);
      if (imgStats5 == null) {
        break missingId;
      }

      id = R.id.layoutDottedline1;
      FrameLayout layoutDottedline1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutDottedline1 == null) {
        break missingId;
      }

      id = R.id.layoutDottedline2;
      FrameLayout layoutDottedline2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutDottedline2 == null) {
        break missingId;
      }

      id = R.id.layoutDottedline3;
      FrameLayout layoutDottedline3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutDottedline3 == null) {
        break missingId;
      }

      id = R.id.layoutDottedline4;
      FrameLayout layoutDottedline4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutDottedline4 == null) {
        break missingId;
      }

      id = R.id.tvContent1;
      TextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.id.tvContent2;
      TextView tvContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent2 == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // Only reached once all sixteen lookups returned views; the LinearLayout cast throws
      // ClassCastException for any other root type.
      return new ContentLightingcheckSidelightBinding((LinearLayout) rootView, btnAbnormal, btnNext,
          btnNormal, imgCheckStaus, imgStats1, imgStats2, imgStats3, imgStats4, imgStats5,
          layoutDottedline1, layoutDottedline2, layoutDottedline3, layoutDottedline4, tvContent1,
          tvContent2, tvHint);
    }
    // The message reads like "com.galdador.ebiidiag:id/tvContent2" rather than a raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning, so callers never get a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
