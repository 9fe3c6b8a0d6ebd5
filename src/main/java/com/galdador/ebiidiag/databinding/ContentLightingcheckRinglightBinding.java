/*
 * Wraps the content_lightingcheck_ringlight layout, giving typed, final references to sixteen of
 * its child views. Callers get an instance from inflate, which creates the view tree and then
 * calls bind, or from bind alone when they already have the inflated root. bind looks up each
 * required id in a fixed order and builds the binding only if every lookup succeeds. Otherwise it
 * throws, naming the first view it could not find. The root must be a LinearLayout, because bind
 * casts it to one.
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

public final class ContentLightingcheckRinglightBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the view bind received, not a copy.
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
   * Only bind calls this, after confirming that each of the sixteen child views exists, so none of
   * the fields can be null.
   */
  private ContentLightingcheckRinglightBinding(@NonNull LinearLayout rootView,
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
   * Narrows the ViewBinding return type to LinearLayout, matching the cast done in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached and no parent layout params are applied.
   */
  @NonNull
  public static ContentLightingcheckRinglightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLightingcheckRinglightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so the returned view is the layout
    // root; the parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.content_lightingcheck_ringlight, parent, false);
    // Attaching is done here, after inflation; a null parent with attachToParent true would fail
    // at addView, so callers must pair them.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads funnel into bind, so a layout missing any required id fails the same
    // way as a direct bind.
    return bind(root);
  }

  @NonNull
  public static ContentLightingcheckRinglightBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after an early break it tells which view was absent.
    int id;
    // Each step records the id, looks it up and breaks out on null, so only the first missing view
    // in this order is reported.
    missingId: {
      id = R.id.btnAbnormal;
      // Searches the descendants of rootView for the id, not rootView itself.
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

      // The resource id is img_checkStaus while the field is imgCheckStaus, so a search for the
      // field name will not find the id in the layout.
      id = R.id.img_checkStaus;
      ImageView imgCheckStaus = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckStaus == null) {
        break missingId;
      }

      // The five imgStats buttons are looked up in numeric order, as are the four dotted-line
      // frames after them.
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

      // Reached only when every lookup returned a view; rootView is cast to LinearLayout here and
      // throws ClassCastException if it is another type.
      return new ContentLightingcheckRinglightBinding((LinearLayout) rootView, btnAbnormal, btnNext,
          btnNormal, imgCheckStaus, imgStats1, imgStats2, imgStats3, imgStats4, imgStats5,
          layoutDottedline1, layoutDottedline2, layoutDottedline3, layoutDottedline4, tvContent1,
          tvContent2, tvHint);
    }
    // Produces text like "com.galdador.ebiidiag:id/btnNext", naming the first absent view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: it either returns a full binding or throws here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
