/*
 * Binds the activity_lighting_check layout, which has the same shape as the inspection screen: a
 * FrameLayout root with an appbar, a container frame and an included content section. inflate
 * builds the root and hands it to bind, which looks up these three children in order. The appbar
 * and content views become nested bindings, the content one through ContentLightingCheckBinding.
 * The first child that is not found stops the lookup with a NullPointerException that names its
 * id.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdador.ebiidiag.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class ActivityLightingCheckBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so a layout whose root has another type throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final FrameLayout container;

  /**
   * Holds the nested binding for the included content section, not the raw view.
   */
  @NonNull
  public final ContentLightingCheckBinding layoutContent;

  private ActivityLightingCheckBinding(@NonNull FrameLayout rootView,
      @NonNull AppbarBinding appbar, @NonNull FrameLayout container,
      @NonNull ContentLightingCheckBinding layoutContent) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.container = container;
    this.layoutContent = layoutContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach the result.
   */
  @NonNull
  public static ActivityLightingCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLightingCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the layout root and not the parent; attaching, when
    // asked for, is done separately by addView.
    View root = inflater.inflate(R.layout.activity_lighting_check, parent, false);
    // When attachToParent is true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLightingCheckBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The search order is appbar, container, layoutContent; if both container and layoutContent
    // are missing, the message names container.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      View layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }
      // The content section is bound only after the appbar and container have been found.
      ContentLightingCheckBinding binding_layoutContent = ContentLightingCheckBinding.bind(layoutContent);

      return new ActivityLightingCheckBinding((FrameLayout) rootView, binding_appbar, container,
          binding_layoutContent);
    }
    // Maps the id to a name such as package:id/container for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
