/*
 * Holds the two TextViews of a scanned-device row, one for the address and one for the name, and
 * provides static ways to obtain them. Overloads without a component fetch DataBindingUtil's
 * default component and forward to deprecated overloads. Those overloads hand
 * R.layout.item_scan_device to the library, either to inflate a new tree or to bind an existing
 * one.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdador.ebiidiag.R;

@SuppressWarnings("unused")
public abstract class ItemScanDeviceBinding extends ViewDataBinding {
  @NonNull
  public final TextView macAddr;

  @NonNull
  public final TextView name;

  /**
   * Both views are TextViews, so passing them in the wrong order compiles but swaps the address
   * and the name.
   */
  protected ItemScanDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView macAddr, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.macAddr = macAddr;
    this.name = name;
  }

  @NonNull
  public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the row is added to root at once; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemScanDeviceBinding>inflateInternal(inflater, R.layout.item_scan_device, root, attachToRoot, component);
  }

  @NonNull
  public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the row's top-level layout_ attributes are not resolved against one.
    return ViewDataBinding.<ItemScanDeviceBinding>inflateInternal(inflater, R.layout.item_scan_device, null, false, component);
  }

  @NonNull
  public static ItemScanDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemScanDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root of an item_scan_device inflation, because the library selects the
    // binding by this layout id.
    return (ItemScanDeviceBinding) bind(component, view, R.layout.item_scan_device);
  }
}
