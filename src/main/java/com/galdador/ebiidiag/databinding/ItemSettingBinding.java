/*
 * Wraps the item_setting layout: the icon button, the row container and the text view, plus the
 * SettingViewModel its binding expressions read. The inflate overloads build a new view tree from
 * R.layout.item_setting. bind wraps a view that is already inflated. The overloads without a
 * component pass DataBindingUtil's default component on to the deprecated ones, which do the work.
 * Storing the model and refreshing the views is left to setSettingViewModel in a concrete
 * subclass.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.view.SettingViewModel;

@SuppressWarnings("unused")
public abstract class ItemSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton imgIcon;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvText;

  /**
   * Null until setSettingViewModel stores a model; getSettingViewModel returns it as is.
   */
  @Bindable
  protected SettingViewModel mSettingViewModel;

  /**
   * Hands the root and local field count to ViewDataBinding and keeps the three child views taken
   * from the layout.
   */
  protected ItemSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton imgIcon, LinearLayout layout, TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgIcon = imgIcon;
    this.layout = layout;
    this.tvText = tvText;
  }

  @Nullable
  public SettingViewModel getSettingViewModel() {
    return mSettingViewModel;
  }

  /**
   * Implemented by the concrete binding, which decides how the layout's expressions pick up the
   * new model.
   */
  public abstract void setSettingViewModel(@Nullable SettingViewModel settingViewModel);

  @NonNull
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Follows LayoutInflater rules: with a non-null root and attachToRoot false, root only
    // supplies layout params and the view stays detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSettingBinding>inflateInternal(inflater, R.layout.item_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the view has no parent layout params and is not attached to
    // anything.
    return ViewDataBinding.<ItemSettingBinding>inflateInternal(inflater, R.layout.item_setting, null, false, component);
  }

  @NonNull
  public static ItemSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for the given view.
    return (ItemSettingBinding) bind(component, view, R.layout.item_setting);
  }
}
