/*
 * Wraps the content_diagprocess layout, whose root is a LinearLayout, and exposes each of its
 * required children as a final public field so callers reach them without repeated id lookups.
 * Both inflate overloads inflate the layout and hand the root to bind. bind resolves every child
 * in a fixed order, stops at the first one it cannot find and throws with that id's resource name.
 * The private constructor only stores what bind found, so a ContentDiagprocessBinding exists only
 * when every lookup succeeded. The fields are read-only references whose views belong to the
 * inflated hierarchy.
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

/**
 * Holds six groups by name suffix (Battery, Controller, CyclingComupter, Lighting, Motor, Sensor),
 * each with an ImageButton, a LottieAnimationView and a TextView, plus tvContent1, tvContent2 and
 * tvDisconnectDevice; the binding stores these views but sets no text, animation or listener on
 * them.
 */
public final class ContentDiagprocessBinding implements ViewBinding {
  /**
   * Outermost view of the inflated layout; bind casts its incoming root to LinearLayout, and
   * getRoot returns it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared and looked up as a TextView, so it is stored as one even though its name starts with
   * btn.
   */
  @NonNull
  public final TextView btnDiagResult;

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
   * Dotted-line frames exist for five of the six groups; there is no Lighting entry, so code
   * walking the groups cannot expect a frame for every one.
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
   * Only bind calls this, after every lookup has returned non-null, so each field is set once to a
   * real view and never reassigned.
   */
  private ContentDiagprocessBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDiagResult,
      @NonNull ImageButton imgStatsBattery, @NonNull ImageButton imgStatsController,
      @NonNull ImageButton imgStatsCyclingComupter, @NonNull ImageButton imgStatsLighting,
      @NonNull ImageButton imgStatsMotor, @NonNull ImageButton imgStatsSensor,
      @NonNull FrameLayout layoutDottedlineBattery, @NonNull FrameLayout layoutDottedlineController,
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
   * Returns the same LinearLayout bind received, so callers can pass it to setContentView or add
   * it to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is left
   * detached; the caller must add getRoot to a hierarchy.
   */
  @NonNull
  public static ContentDiagprocessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only so the root's layout params suit that container type;
   * attachToParent true requires a non-null parent, since addView is then called on it.
   */
  @NonNull
  public static ContentDiagprocessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so this call returns the layout root itself rather
    // than parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.content_diagprocess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy holds these ids, not only one made by inflate, but the root
   * must be a LinearLayout or the cast at construction throws ClassCastException. Lookups search
   * the root's children and their descendants, not the root itself.
   */
  @NonNull
  public static ContentDiagprocessBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btnDiagResult;
      TextView btnDiagResult = ViewBindings.findChildViewById(rootView, id);
      if (btnDiagResult == null) {
        break missingId;
      }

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

      // Reached only when all 27 lookups succeeded; arguments must follow the constructor's
      // parameter order, and since many share a type, a swapped pair would still compile.
      return new ContentDiagprocessBinding((LinearLayout) rootView, btnDiagResult, imgStatsBattery,
          imgStatsController, imgStatsCyclingComupter, imgStatsLighting, imgStatsMotor,
          imgStatsSensor, layoutDottedlineBattery, layoutDottedlineController,
          layoutDottedlineCyclingComupter, layoutDottedlineMotor, layoutDottedlineSensor,
          lottieBattery, lottieController, lottieCyclingComupter, lottieLighting, lottieMotor,
          lottieSensor, tvBattery, tvContent1, tvContent2, tvController, tvCyclingComupter,
          tvDisconnectDevice, tvLighting, tvMotor, tvSensor);
    }
    // After a break, id holds the first missing view's id in lookup order; for example, if both
    // lottie_Battery and tvSensor were absent, only lottie_Battery is reported because its check
    // runs first. getResourceName turns the int into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so bind never yields a partly filled binding; the message
    // is Missing required view with ID: followed by that name, ending for example in
    // id/lottie_Battery.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
