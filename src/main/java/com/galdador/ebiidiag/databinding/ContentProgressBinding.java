/*
 * Abstract data binding type for the content_progress layout, exposing its single Lottie animation
 * view as lottieGreen. Every inflate and bind overload routes to the ViewDataBinding helpers with
 * R.layout.content_progress, and the non-deprecated overloads supply DataBindingUtil's default
 * component. The data binding library then builds the concrete binding for that layout and returns
 * it as this type.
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
import com.airbnb.lottie.LottieAnimationView;

public abstract class ContentProgressBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView lottieGreen;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which sizes its tracking of observable
   * fields from it.
   */
  protected ContentProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView lottieGreen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieGreen = lottieGreen;
  }

  @NonNull
  public static ContentProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentProgressBinding>inflateInternal(inflater, R.layout.content_progress, root, attachToRoot, component);
  }

  @NonNull
  public static ContentProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ContentProgressBinding>inflateInternal(inflater, R.layout.content_progress, null, false, component);
  }

  public static ContentProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the library's bind is cast to this type. Neither bind overload carries a
    // NonNull annotation on its return.
    return (ContentProgressBinding)bind(component, view, R.layout.content_progress);
  }
}
