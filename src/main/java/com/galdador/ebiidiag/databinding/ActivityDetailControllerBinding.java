/*
 * Binds the activity_detail_controller layout: both inflate overloads produce a root view and pass
 * it to bind, which looks up seven required children by id in a fixed order. The first child that
 * is not found ends the lookup, and a NullPointerException names its id. The appbar child becomes
 * a nested AppbarBinding, and the text views are exposed as final fields.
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

/**
 * Can be created only through bind, because the constructor is private.
 */
public final class ActivityDetailControllerBinding implements ViewBinding {
  /**
   * Must be a FrameLayout, because bind casts the root view to this type; any other root type
   * throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvControllerSNNumber;

  @NonNull
  public final TextView tvFWVersion;

  @NonNull
  public final TextView tvHWVersion;

  @NonNull
  public final TextView tvSpeedLimitationKm;

  /**
   * Stores the views that bind found, unchanged and without checks.
   */
  private ActivityDetailControllerBinding(@NonNull FrameLayout rootView,
      @NonNull AppbarBinding appbar, @NonNull LinearLayout layout1, @NonNull TextView tvContent1,
      @NonNull TextView tvControllerSNNumber, @NonNull TextView tvFWVersion,
      @NonNull TextView tvHWVersion, @NonNull TextView tvSpeedLimitationKm) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.layout1 = layout1;
    this.tvContent1 = tvContent1;
    this.tvControllerSNNumber = tvControllerSNNumber;
    this.tvFWVersion = tvFWVersion;
    this.tvHWVersion = tvHWVersion;
    this.tvSpeedLimitationKm = tvSpeedLimitationKm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with a null parent and attachToParent false.
   */
  @NonNull
  public static ActivityDetailControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view the layout root even when a parent is given;
    // attaching, if requested, is done separately by addView.
    View root = inflater.inflate(R.layout.activity_detail_controller, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailControllerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because id is set before each search, a break leaves it holding the id of the view that was
    // just looked for.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The nested binding is built right away, so the appbar's own binding runs before the later
      // lookups.
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.tvContent1;
      TextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.id.tvController_SN_Number;
      TextView tvControllerSNNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvControllerSNNumber == null) {
        break missingId;
      }

      id = R.id.tvFW_version;
      TextView tvFWVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFWVersion == null) {
        break missingId;
      }

      id = R.id.tvHW_version;
      TextView tvHWVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvHWVersion == null) {
        break missingId;
      }

      id = R.id.tvSpeed_limitation_km;
      TextView tvSpeedLimitationKm = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedLimitationKm == null) {
        break missingId;
      }

      // Reached only after all seven lookups have succeeded; the rootView cast is the last point
      // at which this method can fail.
      return new ActivityDetailControllerBinding((FrameLayout) rootView, binding_appbar, layout1,
          tvContent1, tvControllerSNNumber, tvFWVersion, tvHWVersion, tvSpeedLimitationKm);
    }
    // Converts the id into a readable resource name for the message, for example
    // package:id/tvFW_version when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
