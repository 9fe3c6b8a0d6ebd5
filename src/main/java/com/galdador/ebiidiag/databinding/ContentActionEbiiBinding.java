/*
 * Binds a smaller action content layout to final fields: a LinearLayout root with one linear
 * section and three text views. inflate creates it from R.layout.content_action_ebii, and bind
 * resolves the four children in order, throwing with the first missing view's resource name.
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

public final class ContentActionEbiiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutEbiiDiag;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvDisconnectDevice;

  @NonNull
  public final TextView tvLastUpdate;

  /**
   * Three TextView arguments sit side by side, so their order must match what bind passes; the
   * compiler cannot detect a swap.
   */
  private ContentActionEbiiBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutEbiiDiag, @NonNull TextView tvContent1,
      @NonNull TextView tvDisconnectDevice, @NonNull TextView tvLastUpdate) {
    this.rootView = rootView;
    this.layoutEbiiDiag = layoutEbiiDiag;
    this.tvContent1 = tvContent1;
    this.tvDisconnectDevice = tvDisconnectDevice;
    this.tvLastUpdate = tvLastUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentActionEbiiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentActionEbiiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent because the view is added here, not by the
    // inflater.
    View root = inflater.inflate(R.layout.content_action_ebii, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentActionEbiiBinding bind(@NonNull View rootView) {
    int id;
    // There are four lookups in sequence, and id is reassigned before each, so after a break it
    // identifies the failing view. For example, it holds R.id.tvDisconnectDevice when only the
    // first two were found.
    missingId: {
      id = R.id.layoutEbiiDiag;
      LinearLayout layoutEbiiDiag = ViewBindings.findChildViewById(rootView, id);
      if (layoutEbiiDiag == null) {
        break missingId;
      }

      id = R.id.tvContent1;
      TextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.id.tvDisconnectDevice;
      TextView tvDisconnectDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDisconnectDevice == null) {
        break missingId;
      }

      id = R.id.tvLastUpdate;
      TextView tvLastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvLastUpdate == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new ContentActionEbiiBinding((LinearLayout) rootView, layoutEbiiDiag, tvContent1,
          tvDisconnectDevice, tvLastUpdate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
