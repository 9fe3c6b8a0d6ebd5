/*
 * Declares the abstract binding for the content_inspection layout, with one public final field per
 * bound view. Six sections (Battery, Controller, CyclingComupter, Lighting, Motor, Sensor) each
 * have an error-code list, an included ItemFunctioningBinding, an outer layout, a bottom layout
 * and an action TextView; three more TextViews cover download, disconnect and last update. The
 * protected constructor only stores what a subclass passes in. The inflate overloads create the
 * view tree through ViewDataBinding.inflateInternal, and the bind overloads wrap an existing view;
 * overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdador.ebiidiag.ui.EbiiErrorCodeRecyclerView;

public abstract class ContentInspectionBinding extends ViewDataBinding {
  /**
   * Error-code list of the Battery section; the other five sections declare the same kinds of
   * fields under their own prefix.
   */
  @NonNull
  public final EbiiErrorCodeRecyclerView BatteryErrorCodeRecyclerView;

  /**
   * Binding of the item_functioning layout included in this section, so its inner views are
   * reached through this object rather than through fields here.
   */
  @NonNull
  public final ItemFunctioningBinding BatteryFunctioning;

  @NonNull
  public final EbiiErrorCodeRecyclerView ControllerErrorCodeRecyclerView;

  @NonNull
  public final ItemFunctioningBinding ControllerFunctioning;

  @NonNull
  public final EbiiErrorCodeRecyclerView CyclingComupterErrorCodeRecyclerView;

  @NonNull
  public final ItemFunctioningBinding CyclingComupterFunctioning;

  @NonNull
  public final EbiiErrorCodeRecyclerView LightingErrorCodeRecyclerView;

  @NonNull
  public final ItemFunctioningBinding LightingFunctioning;

  @NonNull
  public final EbiiErrorCodeRecyclerView MotorErrorCodeRecyclerView;

  @NonNull
  public final ItemFunctioningBinding MotorFunctioning;

  @NonNull
  public final EbiiErrorCodeRecyclerView SensorErrorCodeRecyclerView;

  @NonNull
  public final ItemFunctioningBinding SensorFunctioning;

  @NonNull
  public final TextView btnDownloadReport;

  /**
   * Each section exposes both its outer LinearLayout and a separate bottom LinearLayout, so
   * callers can change either one on its own.
   */
  @NonNull
  public final LinearLayout layoutBattery;

  @NonNull
  public final LinearLayout layoutBatteryBottom;

  @NonNull
  public final LinearLayout layoutController;

  @NonNull
  public final LinearLayout layoutControllerBottom;

  @NonNull
  public final LinearLayout layoutCyclingComupter;

  @NonNull
  public final LinearLayout layoutCyclingComupterBottom;

  @NonNull
  public final LinearLayout layoutLighting;

  @NonNull
  public final LinearLayout layoutLightingBottom;

  @NonNull
  public final LinearLayout layoutMotor;

  @NonNull
  public final LinearLayout layoutMotorBottom;

  @NonNull
  public final LinearLayout layoutSensor;

  @NonNull
  public final LinearLayout layoutSensorBottom;

  @NonNull
  public final TextView tvActionBattery;

  @NonNull
  public final TextView tvActionController;

  @NonNull
  public final TextView tvActionCyclingComupter;

  @NonNull
  public final TextView tvActionLighting;

  @NonNull
  public final TextView tvActionMotor;

  @NonNull
  public final TextView tvActionSensor;

  @NonNull
  public final TextView tvDisconnectDevice;

  @NonNull
  public final TextView tvLastUpdate;

  /**
   * Parameters come in the same order as the field declarations. A subclass that swaps two
   * arguments of the same type still compiles but binds the wrong views. _localFieldCount goes
   * straight to ViewDataBinding as the number of local fields the subclass tracks.
   */
  protected ContentInspectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EbiiErrorCodeRecyclerView BatteryErrorCodeRecyclerView, ItemFunctioningBinding BatteryFunctioning,
      EbiiErrorCodeRecyclerView ControllerErrorCodeRecyclerView, ItemFunctioningBinding ControllerFunctioning,
      EbiiErrorCodeRecyclerView CyclingComupterErrorCodeRecyclerView,
      ItemFunctioningBinding CyclingComupterFunctioning, EbiiErrorCodeRecyclerView LightingErrorCodeRecyclerView,
      ItemFunctioningBinding LightingFunctioning, EbiiErrorCodeRecyclerView MotorErrorCodeRecyclerView,
      ItemFunctioningBinding MotorFunctioning, EbiiErrorCodeRecyclerView SensorErrorCodeRecyclerView,
      ItemFunctioningBinding SensorFunctioning, TextView btnDownloadReport, LinearLayout layoutBattery,
      LinearLayout layoutBatteryBottom, LinearLayout layoutController, LinearLayout layoutControllerBottom,
      LinearLayout layoutCyclingComupter, LinearLayout layoutCyclingComupterBottom, LinearLayout layoutLighting,
      LinearLayout layoutLightingBottom, LinearLayout layoutMotor, LinearLayout layoutMotorBottom,
      LinearLayout layoutSensor, LinearLayout layoutSensorBottom, TextView tvActionBattery,
      TextView tvActionController, TextView tvActionCyclingComupter, TextView tvActionLighting, TextView tvActionMotor,
      TextView tvActionSensor, TextView tvDisconnectDevice, TextView tvLastUpdate) {
    // Fields are assigned exactly as given; the @NonNull annotations rely on the caller supplying
    // a view for every parameter.
    super(_bindingComponent, _root, _localFieldCount);
    this.BatteryErrorCodeRecyclerView = BatteryErrorCodeRecyclerView;
    this.BatteryFunctioning = BatteryFunctioning;
    this.ControllerErrorCodeRecyclerView = ControllerErrorCodeRecyclerView;
    this.ControllerFunctioning = ControllerFunctioning;
    this.CyclingComupterErrorCodeRecyclerView = CyclingComupterErrorCodeRecyclerView;
    this.CyclingComupterFunctioning = CyclingComupterFunctioning;
    this.LightingErrorCodeRecyclerView = LightingErrorCodeRecyclerView;
    this.LightingFunctioning = LightingFunctioning;
    this.MotorErrorCodeRecyclerView = MotorErrorCodeRecyclerView;
    this.MotorFunctioning = MotorFunctioning;
    this.SensorErrorCodeRecyclerView = SensorErrorCodeRecyclerView;
    this.SensorFunctioning = SensorFunctioning;
    this.btnDownloadReport = btnDownloadReport;
    this.layoutBattery = layoutBattery;
    this.layoutBatteryBottom = layoutBatteryBottom;
    this.layoutController = layoutController;
    this.layoutControllerBottom = layoutControllerBottom;
    this.layoutCyclingComupter = layoutCyclingComupter;
    this.layoutCyclingComupterBottom = layoutCyclingComupterBottom;
    this.layoutLighting = layoutLighting;
    this.layoutLightingBottom = layoutLightingBottom;
    this.layoutMotor = layoutMotor;
    this.layoutMotorBottom = layoutMotorBottom;
    this.layoutSensor = layoutSensor;
    this.layoutSensorBottom = layoutSensorBottom;
    this.tvActionBattery = tvActionBattery;
    this.tvActionController = tvActionController;
    this.tvActionCyclingComupter = tvActionCyclingComupter;
    this.tvActionLighting = tvActionLighting;
    this.tvActionMotor = tvActionMotor;
    this.tvActionSensor = tvActionSensor;
    this.tvDisconnectDevice = tvDisconnectDevice;
    this.tvLastUpdate = tvLastUpdate;
  }

  /**
   * Uses the default component. root and attachToRoot keep their LayoutInflater meaning: with
   * attachToRoot false, root only supplies layout parameters.
   */
  @NonNull
  public static ContentInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the content_inspection layout id so inflateInternal builds the binding for this layout;
   * the generic argument fixes the returned type.
   */
  @NonNull
  @Deprecated
  public static ContentInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentInspectionBinding>inflateInternal(inflater, com.galdador.ebiidiag.R.layout.content_inspection, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, the same as the four-argument form with null
   * and false.
   */
  @NonNull
  public static ContentInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false for attachToRoot leave the new root detached, so the caller must add
    // binding.getRoot() to a view hierarchy itself.
    return ViewDataBinding.<ContentInspectionBinding>inflateInternal(inflater, com.galdador.ebiidiag.R.layout.content_inspection, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static ContentInspectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentInspectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for view against the content_inspection layout id and casts the result
    // to this type.
    return (ContentInspectionBinding)bind(component, view, com.galdador.ebiidiag.R.layout.content_inspection);
  }
}
