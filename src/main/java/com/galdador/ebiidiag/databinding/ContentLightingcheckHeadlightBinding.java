/*
 * Holds direct references to the views of the content_lightingcheck_headlight layout, whose root
 * is a LinearLayout. These are three text actions, a status image, five image buttons, four frame
 * layouts and three text fields. The inflate methods build the view tree and pass it to bind. bind
 * looks up each child by id in declaration order and either constructs the binding or throws with
 * the first id it could not find. The constructor is private, so inflate and bind are the only
 * ways to obtain an instance from outside.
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

public final class ContentLightingcheckHeadlightBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is exposed only through getRoot, not as a public field.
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
   * Stores the views without checking them, since bind has already ensured each one is non-null.
   */
  private ContentLightingcheckHeadlightBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAbnormal, @NonNull TextView btnNext, @NonNull TextView btnNormal,
      @NonNull ImageView imgCheckStaus, @NonNull ImageButton imgStats1,
      @NonNull ImageButton imgStats2, @NonNull ImageButton imgStats3, @NonNull ImageButton imgStats4,
      @NonNull ImageButton imgStats5, @NonNull FrameLayout layoutDottedline1,
      @NonNull FrameLayout layoutDottedline2, @NonNull FrameLayout layoutDottedline3,
      @NonNull FrameLayout layoutDottedline4, @NonNull TextView tvContent1,
      @NonNull TextView tvContent2, @NonNull TextView tvHint) {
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLightingcheckHeadlightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved against a
    // container and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLightingcheckHeadlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view afterwards, so bind receives the
    // inflated root rather than the parent. When attachToParent is true, parent must not be null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.content_lightingcheck_headlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLightingcheckHeadlightBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    // Each break jumps past the return to the error code with id still holding the view that
    // failed; if btnNext is absent, for example, id is R.id.btnNext and the later lookups never
    // run.
    missingId: {
      id = R.id.btnAbnormal;
      // The lookup searches inside rootView's children, so the root itself never matches an id.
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

      // This view is looked up under the id img_checkStaus, while its field is named
      // imgCheckStaus.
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

      // Reached only when all sixteen views were found; the cast assumes the root is a
      // LinearLayout and fails with ClassCastException otherwise.
      return new ContentLightingcheckHeadlightBinding((LinearLayout) rootView, btnAbnormal, btnNext,
          btnNormal, imgCheckStaus, imgStats1, imgStats2, imgStats3, imgStats4, imgStats5,
          layoutDottedline1, layoutDottedline2, layoutDottedline3, layoutDottedline4, tvContent1,
          tvContent2, tvHint);
    }
    // getResourceName turns the failing id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
