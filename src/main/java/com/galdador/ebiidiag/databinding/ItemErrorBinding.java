/*
 * Binding for the error item layout, made of a single TextView plus one bindable SettingViewModel
 * variable. The getter returns whatever the subclass's setter last stored in mSettingViewModel,
 * and it is null before any set. Static inflate and bind overloads resolve DataBindingUtil's
 * default component when none is given. They then forward to deprecated overloads that pass
 * R.layout.item_error to the library.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.view.SettingViewModel;

@SuppressWarnings("unused")
public abstract class ItemErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvText;

  @Bindable
  protected SettingViewModel mSettingViewModel;

  protected ItemErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  @Nullable
  public SettingViewModel getSettingViewModel() {
    return mSettingViewModel;
  }

  /**
   * Implementations store the model here; the implementation's setVariable routes variable id 1 to
   * this method.
   */
  public abstract void setSettingViewModel(@Nullable SettingViewModel settingViewModel);

  @NonNull
  public static ItemErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters for the top view.
    return ViewDataBinding.<ItemErrorBinding>inflateInternal(inflater, R.layout.item_error, root, attachToRoot, component);
  }

  @NonNull
  public static ItemErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the top view's layout_ attributes are not resolved against one.
    return ViewDataBinding.<ItemErrorBinding>inflateInternal(inflater, R.layout.item_error, null, false, component);
  }

  @NonNull
  public static ItemErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root of an item_error inflation, because the library matches the binding
    // by this layout id.
    return (ItemErrorBinding) bind(component, view, R.layout.item_error);
  }
}
