/*
 * Binds the content_throttle_ae layout: a FrameLayout root with two LinearLayout rows, a content
 * text view, and kmh and mph text views numbered one and two. inflate creates the view tree
 * detached, adds it to the parent when asked, and passes it to bind. bind resolves the seven
 * children in order and throws on the first one missing. The resulting object only holds
 * references to these views and keeps no other state.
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

public final class ContentThrottleAeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvkmh1;

  @NonNull
  public final TextView tvkmh2;

  @NonNull
  public final TextView tvmph1;

  @NonNull
  public final TextView tvmph2;

  private ContentThrottleAeBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layout1,
      @NonNull LinearLayout layout2, @NonNull TextView tvContent1, @NonNull TextView tvkmh1,
      @NonNull TextView tvkmh2, @NonNull TextView tvmph1, @NonNull TextView tvmph2) {
    this.rootView = rootView;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.tvContent1 = tvContent1;
    this.tvkmh1 = tvkmh1;
    this.tvkmh2 = tvkmh2;
    this.tvmph1 = tvmph1;
    this.tvmph2 = tvmph2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentThrottleAeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the addView branch is skipped and the returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentThrottleAeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_throttle_ae, parent, false);
    // Reaching addView with a null parent throws, so attachToParent true needs a parent. The root
    // is added after inflation, with layout parameters already generated from that parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentThrottleAeBinding bind(@NonNull View rootView) {
    int id;
    // For example, if tvkmh2 is the only absent view, the first four lookups succeed and id is set
    // to R.id.tvkmh2. That lookup returns null, and control jumps past the return to the
    // exception.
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

      // The FrameLayout cast matches getRoot's return type; a layout with a different root class
      // fails here.
      return new ContentThrottleAeBinding((FrameLayout) rootView, layout1, layout2, tvContent1,
          tvkmh1, tvkmh2, tvmph1, tvmph2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
