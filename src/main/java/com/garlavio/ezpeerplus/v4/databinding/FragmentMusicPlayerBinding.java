/*
 * Binds the music player layout, keeping one final field for each required view, including the
 * cover image, the title and subtitle text, the queue title, the progress slider and the playback
 * buttons. Both inflate methods inflate the layout and pass the root to bind. bind finds each
 * child by id in a fixed order and returns a binding only when all of them are present. Otherwise
 * it throws a NullPointerException naming the first absent id. The root is cast to
 * ConstraintLayout and stored both as rootView and as playerLayout. The constructor only copies
 * its arguments into fields, so bind is what guarantees none of them is null.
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

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.slider.Slider;

public final class FragmentMusicPlayerBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind passes the same object here and as
   * playerLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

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

  /**
   * Typed as EzMediaRouteButton, so the layout must declare that exact class under
   * media_route_button. A view of another type under that id fails the cast when bind assigns it.
   */
  @NonNull
  public final EzMediaRouteButton mediaRouteButton;

  /**
   * The root itself rather than a child found by id, so this field and rootView always refer to
   * one view.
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
   * Assigns each argument to its field in the declared order, without checks; the order must match
   * the call in bind, because several arguments share a type and a swap would still compile.
   */
  public FragmentMusicPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonAdd, @NonNull ImageButton buttonMore,
      @NonNull ImageButton buttonNext, @NonNull ImageButton buttonPlayPause,
      @NonNull ImageButton buttonPrevious, @NonNull ImageButton buttonRepeatMode,
      @NonNull ImageButton buttonShare, @NonNull Guideline guidelineCenter,
      @NonNull Guideline guidelineDuration, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ShapeableImageView imageViewMediaCover,
      @NonNull RelativeLayout layoutMediaInfo, @NonNull ConstraintLayout layoutProgress,
      @NonNull RelativeLayout layoutQueueTitle,
      @NonNull EzMediaRouteButton mediaRouteButton, @NonNull ConstraintLayout playerLayout,
      @NonNull Slider slider,
      @NonNull TextView textViewCurrentPosition, @NonNull TextView textViewDuration,
      @NonNull TextView textViewLossLessHint, @NonNull TextView textViewMediaSubtitle,
      @NonNull TextView textViewMediaTitle, @NonNull TextView textViewQueueTitle) {
    this.rootView = rootView;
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's own layout parameters are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent only supplies layout
    // parameters, and the layout's own root is what comes back and what bind receives.
    View root = inflater.inflate(R.layout.fragment_music_player, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation. A null parent with attachToParent true fails here,
      // before any binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup records its id before searching, so a break leaves id naming the view that was
    // missing and skips the return. For example, with every view present except slider, the run
    // passes the media_route_button check, casts the root, then breaks with id set to R.id.slider.
    missingId: {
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

      // The root is cast rather than looked up. This happens after the first seventeen lookups
      // succeed, so a missing child among those is reported before a wrong root type is.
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

      // playerLayout is passed both as the root and as the playerLayout field. The argument order
      // mirrors the constructor's parameter list one for one.
      return new FragmentMusicPlayerBinding(playerLayout, buttonAdd, buttonMore,
          buttonNext, buttonPlayPause, buttonPrevious, buttonRepeatMode, buttonShare,
          guidelineCenter, guidelineDuration, guidelineEnd, guidelineStart, imageViewMediaCover,
          layoutMediaInfo, layoutProgress, layoutQueueTitle, mediaRouteButton, playerLayout, slider,
          textViewCurrentPosition, textViewDuration, textViewLossLessHint, textViewMediaSubtitle,
          textViewMediaTitle, textViewQueueTitle);
    }
    // Turns the numeric id into its full resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing required views are reported as a NullPointerException carrying the resource name,
    // not as a null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
