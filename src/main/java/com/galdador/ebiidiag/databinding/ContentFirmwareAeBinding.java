/*
 * Wraps the content_firmware_ae layout, whose root is a FrameLayout, and exposes its thirteen
 * required children as final fields: the Battery, Controller and HMI groups plus tvContent1.
 * inflate builds the hierarchy and passes its root to bind, which looks each child up in a fixed
 * order and either builds the object or throws naming the first missing id. Instances therefore
 * exist only when every child was found.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdador.ebiidiag.R;

/**
 * Each of the three groups has an update ImageButton, a LinearLayout and two version TextViews
 * numbered 1 and 2; the binding stores them but sets no text or listeners.
 */
public final class ContentFirmwareAeBinding implements ViewBinding {
  /**
   * Outermost view; bind casts its argument to FrameLayout, so binding a root of another type
   * throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnUpdateBattery;

  @NonNull
  public final ImageButton btnUpdateController;

  @NonNull
  public final ImageButton btnUpdateHMI;

  @NonNull
  public final LinearLayout layoutFirmwareBattery;

  @NonNull
  public final LinearLayout layoutFirmwareController;

  @NonNull
  public final LinearLayout layoutFirmwareHMI;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvVersionBattery1;

  @NonNull
  public final TextView tvVersionBattery2;

  @NonNull
  public final TextView tvVersionController1;

  @NonNull
  public final TextView tvVersionController2;

  @NonNull
  public final TextView tvVersionHMI1;

  @NonNull
  public final TextView tvVersionHMI2;

  /**
   * Private so bind stays the only caller, and bind passes each view only after its null check.
   */
  private ContentFirmwareAeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnUpdateBattery, @NonNull ImageButton btnUpdateController,
      @NonNull ImageButton btnUpdateHMI, @NonNull LinearLayout layoutFirmwareBattery,
      @NonNull LinearLayout layoutFirmwareController, @NonNull LinearLayout layoutFirmwareHMI,
      @NonNull TextView tvContent1, @NonNull TextView tvVersionBattery1,
      @NonNull TextView tvVersionBattery2, @NonNull TextView tvVersionController1,
      @NonNull TextView tvVersionController2, @NonNull TextView tvVersionHMI1,
      @NonNull TextView tvVersionHMI2) {
    this.rootView = rootView;
    this.btnUpdateBattery = btnUpdateBattery;
    this.btnUpdateController = btnUpdateController;
    this.btnUpdateHMI = btnUpdateHMI;
    this.layoutFirmwareBattery = layoutFirmwareBattery;
    this.layoutFirmwareController = layoutFirmwareController;
    this.layoutFirmwareHMI = layoutFirmwareHMI;
    this.tvContent1 = tvContent1;
    this.tvVersionBattery1 = tvVersionBattery1;
    this.tvVersionBattery2 = tvVersionBattery2;
    this.tvVersionController1 = tvVersionController1;
    this.tvVersionController2 = tvVersionController2;
    this.tvVersionHMI1 = tvVersionHMI1;
    this.tvVersionHMI2 = tvVersionHMI2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFirmwareAeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFirmwareAeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than parent;
    // attachToParent true requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.content_firmware_ae, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order; if btnUpdateHMI and tvVersionHMI2 are both absent, the exception
   * names btnUpdateHMI because its check runs earlier.
   */
  @NonNull
  public static ContentFirmwareAeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btnUpdateBattery;
      ImageButton btnUpdateBattery = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateBattery == null) {
        break missingId;
      }

      id = R.id.btnUpdateController;
      ImageButton btnUpdateController = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateController == null) {
        break missingId;
      }

      id = R.id.btnUpdateHMI;
      ImageButton btnUpdateHMI = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateHMI == null) {
        break missingId;
      }

      id = R.id.layoutFirmwareBattery;
      LinearLayout layoutFirmwareBattery = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirmwareBattery == null) {
        break missingId;
      }

      id = R.id.layoutFirmwareController;
      LinearLayout layoutFirmwareController = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirmwareController == null) {
        break missingId;
      }

      id = R.id.layoutFirmwareHMI;
      LinearLayout layoutFirmwareHMI = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirmwareHMI == null) {
        break missingId;
      }

      id = R.id.tvContent1;
      TextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.id.tvVersionBattery1;
      TextView tvVersionBattery1 = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionBattery1 == null) {
        break missingId;
      }

      id = R.id.tvVersionBattery2;
      TextView tvVersionBattery2 = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionBattery2 == null) {
        break missingId;
      }

      id = R.id.tvVersionController1;
      TextView tvVersionController1 = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionController1 == null) {
        break missingId;
      }

      id = R.id.tvVersionController2;
      TextView tvVersionController2 = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionController2 == null) {
        break missingId;
      }

      id = R.id.tvVersionHMI1;
      TextView tvVersionHMI1 = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionHMI1 == null) {
        break missingId;
      }

      id = R.id.tvVersionHMI2;
      TextView tvVersionHMI2 = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionHMI2 == null) {
        break missingId;
      }

      // Runs only after all thirteen lookups returned non-null; arguments follow the constructor's
      // order, and many share the TextView type, so a swap would compile unnoticed.
      return new ContentFirmwareAeBinding((FrameLayout) rootView, btnUpdateBattery,
          btnUpdateController, btnUpdateHMI, layoutFirmwareBattery, layoutFirmwareController,
          layoutFirmwareHMI, tvContent1, tvVersionBattery1, tvVersionBattery2, tvVersionController1,
          tvVersionController2, tvVersionHMI1, tvVersionHMI2);
    }
    // id still holds the failed lookup's value, resolved to its package:type/entry resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
