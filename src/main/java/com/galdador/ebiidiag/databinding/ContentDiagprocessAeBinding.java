/*
 * Binds the content_diagprocess_ae layout: a LinearLayout root with 27 required child views. For
 * the Battery, Controller, CyclingComupter, Lighting, Motor and Sensor suffixes it holds an
 * imgStats ImageButton, a lottie animation view and a tv TextView each. It also holds dotted-line
 * FrameLayouts for every suffix but Lighting, two content TextViews, btnDiagResult and
 * tvDisconnectDevice. Both inflate paths end in bind, which looks up every id in a fixed order and
 * either passes all 27 views to the private constructor or throws naming the first one absent. The
 * final references let callers reach each view without repeated lookups.
 */
package com.galdador.ebiidiag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdador.ebiidiag.R;
import com.airbnb.lottie.LottieAnimationView;

public final class ContentDiagprocessAeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts whatever view it receives to LinearLayout before storing it
   * here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a TextView, so only TextView and View methods are available on it without a cast.
   */
  @NonNull
  public final TextView btnDiagResult;

  /**
   * One of six status ImageButtons; each suffix also has a matching lottie and tv field.
   */
  @NonNull
  public final ImageButton imgStatsBattery;

  @NonNull
  public final ImageButton imgStatsController;

  @NonNull
  public final ImageButton imgStatsCyclingComupter;

  @NonNull
  public final ImageButton imgStatsLighting;

  @NonNull
  public final ImageButton imgStatsMotor;

  @NonNull
  public final ImageButton imgStatsSensor;

  /**
   * Only five dotted-line frames exist, with no Lighting entry, so code walking all six suffixes
   * must not expect one here.
   */
  @NonNull
  public final FrameLayout layoutDottedlineBattery;

  @NonNull
  public final FrameLayout layoutDottedlineController;

  @NonNull
  public final FrameLayout layoutDottedlineCyclingComupter;

  @NonNull
  public final FrameLayout layoutDottedlineMotor;

  @NonNull
  public final FrameLayout layoutDottedlineSensor;

  /**
   * Six Lottie views, using the same suffixes as the imgStats fields.
   */
  @NonNull
  public final LottieAnimationView lottieBattery;

  @NonNull
  public final LottieAnimationView lottieController;

  @NonNull
  public final LottieAnimationView lottieCyclingComupter;

  @NonNull
  public final LottieAnimationView lottieLighting;

  @NonNull
  public final LottieAnimationView lottieMotor;

  @NonNull
  public final LottieAnimationView lottieSensor;

  @NonNull
  public final TextView tvBattery;

  /**
   * tvContent1 and tvContent2 carry no component suffix, unlike the other tv fields.
   */
  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final TextView tvController;

  @NonNull
  public final TextView tvCyclingComupter;

  @NonNull
  public final TextView tvDisconnectDevice;

  @NonNull
  public final TextView tvLighting;

  @NonNull
  public final TextView tvMotor;

  @NonNull
  public final TextView tvSensor;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these
   * arguments is null; the parameter order matches the field order.
   */
  private ContentDiagprocessAeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDiagResult, @NonNull ImageButton imgStatsBattery,
      @NonNull ImageButton imgStatsController, @NonNull ImageButton imgStatsCyclingComupter,
      @NonNull ImageButton imgStatsLighting, @NonNull ImageButton imgStatsMotor,
      @NonNull ImageButton imgStatsSensor, @NonNull FrameLayout layoutDottedlineBattery,
      @NonNull FrameLayout layoutDottedlineController,
      @NonNull FrameLayout layoutDottedlineCyclingComupter,
      @NonNull FrameLayout layoutDottedlineMotor, @NonNull FrameLayout layoutDottedlineSensor,
      @NonNull LottieAnimationView lottieBattery, @NonNull LottieAnimationView lottieController,
      @NonNull LottieAnimationView lottieCyclingComupter,
      @NonNull LottieAnimationView lottieLighting, @NonNull LottieAnimationView lottieMotor,
      @NonNull LottieAnimationView lottieSensor, @NonNull TextView tvBattery,
      @NonNull TextView tvContent1, @NonNull TextView tvContent2, @NonNull TextView tvController,
      @NonNull TextView tvCyclingComupter, @NonNull TextView tvDisconnectDevice,
      @NonNull TextView tvLighting, @NonNull TextView tvMotor, @NonNull TextView tvSensor) {
    this.rootView = rootView;
    this.btnDiagResult = btnDiagResult;
    this.imgStatsBattery = imgStatsBattery;
    this.imgStatsController = imgStatsController;
    this.imgStatsCyclingComupter = imgStatsCyclingComupter;
    this.imgStatsLighting = imgStatsLighting;
    this.imgStatsMotor = imgStatsMotor;
    this.imgStatsSensor = imgStatsSensor;
    this.layoutDottedlineBattery = layoutDottedlineBattery;
    this.layoutDottedlineController = layoutDottedlineController;
    this.layoutDottedlineCyclingComupter = layoutDottedlineCyclingComupter;
    this.layoutDottedlineMotor = layoutDottedlineMotor;
    this.layoutDottedlineSensor = layoutDottedlineSensor;
    this.lottieBattery = lottieBattery;
    this.lottieController = lottieController;
    this.lottieCyclingComupter = lottieCyclingComupter;
    this.lottieLighting = lottieLighting;
    this.lottieMotor = lottieMotor;
    this.lottieSensor = lottieSensor;
    this.tvBattery = tvBattery;
    this.tvContent1 = tvContent1;
    this.tvContent2 = tvContent2;
    this.tvController = tvController;
    this.tvCyclingComupter = tvCyclingComupter;
    this.tvDisconnectDevice = tvDisconnectDevice;
    this.tvLighting = tvLighting;
    this.tvMotor = tvMotor;
    this.tvSensor = tvSensor;
  }

  /**
   * Typed as LinearLayout rather than View, narrowing the ViewBinding return type so callers need
   * no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDiagprocessAeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not turned into LayoutParams; use the
    // three-argument form when the view is going into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDiagprocessAeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so parent only supplies layout params; when attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.content_diagprocess_ae, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root already added by addView stays attached to parent.
    return bind(root);
  }

  @NonNull
  public static ContentDiagprocessAeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each lookup writes id before searching, and the checks run in field order. Only the earliest
    // missing view is reported, even when several are absent.
    missingId: {
      id = R.id.btnDiagResult;
      // findChildViewById searches rootView's children and their descendants. A view with the
      // right id but the wrong class fails with ClassCastException on this assignment rather than
      // with the missing-view error.
      TextView btnDiagResult = ViewBindings.findChildViewById(rootView, id);
      if (btnDiagResult == null) {
        break missingId;
      }

      // The resource ids carry an underscore, as in imgStats_Battery, which the field names drop.
      id = R.id.imgStats_Battery;
      ImageButton imgStatsBattery = ViewBindings.findChildViewById(rootView, id);
      if (imgStatsBattery == null) {
        break missingId;
      }

      id = R.id.imgStats_Controller;
      ImageButton imgStatsController = ViewBindings.findChildViewById(rootView, id);
      if (imgStatsController == null) {
        break missingId;
      }

      id = R.id.imgStats_CyclingComupter;
      ImageButton imgStatsCyclingComupter = ViewBindings.findChildViewById(rootView, id);
      if (imgStatsCyclingComupter == null) {
        break missingId;
      }

      id = R.id.imgStats_Lighting;
      ImageButton imgStatsLighting = ViewBindings.findChildViewById(rootView, id);
      if (imgStatsLighting == null) {
        break missingId;
      }

      id = R.id.imgStats_Motor;
      ImageButton imgStatsMotor = ViewBindings.findChildViewById(rootView, id);
      if (imgStatsMotor == null) {
        break missingId;
      }

      id = R.id.imgStats_Sensor;
      ImageButton imgStatsSensor = ViewBindings.findChildViewById(rootView, id);
      if (imgStatsSensor == null) {
        break missingId;
      }

      // Five dotted-line lookups follow; none uses a Lighting id, so a layout without one still
      // binds.
      id = R.id.layoutDottedline_Battery;
      FrameLayout layoutDottedlineBattery = ViewBindings.findChildViewById(rootView, id);
      if (layoutDottedlineBattery == null) {
        break missingId;
      }

      id = R.id.layoutDottedline_Controller;
      FrameLayout layoutDottedlineController = ViewBindings.findChildViewById(rootView, id);
      if (layoutDottedlineController == null) {
        break missingId;
      }

      id = R.id.layoutDottedline_CyclingComupter;
      FrameLayout layoutDottedlineCyclingComupter = ViewBindings.findChildViewById(rootView, id);
      if (layoutDottedlineCyclingComupter == null) {
        break missingId;
      }

      id = R.id.layoutDottedline_Motor;
      FrameLayout layoutDottedlineMotor = ViewBindings.findChildViewById(rootView, id);
      if (layoutDottedlineMotor == null) {
        break missingId;
      }

      id = R.id.layoutDottedline_Sensor;
      FrameLayout layoutDottedlineSensor = ViewBindings.findChildViewById(rootView, id);
      if (layoutDottedlineSensor == null) {
        break missingId;
      }

      // Reaching the Lottie lookups means all twelve earlier views were found.
      id = R.id.lottie_Battery;
      LottieAnimationView lottieBattery = ViewBindings.findChildViewById(rootView, id);
      if (lottieBattery == null) {
        break missingId;
      }

      id = R.id.lottie_Controller;
      LottieAnimationView lottieController = ViewBindings.findChildViewById(rootView, id);
      if (lottieController == null) {
        break missingId;
      }

      id = R.id.lottie_CyclingComupter;
      LottieAnimationView lottieCyclingComupter = ViewBindings.findChildViewById(rootView, id);
      if (lottieCyclingComupter == null) {
        break missingId;
      }

      id = R.id.lottie_Lighting;
      LottieAnimationView lottieLighting = ViewBindings.findChildViewById(rootView, id);
      if (lottieLighting == null) {
        break missingId;
      }

      id = R.id.lottie_Motor;
      LottieAnimationView lottieMotor = ViewBindings.findChildViewById(rootView, id);
      if (lottieMotor == null) {
        break missingId;
      }

      id = R.id.lottie_Sensor;
      LottieAnimationView lottieSensor = ViewBindings.findChildViewById(rootView, id);
      if (lottieSensor == null) {
        break missingId;
      }

      // Nine TextView lookups remain; tvSensor is last, so a layout missing only tvSensor runs all
      // 26 earlier lookups before failing.
      id = R.id.tvBattery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tvContent1;
      TextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.id.tvContent2;
      TextView tvContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent2 == null) {
        break missingId;
      }

      id = R.id.tvController;
      TextView tvController = ViewBindings.findChildViewById(rootView, id);
      if (tvController == null) {
        break missingId;
      }

      id = R.id.tvCyclingComupter;
      TextView tvCyclingComupter = ViewBindings.findChildViewById(rootView, id);
      if (tvCyclingComupter == null) {
        break missingId;
      }

      id = R.id.tvDisconnectDevice;
      TextView tvDisconnectDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDisconnectDevice == null) {
        break missingId;
      }

      id = R.id.tvLighting;
      TextView tvLighting = ViewBindings.findChildViewById(rootView, id);
      if (tvLighting == null) {
        break missingId;
      }

      id = R.id.tvMotor;
      TextView tvMotor = ViewBindings.findChildViewById(rootView, id);
      if (tvMotor == null) {
        break missingId;
      }

      id = R.id.tvSensor;
      TextView tvSensor = ViewBindings.findChildViewById(rootView, id);
      if (tvSensor == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root class throws ClassCastException only
      // after all 27 lookups succeed.
      return new ContentDiagprocessAeBinding((LinearLayout) rootView, btnDiagResult,
          imgStatsBattery, imgStatsController, imgStatsCyclingComupter, imgStatsLighting,
          imgStatsMotor, imgStatsSensor, layoutDottedlineBattery, layoutDottedlineController,
          layoutDottedlineCyclingComupter, layoutDottedlineMotor, layoutDottedlineSensor,
          lottieBattery, lottieController, lottieCyclingComupter, lottieLighting, lottieMotor,
          lottieSensor, tvBattery, tvContent1, tvContent2, tvController, tvCyclingComupter,
          tvDisconnectDevice, tvLighting, tvMotor, tvSensor);
    }
    // getResourceName gives the package:type/entry form, e.g. a missing tvMotor yields "Missing
    // required view with ID: com.galdador.ebiidiag:id/tvMotor".
    String missingId = rootView.getResources().getResourceName(id);
    // This NullPointerException signals a layout that does not match this binding, not a null
    // argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
