/*
 * Holds the single TextView of the functioning item layout and provides static ways to create a
 * binding for it. Overloads without a component fetch DataBindingUtil's default component and
 * forward to deprecated overloads. Those overloads pass R.layout.item_functioning to the library,
 * either to inflate a new tree or to bind an existing view.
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
public abstract class ItemFunctioningBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvText;

  /**
   * _localFieldCount tells the base class how many observable fields to track; tvText is the view
   * resolved by the caller.
   */
  protected ItemFunctioningBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  @NonNull
  public static ItemFunctioningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters for the top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemFunctioningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFunctioningBinding>inflateInternal(inflater, R.layout.item_functioning, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFunctioningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemFunctioningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the top view's layout_ attributes are not resolved against one.
    return ViewDataBinding.<ItemFunctioningBinding>inflateInternal(inflater, R.layout.item_functioning, null, false, component);
  }

  @NonNull
  public static ItemFunctioningBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemFunctioningBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root of an item_functioning inflation, because the library picks the
    // binding by this layout id.
    return (ItemFunctioningBinding) bind(component, view, R.layout.item_functioning);
  }
}
