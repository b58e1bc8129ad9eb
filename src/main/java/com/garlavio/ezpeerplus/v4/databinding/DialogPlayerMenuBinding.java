/*
 * Binds the dialog_player_menu layout to six typed fields: the ConstraintLayout root, two
 * ImageViews, an inner ConstraintLayout, a RecyclerView and a material Slider. Both inflate
 * overloads end in bind. bind looks up the five child ids in field order and hands them, with the
 * cast root, to the constructor. Any missing id stops bind with a NullPointerException that names
 * it, so no binding is built with a null field.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.slider.Slider;

public final class DialogPlayerMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewVolumeMax;

  @NonNull
  public final ImageView imageViewVolumeMute;

  /**
   * Same type as rootView, but filled from the layout_volume_control lookup, not from the root
   * cast.
   */
  @NonNull
  public final ConstraintLayout layoutVolumeControl;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Slider comes from the material components library. A view of another class under slider_volume
   * makes bind fail with ClassCastException at its assignment, rather than with the missing-view
   * exception.
   */
  @NonNull
  public final Slider sliderVolume;

  public DialogPlayerMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewVolumeMax, @NonNull ImageView imageViewVolumeMute,
      @NonNull ConstraintLayout layoutVolumeControl, @NonNull RecyclerView recyclerView,
      @NonNull Slider sliderVolume) {
    this.rootView = rootView;
    this.imageViewVolumeMax = imageViewVolumeMax;
    this.imageViewVolumeMute = imageViewVolumeMute;
    this.layoutVolumeControl = layoutVolumeControl;
    this.recyclerView = recyclerView;
    this.sliderVolume = sliderVolume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlayerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlayerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params. addView attaches it
    // afterwards when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_player_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlayerMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break exits here with id naming the failed view. For example, if image_view_volume_max
    // is found but image_view_volume_mute is not, id holds R.id.image_view_volume_mute and the
    // three later lookups never run.
    missingId: {
      id = R.id.image_view_volume_max;
      ImageView imageViewVolumeMax = ViewBindings.findChildViewById(rootView, id);
      if (imageViewVolumeMax == null) {
        break missingId;
      }

      id = R.id.image_view_volume_mute;
      ImageView imageViewVolumeMute = ViewBindings.findChildViewById(rootView, id);
      if (imageViewVolumeMute == null) {
        break missingId;
      }

      id = R.id.layout_volume_control;
      ConstraintLayout layoutVolumeControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutVolumeControl == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.slider_volume;
      Slider sliderVolume = ViewBindings.findChildViewById(rootView, id);
      if (sliderVolume == null) {
        break missingId;
      }

      // The root is cast only once all five lookups have passed, so a root of the wrong type
      // throws ClassCastException here.
      return new DialogPlayerMenuBinding((ConstraintLayout) rootView, imageViewVolumeMax,
          imageViewVolumeMute, layoutVolumeControl, recyclerView, sliderVolume);
    }
    // Builds the message from the full resource name of whichever id failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
