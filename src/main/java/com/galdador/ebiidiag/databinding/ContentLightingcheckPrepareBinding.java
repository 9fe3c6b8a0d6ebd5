/*
 * Holds direct references to the views of the content_lightingcheck_prepare layout, so callers can
 * reach them without repeated lookups. Callers either inflate the layout through one of the two
 * inflate methods, both of which end in bind, or call bind on a view they already inflated. bind
 * resolves thirteen child views by id and hands them, with the root, to the private constructor.
 * Every field is final and set once, so a binding always refers to the view tree it was built
 * from. If any required child is absent, bind throws rather than returning a partly filled
 * binding.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdador.ebiidiag.R;

public final class ContentLightingcheckPrepareBinding implements ViewBinding {
  /**
   * The view given to bind, kept private and reached through getRoot; bind casts it, so it must be
   * a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnPrepared;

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
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ContentLightingcheckPrepareBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnPrepared, @NonNull ImageButton imgStats1,
      @NonNull ImageButton imgStats2, @NonNull ImageButton imgStats3,
      @NonNull ImageButton imgStats4, @NonNull ImageButton imgStats5,
      @NonNull FrameLayout layoutDottedline1, @NonNull FrameLayout layoutDottedline2,
      @NonNull FrameLayout layoutDottedline3, @NonNull FrameLayout layoutDottedline4,
      @NonNull TextView tvContent1, @NonNull TextView tvContent2, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btnPrepared = btnPrepared;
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
   * Returns the same root the binding was built from, typed as LinearLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent; the inflated view is returned detached.
   */
  @NonNull
  public static ContentLightingcheckPrepareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLightingcheckPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // always false here and done by hand below, because inflating with attach set to true would
    // return the parent rather than the inflated root.
    View root = inflater.inflate(R.layout.content_lightingcheck_prepare, parent, false);
    // When attachToParent is true the caller must supply a non-null parent, since addView is
    // called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so they share bind's check for missing views.
    return bind(root);
  }

  @NonNull
  public static ContentLightingcheckPrepareBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when the block is left early it still holds the id of the
    // view that was not found.
    int id;
    // Lookups run in a fixed order and stop at the first null; if both imgStats1 and tvHint were
    // missing, the error would name imgStats1 only.
    missingId: {
      id = R.id.btnPrepared;
      // findChildViewById looks among the descendants of rootView, so the views may sit at any
      // depth inside it.
      TextView btnPrepared = ViewBindings.findChildViewById(rootView, id);
      if (btnPrepared == null) {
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

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ContentLightingcheckPrepareBinding((LinearLayout) rootView, btnPrepared, imgStats1,
          imgStats2, imgStats3, imgStats4, imgStats5, layoutDottedline1, layoutDottedline2,
          layoutDottedline3, layoutDottedline4, tvContent1, tvContent2, tvHint);
    }
    // Gives a readable name of the form package:id/entry, such as "com.galdador.ebiidiag:id/tvHint",
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is produced when a view is missing; the exception carries the resource name
    // resolved above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
