/*
 * Declares the typed handle for the content_inspection_ae data-binding layout: final fields for
 * its views and static factories that create it through ViewDataBinding. The inflate and bind
 * overloads without a component fill in DataBindingUtil.getDefaultComponent() and call the
 * deprecated overloads, which pass the layout id to inflateInternal or ViewDataBinding.bind. The
 * class is abstract, so callers receive the binding that data binding associates with that layout
 * id and use it through these fields. Unlike the view bindings, no per-id null check happens in
 * this class.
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

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.ui.ErrorCodeRecyclerView;

/**
 * Five groups, Battery, Controller, CyclingComupter, Motor and Sensor, each get an
 * ErrorCodeRecyclerView, an ItemFunctioningBinding, a layout, a bottom layout and an action
 * TextView; unlike the diagnostic process layout there is no Lighting group.
 */
public abstract class ContentInspectionAeBinding extends ViewDataBinding {
  @NonNull
  public final ErrorCodeRecyclerView BatteryErrorCodeRecyclerView;

  /**
   * Typed as ItemFunctioningBinding rather than a View, so the included layout's children are
   * reached through that object's own fields.
   */
  @NonNull
  public final ItemFunctioningBinding BatteryFunctioning;

  @NonNull
  public final ErrorCodeRecyclerView ControllerErrorCodeRecyclerView;

  @NonNull
  public final ItemFunctioningBinding ControllerFunctioning;

  @NonNull
  public final ErrorCodeRecyclerView CyclingComupterErrorCodeRecyclerView;

  @NonNull
  public final ItemFunctioningBinding CyclingComupterFunctioning;

  @NonNull
  public final ErrorCodeRecyclerView MotorErrorCodeRecyclerView;

  @NonNull
  public final ItemFunctioningBinding MotorFunctioning;

  @NonNull
  public final ErrorCodeRecyclerView SensorErrorCodeRecyclerView;

  @NonNull
  public final ItemFunctioningBinding SensorFunctioning;

  /**
   * Declared as a TextView even though its name starts with btn.
   */
  @NonNull
  public final TextView btnDownloadReport;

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
  public final TextView tvActionMotor;

  @NonNull
  public final TextView tvActionSensor;

  @NonNull
  public final TextView tvDisconnectDevice;

  @NonNull
  public final TextView tvLastUpdate;

  /**
   * Protected, so instances come only from a subclass; _bindingComponent, _root and
   * _localFieldCount go straight to ViewDataBinding's constructor, and every other argument is
   * stored once in its final field.
   */
  protected ContentInspectionAeBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull ErrorCodeRecyclerView BatteryErrorCodeRecyclerView,
      @NonNull ItemFunctioningBinding BatteryFunctioning,
      @NonNull ErrorCodeRecyclerView ControllerErrorCodeRecyclerView,
      @NonNull ItemFunctioningBinding ControllerFunctioning,
      @NonNull ErrorCodeRecyclerView CyclingComupterErrorCodeRecyclerView,
      @NonNull ItemFunctioningBinding CyclingComupterFunctioning,
      @NonNull ErrorCodeRecyclerView MotorErrorCodeRecyclerView,
      @NonNull ItemFunctioningBinding MotorFunctioning,
      @NonNull ErrorCodeRecyclerView SensorErrorCodeRecyclerView,
      @NonNull ItemFunctioningBinding SensorFunctioning, @NonNull TextView btnDownloadReport,
      @NonNull LinearLayout layoutBattery, @NonNull LinearLayout layoutBatteryBottom,
      @NonNull LinearLayout layoutController, @NonNull LinearLayout layoutControllerBottom,
      @NonNull LinearLayout layoutCyclingComupter,
      @NonNull LinearLayout layoutCyclingComupterBottom, @NonNull LinearLayout layoutMotor,
      @NonNull LinearLayout layoutMotorBottom, @NonNull LinearLayout layoutSensor,
      @NonNull LinearLayout layoutSensorBottom, @NonNull TextView tvActionBattery,
      @NonNull TextView tvActionController, @NonNull TextView tvActionCyclingComupter,
      @NonNull TextView tvActionMotor, @NonNull TextView tvActionSensor,
      @NonNull TextView tvDisconnectDevice, @NonNull TextView tvLastUpdate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.BatteryErrorCodeRecyclerView = BatteryErrorCodeRecyclerView;
    this.BatteryFunctioning = BatteryFunctioning;
    this.ControllerErrorCodeRecyclerView = ControllerErrorCodeRecyclerView;
    this.ControllerFunctioning = ControllerFunctioning;
    this.CyclingComupterErrorCodeRecyclerView = CyclingComupterErrorCodeRecyclerView;
    this.CyclingComupterFunctioning = CyclingComupterFunctioning;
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
    this.layoutMotor = layoutMotor;
    this.layoutMotorBottom = layoutMotorBottom;
    this.layoutSensor = layoutSensor;
    this.layoutSensorBottom = layoutSensorBottom;
    this.tvActionBattery = tvActionBattery;
    this.tvActionController = tvActionController;
    this.tvActionCyclingComupter = tvActionCyclingComupter;
    this.tvActionMotor = tvActionMotor;
    this.tvActionSensor = tvActionSensor;
    this.tvDisconnectDevice = tvDisconnectDevice;
    this.tvLastUpdate = tvLastUpdate;
  }

  /**
   * Fills in the default component and forwards root and attachToRoot unchanged to the
   * four-argument overload.
   */
  @NonNull
  public static ContentInspectionAeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentInspectionAeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes this layout's id and the given component to inflateInternal, which inflates and binds
    // in one step; the type argument sets the returned type.
    return ViewDataBinding.<ContentInspectionAeBinding>inflateInternal(inflater, R.layout.content_inspection_ae, root, attachToRoot, component);
  }

  @NonNull
  public static ContentInspectionAeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same default-component path as the three-argument overload, but with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentInspectionAeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attach false, so the returned binding's root is detached until the caller adds
    // it.
    return ViewDataBinding.<ContentInspectionAeBinding>inflateInternal(inflater, R.layout.content_inspection_ae, null, false, component);
  }

  public static ContentInspectionAeBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentInspectionAeBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding.bind with this layout's id; the cast assumes the binding it
    // returns for content_inspection_ae is a ContentInspectionAeBinding.
    return (ContentInspectionAeBinding)bind(component, view, R.layout.content_inspection_ae);
  }
}
