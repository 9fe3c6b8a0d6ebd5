/*
 * Binds the scan content layout to final fields: a LinearLayout holding a rescan text view, an
 * empty_view section and a BLEListRecyclerView. inflate creates the tree from
 * R.layout.content_blescan, and bind checks the three children in order, failing on the first
 * absent one with its resource name.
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
import com.galdador.ebiidiag.ui.BLEListRecyclerView;

public final class ContentBlescanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnRescan;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final BLEListRecyclerView recyclerView;

  private ContentBlescanBinding(@NonNull LinearLayout rootView, @NonNull TextView btnRescan,
      @NonNull LinearLayout emptyView, @NonNull BLEListRecyclerView recyclerView) {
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
  public static ContentBlescanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentBlescanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; the addView below does, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.content_blescan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentBlescanBinding bind(@NonNull View rootView) {
    int id;
    // The layout ID empty_view becomes the field emptyView. If only btnRescan is found, id still
    // holds R.id.empty_view at the break, so the message names it.
    missingId: {
      id = R.id.btnRescan;
      TextView btnRescan = ViewBindings.findChildViewById(rootView, id);
      if (btnRescan == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The lookup is typed to BLEListRecyclerView, so the XML element with this ID must be that
      // class or a subclass, or the assignment fails with a ClassCastException.
      BLEListRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ContentBlescanBinding((LinearLayout) rootView, btnRescan, emptyView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
