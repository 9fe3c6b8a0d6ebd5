/*
 * Holds typed, non-null references to the seventeen views of the firmware-update layout and offers
 * static ways to obtain them. A caller can either inflate R.layout.fragment_firmwareupdate or bind
 * a view that was already inflated from it. Each public entry point without a component argument
 * fetches DataBindingUtil's default component and forwards to a deprecated overload. Those
 * overloads are the only places that pass the layout id to the library. The concrete subclass
 * resolves the views and hands them to the protected constructor, so callers reach the views only
 * through the final fields.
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
import com.google.android.material.progressindicator.LinearProgressIndicator;

@SuppressWarnings("unused")
public abstract class FragmentFirmwareupdateBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnHome;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final LinearLayout layoutFirmwareInfo;

  @NonNull
  public final LinearLayout layoutUpdateProgress;

  @NonNull
  public final LinearLayout layoutUpdateStatus;

  @NonNull
  public final LinearProgressIndicator linearProgressIndicator;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStatusContent;

  @NonNull
  public final TextView tvStatusTitle;

  @NonNull
  public final TextView tvText1;

  @NonNull
  public final TextView tvText2;

  @NonNull
  public final TextView tvTimes;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvUpdatePercent;

  /**
   * Arguments are positional, so a subclass must pass each view in exactly this order. Two swapped
   * TextViews still compile but would leave, for example, btnCancel pointing at the update button.
   */
  protected FragmentFirmwareupdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel, TextView btnHome, TextView btnUpdate, LinearLayout layoutFirmwareInfo,
      LinearLayout layoutUpdateProgress, LinearLayout layoutUpdateStatus,
      LinearProgressIndicator linearProgressIndicator, TextView tvContent, TextView tvStatus,
      TextView tvStatusContent, TextView tvStatusTitle, TextView tvText1, TextView tvText2,
      TextView tvTimes, TextView tvTitle, TextView tvType, TextView tvUpdatePercent) {
    // _localFieldCount tells the base class how many observable fields to track; the
    // firmware-update implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnHome = btnHome;
    this.btnUpdate = btnUpdate;
    this.layoutFirmwareInfo = layoutFirmwareInfo;
    this.layoutUpdateProgress = layoutUpdateProgress;
    this.layoutUpdateStatus = layoutUpdateStatus;
    this.linearProgressIndicator = linearProgressIndicator;
    this.tvContent = tvContent;
    this.tvStatus = tvStatus;
    this.tvStatusContent = tvStatusContent;
    this.tvStatusTitle = tvStatusTitle;
    this.tvText1 = tvText1;
    this.tvText2 = tvText2;
    this.tvTimes = tvTimes;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
    this.tvUpdatePercent = tvUpdatePercent;
  }

  @NonNull
  public static FragmentFirmwareupdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters for the top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static FragmentFirmwareupdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the firmware-update layout and returns the binding the library
    // creates for it, typed here as this class.
    return ViewDataBinding.<FragmentFirmwareupdateBinding>inflateInternal(inflater, R.layout.fragment_firmwareupdate, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFirmwareupdateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is available here, so the top view's layout_ attributes are not resolved against
    // one; use the three-argument form when a parent exists.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static FragmentFirmwareupdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFirmwareupdateBinding>inflateInternal(inflater, R.layout.fragment_firmwareupdate, null, false, component);
  }

  @NonNull
  public static FragmentFirmwareupdateBinding bind(@NonNull View view) {
    // Attaches a binding to a view tree that already exists instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static FragmentFirmwareupdateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view should be the root of a tree inflated from fragment_firmwareupdate, because the library
    // picks the binding class by this layout id.
    return (FragmentFirmwareupdateBinding) bind(component, view, R.layout.fragment_firmwareupdate);
  }
}
