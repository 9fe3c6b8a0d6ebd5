/*
 * Wraps the views of the content_motorcheck_step3 layout so callers reach its finish button, three
 * status image buttons, two dotted-line frames and three text views through typed fields instead
 * of repeated lookups. Both inflate overloads lead to bind. bind resolves every child id once and
 * hands the views to the private constructor, so an instance exists only when all nine views were
 * found under a LinearLayout root. A missing view stops construction with a NullPointerException
 * naming that id.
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

public final class ContentMotorcheckStep3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFinish;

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

  private ContentMotorcheckStep3Binding(@NonNull LinearLayout rootView, @NonNull TextView btnFinish,
      @NonNull ImageButton imgStats1, @NonNull ImageButton imgStats2,
      @NonNull ImageButton imgStats3, @NonNull FrameLayout layoutDottedline1,
      @NonNull FrameLayout layoutDottedline2, @NonNull TextView tvContent1,
      @NonNull TextView tvContent2, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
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
  public static ContentMotorcheckStep3Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against any container, and
    // the caller must add getRoot to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMotorcheckStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when attachToParent is true, so root is always the
    // layout's own top view, which bind expects. Attaching is done by addView below, and when
    // attachToParent is true a null parent makes addView throw.
    View root = inflater.inflate(R.layout.content_motorcheck_step3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMotorcheckStep3Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the error path while id still holds the id
    // that was not found. Lookups run in field order, so when several views are absent only the
    // first in this order is reported.
    missingId: {
      id = R.id.btnFinish;
      TextView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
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

      // The cast assumes the layout's top element is a LinearLayout. Any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new ContentMotorcheckStep3Binding((LinearLayout) rootView, btnFinish, imgStats1,
          imgStats2, imgStats3, layoutDottedline1, layoutDottedline2, tvContent1, tvContent2,
          tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
