/*
 * Binds the content_main layout: an included app bar, a FrameLayout container, a TabLayout and a
 * CustomViewPager, each reached through a typed field. inflate produces the root and hands it to
 * bind. bind checks each id in order and throws with the name of the first one that is absent.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.view.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding for the included app bar rather than the bare view, so that layout's
   * own children are reached through appbar.
   */
  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final CustomViewPager viewpager;

  private ContentMainBinding(@NonNull LinearLayout rootView, @NonNull AppbarBinding appbar,
      @NonNull FrameLayout container, @NonNull TabLayout tabs,
      @NonNull CustomViewPager viewpager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.container = container;
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The included root is wrapped by AppbarBinding.bind right after it is found and before the
      // container is looked up, so any failure inside that call surfaces before the remaining ids
      // are checked.
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      CustomViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only once all four lookups succeed; the root must itself be a LinearLayout for the
      // cast to hold.
      return new ContentMainBinding((LinearLayout) rootView, binding_appbar, container, tabs,
          viewpager);
    }
    // id still holds the id of the lookup that failed, so the message names the first missing view
    // in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
