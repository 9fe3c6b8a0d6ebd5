/*
 * Wraps the content_container layout: a LinearLayout root holding an app bar, bound as a nested
 * AppbarBinding, and a FrameLayout container. Both inflate methods end in bind, which finds each
 * child by id and either builds the binding or throws naming the missing view.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdador.ebiidiag.R;

public final class ContentContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final FrameLayout container;

  private ContentContainerBinding(@NonNull LinearLayout rootView, @NonNull AppbarBinding appbar,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, so parent only supplies layout params; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.content_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // Any exception from AppbarBinding.bind passes up unchanged, before the container is even
      // looked up.
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even when both children were
      // found.
      return new ContentContainerBinding((LinearLayout) rootView, binding_appbar, container);
    }
    // getResourceName gives the package:type/entry form, e.g. a missing container yields "Missing
    // required view with ID: com.galdador.ebiidiag:id/container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
