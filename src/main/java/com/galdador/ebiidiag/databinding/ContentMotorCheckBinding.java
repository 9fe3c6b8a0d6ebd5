/*
 * Declares the data-binding form of the content_motor_check layout, which exposes a TabLayout and
 * a CustomViewPager. The class is abstract. Every inflate overload ends in
 * ViewDataBinding.inflateInternal, and bind ends in ViewDataBinding.bind, both keyed on
 * R.layout.content_motor_check. The concrete instance comes from the data binding library's lookup
 * for that layout.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.view.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

public abstract class ContentMotorCheckBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final CustomViewPager viewpager;

  /**
   * Subclasses pass in the tabs and viewpager they have already found; _localFieldCount is the
   * number of observed fields the subclass tracks.
   */
  protected ContentMotorCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabs, CustomViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ContentMotorCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component fill in DataBindingUtil.getDefaultComponent(), so both
    // paths meet in the deprecated form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentMotorCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentMotorCheckBinding>inflateInternal(inflater, R.layout.content_motor_check, root, attachToRoot, component);
  }

  @NonNull
  public static ContentMotorCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentMotorCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the root is inflated detached and gets no layout
    // parameters from a container.
    return ViewDataBinding.<ContentMotorCheckBinding>inflateInternal(inflater, R.layout.content_motor_check, null, false, component);
  }

  public static ContentMotorCheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentMotorCheckBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding type that belongs to this layout id.
    return (ContentMotorCheckBinding)bind(component, view, R.layout.content_motor_check);
  }
}
