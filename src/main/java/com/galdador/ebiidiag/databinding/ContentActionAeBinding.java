/*
 * Binds the action content layout to one final field per child: a LinearLayout root with two image
 * views, four linear sections and seven text views. inflate builds the tree from
 * R.layout.content_action_ae and forwards the root to bind. bind resolves the thirteen children in
 * a fixed order and stops at the first one absent, reporting its resource name. Nothing beyond
 * inflation is set on these views, so callers handle all later updates.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdador.ebiidiag.R;

public final class ContentActionAeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSpeed0;

  @NonNull
  public final ImageView ivSpeed1;

  @NonNull
  public final LinearLayout layoutAEDiag;

  @NonNull
  public final LinearLayout layoutAEFirmware;

  @NonNull
  public final LinearLayout layoutAESpeed;

  @NonNull
  public final LinearLayout layoutAEThrottle;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvContentFirmware;

  @NonNull
  public final TextView tvContentSpeed;

  @NonNull
  public final TextView tvContentThrottle;

  @NonNull
  public final TextView tvDisconnectDevice;

  @NonNull
  public final TextView tvLastUpdate;

  @NonNull
  public final TextView tvSpeedNull;

  /**
   * Four LinearLayouts and seven TextViews are passed by position, so swapping two arguments of
   * the same type would compile yet bind the wrong view. The constructor is private and bind, its
   * only caller, keeps the order of this list.
   */
  private ContentActionAeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSpeed0,
      @NonNull ImageView ivSpeed1, @NonNull LinearLayout layoutAEDiag,
      @NonNull LinearLayout layoutAEFirmware, @NonNull LinearLayout layoutAESpeed,
      @NonNull LinearLayout layoutAEThrottle, @NonNull TextView tvContent1,
      @NonNull TextView tvContentFirmware, @NonNull TextView tvContentSpeed,
      @NonNull TextView tvContentThrottle, @NonNull TextView tvDisconnectDevice,
      @NonNull TextView tvLastUpdate, @NonNull TextView tvSpeedNull) {
    this.rootView = rootView;
    this.ivSpeed0 = ivSpeed0;
    this.ivSpeed1 = ivSpeed1;
    this.layoutAEDiag = layoutAEDiag;
    this.layoutAEFirmware = layoutAEFirmware;
    this.layoutAESpeed = layoutAESpeed;
    this.layoutAEThrottle = layoutAEThrottle;
    this.tvContent1 = tvContent1;
    this.tvContentFirmware = tvContentFirmware;
    this.tvContentSpeed = tvContentSpeed;
    this.tvContentThrottle = tvContentThrottle;
    this.tvDisconnectDevice = tvDisconnectDevice;
    this.tvLastUpdate = tvLastUpdate;
    this.tvSpeedNull = tvSpeedNull;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentActionAeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentActionAeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater and adding the view below keeps the parent's layout params. It
    // also makes a non-null parent required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.content_action_ae, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentActionAeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom, and each break leaves id at the failing view. For example, if the
    // first six are found but tvContent1 is absent, the exception reads the resource name for
    // R.id.tvContent1.
    missingId: {
      id = R.id.ivSpeed0;
      ImageView ivSpeed0 = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeed0 == null) {
        break missingId;
      }

      id = R.id.ivSpeed1;
      ImageView ivSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeed1 == null) {
        break missingId;
      }

      id = R.id.layoutAEDiag;
      LinearLayout layoutAEDiag = ViewBindings.findChildViewById(rootView, id);
      if (layoutAEDiag == null) {
        break missingId;
      }

      id = R.id.layoutAEFirmware;
      LinearLayout layoutAEFirmware = ViewBindings.findChildViewById(rootView, id);
      if (layoutAEFirmware == null) {
        break missingId;
      }

      id = R.id.layoutAESpeed;
      LinearLayout layoutAESpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutAESpeed == null) {
        break missingId;
      }

      id = R.id.layoutAEThrottle;
      LinearLayout layoutAEThrottle = ViewBindings.findChildViewById(rootView, id);
      if (layoutAEThrottle == null) {
        break missingId;
      }

      id = R.id.tvContent1;
      TextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      // The layout ID keeps its underscore (tvContent_Firmware) while the field drops it, so
      // searching XML and Java needs both spellings. The same holds for the Speed and Throttle IDs
      // below.
      id = R.id.tvContent_Firmware;
      TextView tvContentFirmware = ViewBindings.findChildViewById(rootView, id);
      if (tvContentFirmware == null) {
        break missingId;
      }

      id = R.id.tvContent_Speed;
      TextView tvContentSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvContentSpeed == null) {
        break missingId;
      }

      id = R.id.tvContent_Throttle;
      TextView tvContentThrottle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentThrottle == null) {
        break missingId;
      }

      id = R.id.tvDisconnectDevice;
      TextView tvDisconnectDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDisconnectDevice == null) {
        break missingId;
      }

      id = R.id.tvLastUpdate;
      TextView tvLastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvLastUpdate == null) {
        break missingId;
      }

      id = R.id.tvSpeedNull;
      TextView tvSpeedNull = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedNull == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order above.
      return new ContentActionAeBinding((LinearLayout) rootView, ivSpeed0, ivSpeed1, layoutAEDiag,
          layoutAEFirmware, layoutAESpeed, layoutAEThrottle, tvContent1, tvContentFirmware,
          tvContentSpeed, tvContentThrottle, tvDisconnectDevice, tvLastUpdate, tvSpeedNull);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
