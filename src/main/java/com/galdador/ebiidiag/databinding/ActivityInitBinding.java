/*
 * Binds the activity_init layout, which has no appbar: a FrameLayout root holding a login control,
 * a container frame, a logo image and an action area. inflate produces the root and passes it to
 * bind, which finds these four children in order. The first child that is not found stops the
 * lookup with a NullPointerException that names its id. Each child is exposed as a final field of
 * the concrete view type it is looked up as.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdador.ebiidiag.R;

/**
 * Only bind creates instances, because the constructor is private.
 */
public final class ActivityInitBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so a layout with any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Although named like a button, it is typed and looked up as a TextView.
   */
  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView landingLogo;

  @NonNull
  public final RelativeLayout layoutAction;

  private ActivityInitBinding(@NonNull FrameLayout rootView, @NonNull TextView btnLogin,
      @NonNull FrameLayout container, @NonNull ImageView landingLogo,
      @NonNull RelativeLayout layoutAction) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.container = container;
    this.landingLogo = landingLogo;
    this.layoutAction = layoutAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static ActivityInitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root, which bind needs;
    // attaching is done afterwards by addView.
    View root = inflater.inflate(R.layout.activity_init, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order is btnLogin, container, landing_logo, layoutAction; when several are missing, the
    // first of these is reported.
    missingId: {
      id = R.id.btnLogin;
      // The result is assigned to a TextView, so an element of an unrelated type with this id
      // fails with ClassCastException instead of being reported as missing.
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.landing_logo;
      ImageView landingLogo = ViewBindings.findChildViewById(rootView, id);
      if (landingLogo == null) {
        break missingId;
      }

      id = R.id.layoutAction;
      RelativeLayout layoutAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutAction == null) {
        break missingId;
      }

      // Reached only when all four lookups have succeeded.
      return new ActivityInitBinding((FrameLayout) rootView, btnLogin, container, landingLogo,
          layoutAction);
    }
    // Produces a readable name such as package:id/landing_logo for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
