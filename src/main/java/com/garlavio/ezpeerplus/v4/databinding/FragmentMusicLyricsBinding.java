/*
 * Binds the music lyrics layout, holding one field for each required view so callers use fields
 * instead of repeated id lookups. Both inflate methods inflate the layout and pass its root to
 * bind. bind looks up every view by id in a fixed order and either builds the binding or throws,
 * naming the first id it could not find. The root must be a ConstraintLayout and is stored twice,
 * as rootView and as contentLayout. All fields are final and set once in the constructor, so a
 * binding keeps pointing at the view tree it was built from.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.slider.Slider;

public final class FragmentMusicLyricsBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the view getRoot returns; bind passes this same object again as
   * contentLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonNext;

  @NonNull
  public final ImageButton buttonPlayPause;

  @NonNull
  public final ImageButton buttonPrevious;

  @NonNull
  public final ImageButton buttonRepeatMode;

  @NonNull
  public final ImageButton buttonShare;

  /**
   * The root itself rather than a child found by id, so this field and rootView always refer to
   * one view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final Guideline guidelineDuration;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ConstraintLayout layoutProgress;

  @NonNull
  public final Slider slider;

  @NonNull
  public final TextView textViewCurrentPosition;

  @NonNull
  public final TextView textViewDuration;

  /**
   * Stores the references as given, without checking them; bind is the path that ensures every
   * argument has been found before this runs.
   */
  public FragmentMusicLyricsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonNext, @NonNull ImageButton buttonPlayPause,
      @NonNull ImageButton buttonPrevious, @NonNull ImageButton buttonRepeatMode,
      @NonNull ImageButton buttonShare, @NonNull ConstraintLayout contentLayout,
      @NonNull FragmentContainerView fragmentContainerView,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineCenter,
      @NonNull Guideline guidelineDuration, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart,
      @NonNull ConstraintLayout layoutProgress, @NonNull Slider slider,
      @NonNull TextView textViewCurrentPosition, @NonNull TextView textViewDuration) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonPlayPause = buttonPlayPause;
    this.buttonPrevious = buttonPrevious;
    this.buttonRepeatMode = buttonRepeatMode;
    this.buttonShare = buttonShare;
    this.contentLayout = contentLayout;
    this.fragmentContainerView = fragmentContainerView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineCenter = guidelineCenter;
    this.guidelineDuration = guidelineDuration;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.layoutProgress = layoutProgress;
    this.slider = slider;
    this.textViewCurrentPosition = textViewCurrentPosition;
    this.textViewDuration = textViewDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicLyricsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout parameters have nothing to be resolved against, and
    // the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicLyricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false lets the parent supply layout
    // parameters while the layout's own root is what comes back. That root, not the parent, is
    // then attached by hand and passed to bind.
    View root = inflater.inflate(R.layout.fragment_music_lyrics, parent, false);
    if (attachToParent) {
      // parent may be null in general, but a call with attachToParent true and a null parent fails
      // at this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicLyricsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each failed lookup leaves id holding that view's id and breaks past the return to the throw
    // below, so only the first missing view in this order is reported. For example, if button_next
    // is found but button_play_pause is not, id holds button_play_pause's value when the break
    // happens.
    missingId: {
      id = R.id.button_next;
      ImageButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_play_pause;
      ImageButton buttonPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayPause == null) {
        break missingId;
      }

      id = R.id.button_previous;
      ImageButton buttonPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrevious == null) {
        break missingId;
      }

      id = R.id.button_repeat_mode;
      ImageButton buttonRepeatMode = ViewBindings.findChildViewById(rootView, id);
      if (buttonRepeatMode == null) {
        break missingId;
      }

      id = R.id.button_share;
      ImageButton buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      // The root is cast instead of looked up by id. A root that is not a ConstraintLayout fails
      // here with a ClassCastException, and only after all five buttons have been found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.guideline_duration;
      Guideline guidelineDuration = ViewBindings.findChildViewById(rootView, id);
      if (guidelineDuration == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      ConstraintLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.text_view_current_position;
      TextView textViewCurrentPosition = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrentPosition == null) {
        break missingId;
      }

      id = R.id.text_view_duration;
      TextView textViewDuration = ViewBindings.findChildViewById(rootView, id);
      if (textViewDuration == null) {
        break missingId;
      }

      // contentLayout goes in twice, filling both the rootView and the contentLayout parameters.
      return new FragmentMusicLyricsBinding(contentLayout, buttonNext, buttonPlayPause,
          buttonPrevious, buttonRepeatMode, buttonShare, contentLayout, fragmentContainerView,
          guidelineBottom, guidelineCenter, guidelineDuration, guidelineEnd, guidelineStart,
          layoutProgress, slider, textViewCurrentPosition, textViewDuration);
    }
    // Turns the numeric id into its full resource name, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
