/*
 * Holds typed references to the views of the fragment_radio_player layout so callers can reach the
 * player controls, progress slider, cover image and text views without repeated lookups. A caller
 * either inflates the layout through one of the inflate overloads or passes an existing view tree
 * to bind, and both routes end in bind. Bind finds every required child by id in a fixed order and
 * hands them all to the constructor. The object keeps no state beyond these final references. It
 * fails fast with an exception naming the first id it cannot find, so a binding returned from bind
 * has every field non-null.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.mediarouter.app.EzMediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.slider.Slider;

public final class FragmentRadioPlayerBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageButton buttonAdd;

  @NonNull
  public final ImageButton buttonMore;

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

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final Guideline guidelineDuration;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ShapeableImageView imageViewMediaCover;

  @NonNull
  public final RelativeLayout layoutMediaInfo;

  @NonNull
  public final ConstraintLayout layoutProgress;

  @NonNull
  public final RelativeLayout layoutQueueTitle;

  @NonNull
  public final EzMediaRouteButton mediaRouteButton;

  /**
   * Not a separate child: bind sets this to the same root view object as rootView, so both fields
   * point to one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout playerLayout;

  @NonNull
  public final Slider slider;

  @NonNull
  public final TextView textViewCurrentPosition;

  @NonNull
  public final TextView textViewDuration;

  @NonNull
  public final TextView textViewLossLessHint;

  @NonNull
  public final TextView textViewMediaSubtitle;

  @NonNull
  public final TextView textViewMediaTitle;

  @NonNull
  public final TextView textViewQueueTitle;

  /**
   * Only stores the given references and checks nothing itself; the non-null guarantee comes from
   * bind, which is how both inflate overloads reach this constructor.
   */
  public FragmentRadioPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageButton buttonAdd,
      @NonNull ImageButton buttonMore, @NonNull ImageButton buttonNext,
      @NonNull ImageButton buttonPlayPause, @NonNull ImageButton buttonPrevious,
      @NonNull ImageButton buttonRepeatMode, @NonNull ImageButton buttonShare,
      @NonNull Guideline guidelineCenter, @NonNull Guideline guidelineDuration,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ShapeableImageView imageViewMediaCover, @NonNull RelativeLayout layoutMediaInfo,
      @NonNull ConstraintLayout layoutProgress, @NonNull RelativeLayout layoutQueueTitle,
      @NonNull EzMediaRouteButton mediaRouteButton, @NonNull ConstraintLayout playerLayout,
      @NonNull Slider slider, @NonNull TextView textViewCurrentPosition,
      @NonNull TextView textViewDuration, @NonNull TextView textViewLossLessHint,
      @NonNull TextView textViewMediaSubtitle, @NonNull TextView textViewMediaTitle,
      @NonNull TextView textViewQueueTitle) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.buttonAdd = buttonAdd;
    this.buttonMore = buttonMore;
    this.buttonNext = buttonNext;
    this.buttonPlayPause = buttonPlayPause;
    this.buttonPrevious = buttonPrevious;
    this.buttonRepeatMode = buttonRepeatMode;
    this.buttonShare = buttonShare;
    this.guidelineCenter = guidelineCenter;
    this.guidelineDuration = guidelineDuration;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewMediaCover = imageViewMediaCover;
    this.layoutMediaInfo = layoutMediaInfo;
    this.layoutProgress = layoutProgress;
    this.layoutQueueTitle = layoutQueueTitle;
    this.mediaRouteButton = mediaRouteButton;
    this.playerLayout = playerLayout;
    this.slider = slider;
    this.textViewCurrentPosition = textViewCurrentPosition;
    this.textViewDuration = textViewDuration;
    this.textViewLossLessHint = textViewLossLessHint;
    this.textViewMediaSubtitle = textViewMediaSubtitle;
    this.textViewMediaTitle = textViewMediaTitle;
    this.textViewQueueTitle = textViewQueueTitle;
  }

  /**
   * Returns the same object held in rootView, typed as ConstraintLayout rather than plain View so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment; with no container the inflater has
   * nothing to build the root's layout parameters from.
   */
  @NonNull
  public static FragmentRadioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is used
   * directly to add the view.
   */
  @NonNull
  public static FragmentRadioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters suited to it;
    // attachment stays false so the call returns the layout's own root rather than the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_radio_player, parent, false);
    // Attaching by hand after inflation keeps root pointing at the inflated view whether or not it
    // is added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView and builds the binding only if all are present;
   * rootView must be a ConstraintLayout or the cast further down throws ClassCastException.
   */
  @NonNull
  public static FragmentRadioPlayerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this labelled block and lands on the error code after it;
    // the block itself ends in a return, so success never reaches that code.
    missingId: {
      // findChildViewById searches the descendants of rootView, not rootView itself; the id is
      // assigned before the lookup so a miss leaves it set to this view's id.
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.button_add;
      ImageButton buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_more;
      ImageButton buttonMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonMore == null) {
        break missingId;
      }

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

      id = R.id.image_view_media_cover;
      ShapeableImageView imageViewMediaCover = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMediaCover == null) {
        break missingId;
      }

      id = R.id.layout_media_info;
      RelativeLayout layoutMediaInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMediaInfo == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      ConstraintLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layout_queue_title;
      RelativeLayout layoutQueueTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutQueueTitle == null) {
        break missingId;
      }

      id = R.id.media_route_button;
      EzMediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      // No lookup here: the root is used as the player layout, and this cast is where a root of
      // another type fails, after the earlier lookups have already succeeded.
      ConstraintLayout playerLayout = (ConstraintLayout) rootView;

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

      id = R.id.text_view_loss_less_hint;
      TextView textViewLossLessHint = ViewBindings.findChildViewById(rootView, id);
      if (textViewLossLessHint == null) {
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

      id = R.id.text_view_queue_title;
      TextView textViewQueueTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewQueueTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the root is cast again for the rootView
      // parameter, giving the same object as playerLayout.
      return new FragmentRadioPlayerBinding((ConstraintLayout) rootView, animationView, buttonAdd,
          buttonMore, buttonNext, buttonPlayPause, buttonPrevious, buttonRepeatMode, buttonShare,
          guidelineCenter, guidelineDuration, guidelineEnd, guidelineStart, imageViewMediaCover,
          layoutMediaInfo, layoutProgress, layoutQueueTitle, mediaRouteButton, playerLayout, slider,
          textViewCurrentPosition, textViewDuration, textViewLossLessHint, textViewMediaSubtitle,
          textViewMediaTitle, textViewQueueTitle);
    }
    // Example: if button_more is absent but animation_view and button_add are found, id still
    // holds R.id.button_more, and getResourceName turns it into its full package:id/button_more
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException rather than returning null, so callers never receive a
    // binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
