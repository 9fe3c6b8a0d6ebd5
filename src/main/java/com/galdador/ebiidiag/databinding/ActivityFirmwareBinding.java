/*
 * Binds the activity_firmware layout, whose LinearLayout root holds two included sections: an
 * appbar and a content block. inflate builds the root and passes it to bind, which finds each
 * section by id and wraps it in its own binding, AppbarBinding or ContentFirmwareAeBinding. The
 * first section that is not found causes a NullPointerException that names its id.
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

/**
 * Built only by bind, because the constructor is private.
 */
public final class ActivityFirmwareBinding implements ViewBinding {
  /**
   * Unlike the detail screens, the root here is a LinearLayout; bind casts to that type, so
   * another root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final ContentFirmwareAeBinding content;

  private ActivityFirmwareBinding(@NonNull LinearLayout rootView, @NonNull AppbarBinding appbar,
      @NonNull ContentFirmwareAeBinding content) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is inflated without attaching.
   */
  @NonNull
  public static ActivityFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that bind receives the layout root; when attaching is
    // requested, addView is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_firmware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // appbar is searched for before content, so if both are missing, the message names appbar.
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
      // The content section's inner views are bound by ContentFirmwareAeBinding.bind, which runs
      // only after the content view itself has been found.
      ContentFirmwareAeBinding binding_content = ContentFirmwareAeBinding.bind(content);

      return new ActivityFirmwareBinding((LinearLayout) rootView, binding_appbar, binding_content);
    }
    // Gives the exception a resource name, in the form package:id/content, rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
