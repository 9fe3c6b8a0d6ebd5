/*
 * Binds the activity_detail_cyclingcomputer layout by finding its required children by id and
 * exposing them as final fields. inflate builds the root from XML and, if asked, attaches it to a
 * parent, then hands it to bind. bind checks nine children in a fixed order and throws a
 * NullPointerException naming the first missing one, so no instance is ever built with a missing
 * view. The appbar child is wrapped through AppbarBinding.bind and kept as a nested binding.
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
 * The constructor is private, so bind is the only way to get an instance.
 */
public final class ActivityDetailCyclingcomputerBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so a layout whose root is another type fails with
   * ClassCastException.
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
  public final TextView tvCyclingComputerSNNumber;

  @NonNull
  public final TextView tvFWVersion;

  @NonNull
  public final TextView tvHWVersion;

  @NonNull
  public final TextView tvTotalDistanceKM;

  @NonNull
  public final TextView tveH02SN;

  @NonNull
  public final TextView tvebiiSN;

  /**
   * Stores the views that bind already found; it checks nothing itself.
   */
  private ActivityDetailCyclingcomputerBinding(@NonNull FrameLayout rootView,
      @NonNull AppbarBinding appbar, @NonNull LinearLayout layout1, @NonNull TextView tvContent1,
      @NonNull TextView tvCyclingComputerSNNumber, @NonNull TextView tvFWVersion,
      @NonNull TextView tvHWVersion, @NonNull TextView tvTotalDistanceKM,
      @NonNull TextView tveH02SN, @NonNull TextView tvebiiSN) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.layout1 = layout1;
    this.tvContent1 = tvContent1;
    this.tvCyclingComputerSNNumber = tvCyclingComputerSNNumber;
    this.tvFWVersion = tvFWVersion;
    this.tvHWVersion = tvHWVersion;
    this.tvTotalDistanceKM = tvTotalDistanceKM;
    this.tveH02SN = tveH02SN;
    this.tvebiiSN = tvebiiSN;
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
  public static ActivityDetailCyclingcomputerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailCyclingcomputerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root and not the parent;
    // this keeps bind searching from the right view. Attaching is left to addView.
    View root = inflater.inflate(R.layout.activity_detail_cyclingcomputer, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailCyclingcomputerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookup order runs appbar, layout1, tvContent1, tvCycling_Computer_SN_Number,
    // tvFW_version, tvHW_version, tvTotal_Distance_KM, tveH02_SN, tvebii_SN. If both tveH02_SN and
    // tvebii_SN are missing, the message names only tveH02_SN.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // Binds the appbar's own views as soon as it is found, before any later lookup.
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

      id = R.id.tvCycling_Computer_SN_Number;
      TextView tvCyclingComputerSNNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCyclingComputerSNNumber == null) {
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

      id = R.id.tvTotal_Distance_KM;
      TextView tvTotalDistanceKM = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDistanceKM == null) {
        break missingId;
      }

      // Each of these last two lookups is required in the same way as the earlier ones, so a
      // layout variant without them cannot be bound.
      id = R.id.tveH02_SN;
      TextView tveH02SN = ViewBindings.findChildViewById(rootView, id);
      if (tveH02SN == null) {
        break missingId;
      }

      id = R.id.tvebii_SN;
      TextView tvebiiSN = ViewBindings.findChildViewById(rootView, id);
      if (tvebiiSN == null) {
        break missingId;
      }

      // Reached only when all nine lookups have succeeded.
      return new ActivityDetailCyclingcomputerBinding((FrameLayout) rootView, binding_appbar,
          layout1, tvContent1, tvCyclingComputerSNNumber, tvFWVersion, tvHWVersion,
          tvTotalDistanceKM, tveH02SN, tvebiiSN);
    }
    // The resource name, such as package:id/tvebii_SN, replaces the bare integer in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
