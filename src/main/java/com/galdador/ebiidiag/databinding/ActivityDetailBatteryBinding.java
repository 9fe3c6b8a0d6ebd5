/*
 * Binds the activity_detail_battery layout to typed fields: it either inflates the XML or takes a
 * root that is already inflated, then finds each required child by id. Both inflate overloads end
 * in bind, which checks the children in a fixed order and stops at the first absent one with a
 * NullPointerException that names that id. The appbar child is handed to AppbarBinding.bind and
 * kept as that nested binding rather than as a plain view.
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
 * Instances come only from bind, because the constructor is private.
 */
public final class ActivityDetailBatteryBinding implements ViewBinding {
  /**
   * bind casts the view it is given to FrameLayout, so a layout with another root type fails there
   * with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final TextView tvBMSFWVersion;

  @NonNull
  public final TextView tvBatterySNNumber;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvCyclesTimes;

  @NonNull
  public final TextView tvHWVersion;

  @NonNull
  public final TextView tvSOC;

  @NonNull
  public final TextView tvSOH;

  /**
   * Only stores the views that bind has already found and checked; it does no checks of its own.
   */
  private ActivityDetailBatteryBinding(@NonNull FrameLayout rootView, @NonNull AppbarBinding appbar,
      @NonNull LinearLayout layout1, @NonNull TextView tvBMSFWVersion,
      @NonNull TextView tvBatterySNNumber, @NonNull TextView tvContent1,
      @NonNull TextView tvCyclesTimes, @NonNull TextView tvHWVersion, @NonNull TextView tvSOC,
      @NonNull TextView tvSOH) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.layout1 = layout1;
    this.tvBMSFWVersion = tvBMSFWVersion;
    this.tvBatterySNNumber = tvBatterySNNumber;
    this.tvContent1 = tvContent1;
    this.tvCyclesTimes = tvCyclesTimes;
    this.tvHWVersion = tvHWVersion;
    this.tvSOC = tvSOC;
    this.tvSOH = tvSOH;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching the result anywhere.
   */
  @NonNull
  public static ActivityDetailBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false even when attaching, so the parent is used only for
    // layout params and addView attaches the root. bind therefore always receives the layout's own
    // root and not the parent.
    View root = inflater.inflate(R.layout.activity_detail_battery, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailBatteryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in a fixed order: appbar, layout1, then the text views. If both tvSOC and
    // tvSOH are missing, only tvSOC is reported.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The appbar view is bound as soon as it is found, before layout1 is looked up.
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.tvBMS_FW_version;
      TextView tvBMSFWVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvBMSFWVersion == null) {
        break missingId;
      }

      id = R.id.tvBattery_SN_Number;
      TextView tvBatterySNNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvBatterySNNumber == null) {
        break missingId;
      }

      id = R.id.tvContent1;
      TextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.id.tvCycles_times;
      TextView tvCyclesTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvCyclesTimes == null) {
        break missingId;
      }

      id = R.id.tvHW_version;
      TextView tvHWVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvHWVersion == null) {
        break missingId;
      }

      id = R.id.tvSOC;
      TextView tvSOC = ViewBindings.findChildViewById(rootView, id);
      if (tvSOC == null) {
        break missingId;
      }

      id = R.id.tvSOH;
      TextView tvSOH = ViewBindings.findChildViewById(rootView, id);
      if (tvSOH == null) {
        break missingId;
      }

      // Reached only when all nine lookups have succeeded.
      return new ActivityDetailBatteryBinding((FrameLayout) rootView, binding_appbar, layout1,
          tvBMSFWVersion, tvBatterySNNumber, tvContent1, tvCyclesTimes, tvHWVersion, tvSOC, tvSOH);
    }
    // Turns the numeric id into its resource name, in the form package:id/entry, so that the
    // exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
