/*
 * Binds the activity_inspection layout: a FrameLayout root with an appbar, a container frame and
 * an included content section. inflate builds the root and passes it to bind, which finds these
 * three children in order. The appbar and content views are wrapped in their own nested bindings,
 * AppbarBinding and ContentInspectionBinding. The first child that is not found causes a
 * NullPointerException that names its id.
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
 * The constructor is private, so instances come only from bind.
 */
public final class ActivityInspectionBinding implements ViewBinding {
  /**
   * Must be a FrameLayout, because bind casts the root to this type before construction.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final FrameLayout container;

  /**
   * Holds the nested binding for the included content, not the raw view, so its inner views are
   * reached through this field.
   */
  @NonNull
  public final ContentInspectionBinding layoutContent;

  private ActivityInspectionBinding(@NonNull FrameLayout rootView, @NonNull AppbarBinding appbar,
      @NonNull FrameLayout container, @NonNull ContentInspectionBinding layoutContent) {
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
   * Inflates with a null parent and no attaching.
   */
  @NonNull
  public static ActivityInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the returned view; when attaching
    // is requested, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_inspection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInspectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order appbar, container, layoutContent, so a missing appbar is reported
    // even if the other two are also absent.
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
      // The content binding is created last, only after the appbar and container have both been
      // found.
      ContentInspectionBinding binding_layoutContent = ContentInspectionBinding.bind(layoutContent);

      return new ActivityInspectionBinding((FrameLayout) rootView, binding_appbar, container,
          binding_layoutContent);
    }
    // The resource name, such as package:id/layoutContent, makes the failure message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
