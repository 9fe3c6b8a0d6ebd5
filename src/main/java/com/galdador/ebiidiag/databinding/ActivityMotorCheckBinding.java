/*
 * Binds the motor-check screen layout to typed fields. inflate builds the view tree from
 * R.layout.activity_motor_check and hands its root to bind. bind looks up the required children by
 * ID and wraps the two included sub-layouts in their own bindings. The object keeps only these
 * references and holds no other state.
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

public final class ActivityMotorCheckBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ContentMotorCheckBinding layoutContent;

  private ActivityMotorCheckBinding(@NonNull FrameLayout rootView, @NonNull AppbarBinding appbar,
      @NonNull FrameLayout container, @NonNull ContentMotorCheckBinding layoutContent) {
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

  @NonNull
  public static ActivityMotorCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMotorCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent still supplies layout params but the view
    // is added explicitly below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_motor_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMotorCheckBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before testing it, so any break leaves id naming the first
    // missing view. For example, if appbar is found but container is not, id holds R.id.container.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The included toolbar layout is bound through its own bind, which throws for a missing ID
      // inside it before this method goes on.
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
      ContentMotorCheckBinding binding_layoutContent = ContentMotorCheckBinding.bind(layoutContent);

      // The cast requires the layout's root to be a FrameLayout; otherwise a ClassCastException is
      // thrown here.
      return new ActivityMotorCheckBinding((FrameLayout) rootView, binding_appbar, container,
          binding_layoutContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
