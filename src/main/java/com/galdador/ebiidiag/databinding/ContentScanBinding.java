/*
 * Binds the content_scan layout, giving typed access to a rescan text button, an empty-state
 * LinearLayout and a BikeListRecyclerView. The inflate overloads inflate without attaching, add
 * the root to the parent when asked, and then call bind. bind looks up the three children in order
 * and builds the binding only when all of them exist under a LinearLayout root.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.ui.BikeListRecyclerView;

public final class ContentScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnRescan;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final BikeListRecyclerView recyclerView;

  private ContentScanBinding(@NonNull LinearLayout rootView, @NonNull TextView btnRescan,
      @NonNull LinearLayout emptyView, @NonNull BikeListRecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnRescan = btnRescan;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are generated from it. With
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.content_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentScanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnRescan;
      TextView btnRescan = ViewBindings.findChildViewById(rootView, id);
      if (btnRescan == null) {
        break missingId;
      }

      // The XML id is empty_view while the field is emptyView, so a missing view is reported under
      // the XML name.
      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      BikeListRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ContentScanBinding((LinearLayout) rootView, btnRescan, emptyView, recyclerView);
    }
    // getResourceName turns the integer id left by the failed step into package:type/name text for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
