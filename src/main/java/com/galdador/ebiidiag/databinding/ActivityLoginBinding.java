/*
 * View binding for activity_login. inflate builds the view tree and hands its root to bind, which
 * finds each required child by id and keeps the references. The app bar is an included layout, so
 * it gets its own AppbarBinding. A missing child ends in a NullPointerException naming that id.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdador.ebiidiag.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final WebView webView;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull AppbarBinding appbar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached view with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root handed to bind is the layout's own LinearLayout.
    // With attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Each break leaves this labelled block and drops to the throw below.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // May throw its own exception if the included app bar lacks a view.
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or the cast fails.
      return new ActivityLoginBinding((LinearLayout) rootView, binding_appbar, webView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
