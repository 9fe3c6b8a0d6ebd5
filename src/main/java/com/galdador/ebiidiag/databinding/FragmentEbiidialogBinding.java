/*
 * Abstract data binding for the fragment_ebiidialog layout, exposing text views for a title, a
 * message and the negative and positive buttons. The four inflate overloads and two bind overloads
 * pass R.layout.fragment_ebiidialog to ViewDataBinding's helpers, and the non-deprecated ones
 * supply DataBindingUtil's default component. The library returns a concrete binding, cast to this
 * type.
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

public abstract class FragmentEbiidialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnNegativeButton;

  @NonNull
  public final TextView btnPositiveButton;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * The four text views are assigned after the superclass is set up with the root and local field
   * count. The fields are final, so they cannot be swapped later.
   */
  protected FragmentEbiidialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnNegativeButton, TextView btnPositiveButton, TextView tvMessage, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNegativeButton = btnNegativeButton;
    this.btnPositiveButton = btnPositiveButton;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentEbiidialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEbiidialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEbiidialogBinding>inflateInternal(inflater, R.layout.fragment_ebiidialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEbiidialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEbiidialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false leaves the inflated root detached; the caller adds it to a container.
    return ViewDataBinding.<FragmentEbiidialogBinding>inflateInternal(inflater, R.layout.fragment_ebiidialog, null, false, component);
  }

  public static FragmentEbiidialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEbiidialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the superclass bind returns a general ViewDataBinding.
    return (FragmentEbiidialogBinding)bind(component, view, R.layout.fragment_ebiidialog);
  }
}
