/*
 * Binds the content_speedlimit_ae layout: a FrameLayout holding four LinearLayout rows, a content
 * text view, and kmh and mph text views numbered one to four. Construction runs from inflate to
 * bind to the private constructor. bind checks all thirteen children before creating anything, so
 * a binding never holds a partial set. Callers read the public final fields directly, and getRoot
 * returns the FrameLayout that was bound.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdador.ebiidiag.R;

public final class ContentSpeedlimitAeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final TextView tvContent1;

  /**
   * The kmh and mph text views share the suffix numbers one to four with the layout rows. This
   * class enforces no relation between them; it only requires each id to be present.
   */
  @NonNull
  public final TextView tvkmh1;

  @NonNull
  public final TextView tvkmh2;

  @NonNull
  public final TextView tvkmh3;

  @NonNull
  public final TextView tvkmh4;

  @NonNull
  public final TextView tvmph1;

  @NonNull
  public final TextView tvmph2;

  @NonNull
  public final TextView tvmph3;

  @NonNull
  public final TextView tvmph4;

  private ContentSpeedlimitAeBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layout1,
      @NonNull LinearLayout layout2, @NonNull LinearLayout layout3, @NonNull LinearLayout layout4,
      @NonNull TextView tvContent1, @NonNull TextView tvkmh1, @NonNull TextView tvkmh2,
      @NonNull TextView tvkmh3, @NonNull TextView tvkmh4, @NonNull TextView tvmph1,
      @NonNull TextView tvmph2, @NonNull TextView tvmph3, @NonNull TextView tvmph4) {
    this.rootView = rootView;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.tvContent1 = tvContent1;
    this.tvkmh1 = tvkmh1;
    this.tvkmh2 = tvkmh2;
    this.tvkmh3 = tvkmh3;
    this.tvkmh4 = tvkmh4;
    this.tvmph1 = tvmph1;
    this.tvmph2 = tvmph2;
    this.tvmph3 = tvmph3;
    this.tvmph4 = tvmph4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSpeedlimitAeBinding inflate(@NonNull LayoutInflater inflater) {
    // This matches inflating with no parent and no attach, so the caller is responsible for adding
    // getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSpeedlimitAeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false so the returned view is the layout root even when
    // attaching. Attaching here would make inflate return the parent, and bind would then search
    // and cast the wrong tree.
    View root = inflater.inflate(R.layout.content_speedlimit_ae, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSpeedlimitAeBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup so that a break leaves id pointing at the absent
    // view. The thirteen steps run in field order and stop at the first gap.
    missingId: {
      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3;
      LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.layout4;
      LinearLayout layout4 = ViewBindings.findChildViewById(rootView, id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.tvContent1;
      TextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.id.tvkmh1;
      TextView tvkmh1 = ViewBindings.findChildViewById(rootView, id);
      if (tvkmh1 == null) {
        break missingId;
      }

      id = R.id.tvkmh2;
      TextView tvkmh2 = ViewBindings.findChildViewById(rootView, id);
      if (tvkmh2 == null) {
        break missingId;
      }

      id = R.id.tvkmh3;
      TextView tvkmh3 = ViewBindings.findChildViewById(rootView, id);
      if (tvkmh3 == null) {
        break missingId;
      }

      id = R.id.tvkmh4;
      TextView tvkmh4 = ViewBindings.findChildViewById(rootView, id);
      if (tvkmh4 == null) {
        break missingId;
      }

      id = R.id.tvmph1;
      TextView tvmph1 = ViewBindings.findChildViewById(rootView, id);
      if (tvmph1 == null) {
        break missingId;
      }

      id = R.id.tvmph2;
      TextView tvmph2 = ViewBindings.findChildViewById(rootView, id);
      if (tvmph2 == null) {
        break missingId;
      }

      id = R.id.tvmph3;
      TextView tvmph3 = ViewBindings.findChildViewById(rootView, id);
      if (tvmph3 == null) {
        break missingId;
      }

      id = R.id.tvmph4;
      TextView tvmph4 = ViewBindings.findChildViewById(rootView, id);
      if (tvmph4 == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null. The cast requires the layout's
      // top element to be a FrameLayout.
      return new ContentSpeedlimitAeBinding((FrameLayout) rootView, layout1, layout2, layout3,
          layout4, tvContent1, tvkmh1, tvkmh2, tvkmh3, tvkmh4, tvmph1, tvmph2, tvmph3, tvmph4);
    }
    // For example, if tvmph3 is absent the message reads "Missing required view with ID:
    // com.galdador.ebiidiag:id/tvmph3".
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than null returned, so callers of bind and inflate never
    // receive a binding with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
