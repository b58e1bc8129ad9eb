/*
 * Inflates or binds fragment_podcast_intro, whose NestedScrollView root holds five ImageViews, a
 * Material Slider and five TextViews, and keeps a final reference to each. Both inflate overloads
 * delegate to bind. bind checks all eleven ids in field order and returns a fully populated
 * instance or throws, naming the first missing id. The binding only holds views; it sets no
 * listeners, text or slider values.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.slider.Slider;

/**
 * Holds the views of fragment_podcast_intro.
 */
public final class FragmentPodcastIntroBinding implements ViewBinding {
  /**
   * Not looked up like the children: it is the view passed to bind, cast to NestedScrollView.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * The buttons are plain ImageViews, and this class attaches no click handling to them.
   */
  @NonNull
  public final ImageView buttonFastForward;

  @NonNull
  public final ImageView buttonPlayPause;

  @NonNull
  public final ImageView buttonRewind;

  @NonNull
  public final ImageView buttonShare;

  @NonNull
  public final ImageView buttonSpeed;

  /**
   * Material Slider bound to R.id.slider; this class sets no range, value or listener on it.
   */
  @NonNull
  public final Slider slider;

  /**
   * The five TextViews keep whatever the layout gives them; the binding never writes to them.
   */
  @NonNull
  public final TextView textViewCurrentPosition;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewDuration;

  @NonNull
  public final TextView textViewMediaSubtitle;

  @NonNull
  public final TextView textViewMediaTitle;

  /**
   * Parameter order matches field order and the argument order in bind. Swapping two ImageView or
   * two TextView arguments would still compile but bind the wrong views.
   */
  public FragmentPodcastIntroBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView buttonFastForward, @NonNull ImageView buttonPlayPause,
      @NonNull ImageView buttonRewind, @NonNull ImageView buttonShare,
      @NonNull ImageView buttonSpeed, @NonNull Slider slider,
      @NonNull TextView textViewCurrentPosition, @NonNull TextView textViewDescription,
      @NonNull TextView textViewDuration, @NonNull TextView textViewMediaSubtitle,
      @NonNull TextView textViewMediaTitle) {
    this.rootView = rootView;
    this.buttonFastForward = buttonFastForward;
    this.buttonPlayPause = buttonPlayPause;
    this.buttonRewind = buttonRewind;
    this.buttonShare = buttonShare;
    this.buttonSpeed = buttonSpeed;
    this.slider = slider;
    this.textViewCurrentPosition = textViewCurrentPosition;
    this.textViewDescription = textViewDescription;
    this.textViewDuration = textViewDuration;
    this.textViewMediaSubtitle = textViewMediaSubtitle;
    this.textViewMediaTitle = textViewMediaTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root's layout attributes resolve from
    // parent; addView below attaches only on request.
    View root = inflater.inflate(R.layout.fragment_podcast_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastIntroBinding bind(@NonNull View rootView) {
    int id;
    // Eleven lookups share one exit: each sets id, looks the view up and breaks on null. If the
    // layout had every button but lacked slider, id would hold R.id.slider at the break, and the
    // five TextView checks would be skipped.
    missingId: {
      id = R.id.button_fast_forward;
      ImageView buttonFastForward = ViewBindings.findChildViewById(rootView, id);
      if (buttonFastForward == null) {
        break missingId;
      }

      id = R.id.button_play_pause;
      ImageView buttonPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayPause == null) {
        break missingId;
      }

      id = R.id.button_rewind;
      ImageView buttonRewind = ViewBindings.findChildViewById(rootView, id);
      if (buttonRewind == null) {
        break missingId;
      }

      id = R.id.button_share;
      ImageView buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.button_speed;
      ImageView buttonSpeed = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpeed == null) {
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

      id = R.id.text_view_description;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.text_view_duration;
      TextView textViewDuration = ViewBindings.findChildViewById(rootView, id);
      if (textViewDuration == null) {
        break missingId;
      }

      id = R.id.text_view_media_subtitle;
      TextView textViewMediaSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewMediaSubtitle == null) {
        break missingId;
      }

      id = R.id.text_view_media_title;
      TextView textViewMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewMediaTitle == null) {
        break missingId;
      }

      // Argument order must follow the constructor's; the four same-typed TextView arguments after
      // textViewCurrentPosition are easy to misplace.
      return new FragmentPodcastIntroBinding((NestedScrollView) rootView, buttonFastForward,
          buttonPlayPause, buttonRewind, buttonShare, buttonSpeed, slider, textViewCurrentPosition,
          textViewDescription, textViewDuration, textViewMediaSubtitle, textViewMediaTitle);
    }
    // Resolved through the root's Resources so the message names the missing view instead of
    // showing a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
