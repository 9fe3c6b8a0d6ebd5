/*
 * Binds the views of the content_lightingcheck_taillight layout into typed fields, so callers can
 * reach them without their own lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated root straight to bind.
 * bind resolves every child by id and fails fast with the resource name of the first one that is
 * absent. Only after all lookups succeed does it build the instance, so every public field of a
 * returned binding is non-null. The fields are final and are set once in the private constructor.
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

/**
 * Instances come only from bind, since the constructor is private; getRoot hands back the same
 * LinearLayout that was bound.
 */
public final class ContentLightingcheckTaillightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAbnormal;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnNormal;

  /**
   * The field is named after the img_checkStaus id: the underscore is dropped and the next letter
   * upper-cased, and the spelling is otherwise kept as it is in the layout.
   */
  @NonNull
  public final ImageView imgCheckStaus;

  /**
   * Five ImageButtons and, further down, four FrameLayouts come from this layout; each field
   * matches one id and copies that id's number suffix.
   */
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
   * Takes the views already resolved by bind, in the same order as the fields; it does no checks
   * of its own, so the non-null rule rests entirely on bind.
   */
  private ContentLightingcheckTaillightBinding(@NonNull LinearLayout rootView,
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLightingcheckTaillightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLightingcheckTaillightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets it build layout
    // parameters for the root, and attaching is done by hand below. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.content_lightingcheck_taillight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same checks as a direct bind, so a layout that lacks any id fails here rather than
    // later.
    return bind(root);
  }

  @NonNull
  public static ContentLightingcheckTaillightBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // id is declared outside the block so that, after a break, it still holds the id that was
    // being looked up.
    missingId: {
      // The lookup order decides which id is reported when more than one is absent. If both
      // tvContent2 and tvHint are gone, the break happens at tvContent2, and only that name
      // appears in the message.
      id = R.id.btnAbnormal;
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

      // Reached only when all sixteen lookups succeed. The cast needs the root itself to be a
      // LinearLayout; otherwise a ClassCastException is thrown instead of the message below.
      return new ContentLightingcheckTaillightBinding((LinearLayout) rootView, btnAbnormal, btnNext,
          btnNormal, imgCheckStaus, imgStats1, imgStats2, imgStats3, imgStats4, imgStats5,
          layoutDottedline1, layoutDottedline2, layoutDottedline3, layoutDottedline4, tvContent1,
          tvContent2, tvHint);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning, so a binding with a null field is never handed out.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
