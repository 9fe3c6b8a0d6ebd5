/*
 * Gives typed access to the throttle screen layout, a LinearLayout root with an included app bar
 * and an included content section, each exposed as its own binding. inflate creates the view tree
 * from R.layout.activity_throttle, and bind resolves the two children by ID, failing with the
 * missing one's resource name.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdador.ebiidiag.R;

public final class ActivityThrottleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final ContentThrottleAeBinding content;

  private ActivityThrottleBinding(@NonNull LinearLayout rootView, @NonNull AppbarBinding appbar,
      @NonNull ContentThrottleAeBinding content) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThrottleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThrottleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the explicit addView below does, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_throttle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThrottleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one throw. id is set before each lookup,
    // so it names whichever child was absent.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      ContentThrottleAeBinding binding_content = ContentThrottleAeBinding.bind(content);

      // Both sub-bindings were built above, so a nested failure in either has already thrown
      // before this line.
      return new ActivityThrottleBinding((LinearLayout) rootView, binding_appbar, binding_content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
