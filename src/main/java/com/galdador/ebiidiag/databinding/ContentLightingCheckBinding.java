/*
 * Declares the binding type for the content_lighting_check layout, exposing its TabLayout and
 * CustomViewPager as fields and offering static inflate and bind factories. Each factory funnels
 * into ViewDataBinding's inflateInternal or bind with this layout's id. It passes either the
 * default component or one given as a plain Object, then casts the result to this type.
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

public abstract class ContentLightingCheckBinding extends ViewDataBinding {

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final CustomViewPager viewpager;

  /**
   * Both views arrive already resolved from the subclass's slot array, and _localFieldCount is
   * handed to the superclass unchanged.
   */
  protected ContentLightingCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabs, CustomViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ContentLightingCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the component currently set as DataBindingUtil's default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as an Object rather than a DataBindingComponent.
   *
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.content_lighting_check, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ContentLightingCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentLightingCheckBinding>inflateInternal(inflater, R.layout.content_lighting_check, root, attachToRoot, component);
  }

  @NonNull
  public static ContentLightingCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as an Object rather than a DataBindingComponent.
   *
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.content_lighting_check, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ContentLightingCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller must add the root view to a
    // container itself.
    return ViewDataBinding.<ContentLightingCheckBinding>inflateInternal(inflater, R.layout.content_lighting_check, null, false, component);
  }

  public static ContentLightingCheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as an Object rather than a DataBindingComponent.
   *
   * @deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ContentLightingCheckBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from content_lighting_check.
    return (ContentLightingCheckBinding)bind(component, view, R.layout.content_lighting_check);
  }
}
