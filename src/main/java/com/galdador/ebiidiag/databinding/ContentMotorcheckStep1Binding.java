/*
 * Binds the content_motorcheck_step1 layout: one TextView named btnPrepared, three ImageButtons,
 * two FrameLayouts and three more TextViews, each held in a final non-null field. Both inflate
 * methods produce the root and pass it to bind. bind looks up the nine ids in a fixed order and
 * either builds the binding or throws, naming the first id that is absent.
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

/**
 * Only bind can create an instance, because the constructor is private.
 */
public final class ContentMotorcheckStep1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView, so the view under this id must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView btnPrepared;

  @NonNull
  public final ImageButton imgStats1;

  @NonNull
  public final ImageButton imgStats2;

  @NonNull
  public final ImageButton imgStats3;

  @NonNull
  public final FrameLayout layoutDottedline1;

  @NonNull
  public final FrameLayout layoutDottedline2;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final TextView tvHint;

  /**
   * No checks happen here; the non-null guarantee comes from bind alone.
   */
  private ContentMotorcheckStep1Binding(@NonNull LinearLayout rootView,
      @NonNull TextView btnPrepared, @NonNull ImageButton imgStats1,
      @NonNull ImageButton imgStats2, @NonNull ImageButton imgStats3,
      @NonNull FrameLayout layoutDottedline1, @NonNull FrameLayout layoutDottedline2,
      @NonNull TextView tvContent1, @NonNull TextView tvContent2, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btnPrepared = btnPrepared;
    this.imgStats1 = imgStats1;
    this.imgStats2 = imgStats2;
    this.imgStats3 = imgStats3;
    this.layoutDottedline1 = layoutDottedline1;
    this.layoutDottedline2 = layoutDottedline2;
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
  public static ContentMotorcheckStep1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMotorcheckStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it only supplies layout parameters; attaching is left to addView, so a
    // non-null parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.content_motorcheck_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMotorcheckStep1Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // If both imgStats3 and tvHint are absent, id is R.id.imgStats3 when the break happens, so
    // only imgStats3 is reported.
    missingId: {
      id = R.id.btnPrepared;
      // findChildViewById returns a generic type, so a view of the wrong class under this id fails
      // with a ClassCastException at this assignment rather than with the missing-view message.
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

      // Reached only when all nine lookups return views; the root must be a LinearLayout for the
      // cast to hold.
      return new ContentMotorcheckStep1Binding((LinearLayout) rootView, btnPrepared, imgStats1,
          imgStats2, imgStats3, layoutDottedline1, layoutDottedline2, tvContent1, tvContent2, tvHint
          );
    }
    // Turns the numeric id held at the break into its resource name, of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
