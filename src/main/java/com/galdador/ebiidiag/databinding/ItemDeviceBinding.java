/*
 * Holds non-null references to six views of the device item layout and gives static ways to create
 * them. The views are a connect TextView, two ImageButtons, a FrameLayout, a RadioButton and a
 * TextView. The inflate and bind overloads without a component look up DataBindingUtil's default
 * component and forward to deprecated overloads, which pass R.layout.item_device to the library. A
 * subclass resolves the views and passes them to the protected constructor in parameter order.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdador.ebiidiag.R;

@SuppressWarnings("unused")
public abstract class ItemDeviceBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCONNECT;

  @NonNull
  public final ImageButton imgBike;

  @NonNull
  public final ImageButton imgUse;

  @NonNull
  public final FrameLayout layoutDevice;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView tvText;

  /**
   * Parameter order must match what the subclass passes. imgBike and imgUse share a type, so a
   * swap would compile and silently exchange the two buttons.
   */
  protected ItemDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCONNECT, ImageButton imgBike, ImageButton imgUse, FrameLayout layoutDevice,
      RadioButton radioButton, TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCONNECT = btnCONNECT;
    this.imgBike = imgBike;
    this.imgUse = imgUse;
    this.layoutDevice = layoutDevice;
    this.radioButton = radioButton;
    this.tvText = tvText;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters for the item's top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceBinding>inflateInternal(inflater, R.layout.item_device, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the top view's layout_ attributes are not applied against a parent.
    return ViewDataBinding.<ItemDeviceBinding>inflateInternal(inflater, R.layout.item_device, null, false, component);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of an item_device inflation, because the library chooses the
    // binding by this layout id.
    return (ItemDeviceBinding) bind(component, view, R.layout.item_device);
  }
}
