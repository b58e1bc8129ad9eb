/*
 * Exposes the views of the fragment_podcast_player layout as typed final fields, so callers reach
 * them without repeated lookups. Both inflate overloads load the layout and pass its root to bind.
 * bind resolves twenty-two child views by id in a fixed order, takes the root itself as
 * playerLayout, and then calls the constructor. The first absent id stops bind with a
 * NullPointerException naming that id, so an instance exists only when every required view was
 * found.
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

/**
 * Implementing ViewBinding lets generic code reach the inflated tree through getRoot without
 * knowing this concrete type.
 */
public final class FragmentPodcastPlayerBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind stores this same object in playerLayout too, so the two fields
   * always point at one view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonCollect;

  @NonNull
  public final ImageButton buttonFastForward;

  @NonNull
  public final ImageButton buttonMore;

  @NonNull
  public final ImageButton buttonPlayPause;

  @NonNull
  public final ImageButton buttonRewind;

  @NonNull
  public final ImageButton buttonShare;

  @NonNull
  public final ImageButton buttonSpeed;

  /**
   * The four Guideline fields are required like the visible views, so deleting any of them from
   * the layout makes bind fail rather than leave the field null.
   */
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

  @NonNull
  public final ConstraintLayout playerLayout;

  @NonNull
  public final Slider slider;

  @NonNull
  public final TextView textViewCurrentPosition;

  @NonNull
  public final TextView textViewDuration;

  @NonNull
  public final TextView textViewMediaSubtitle;

  @NonNull
  public final TextView textViewMediaTitle;

  @NonNull
  public final TextView textViewQueueTitle;

  /**
   * Stores each reference as given and checks nothing; bind calls it only after every lookup has
   * passed its null check, which keeps the NonNull annotations true.
   */
  public FragmentPodcastPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonCollect, @NonNull ImageButton buttonFastForward,
      @NonNull ImageButton buttonMore, @NonNull ImageButton buttonPlayPause,
      @NonNull ImageButton buttonRewind, @NonNull ImageButton buttonShare,
      @NonNull ImageButton buttonSpeed, @NonNull Guideline guidelineCenter,
      @NonNull Guideline guidelineDuration, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ShapeableImageView imageViewMediaCover,
      @NonNull RelativeLayout layoutMediaInfo, @NonNull ConstraintLayout layoutProgress,
      @NonNull RelativeLayout layoutQueueTitle, @NonNull EzMediaRouteButton mediaRouteButton,
      @NonNull ConstraintLayout playerLayout, @NonNull Slider slider,
      @NonNull TextView textViewCurrentPosition, @NonNull TextView textViewDuration,
      @NonNull TextView textViewMediaSubtitle, @NonNull TextView textViewMediaTitle,
      @NonNull TextView textViewQueueTitle) {
    this.rootView = rootView;
    this.buttonCollect = buttonCollect;
    this.buttonFastForward = buttonFastForward;
    this.buttonMore = buttonMore;
    this.buttonPlayPause = buttonPlayPause;
    this.buttonRewind = buttonRewind;
    this.buttonShare = buttonShare;
    this.buttonSpeed = buttonSpeed;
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
    this.textViewMediaSubtitle = textViewMediaSubtitle;
    this.textViewMediaTitle = textViewMediaTitle;
    this.textViewQueueTitle = textViewQueueTitle;
  }

  /**
   * Returns the top of the inflated tree, the same object as playerLayout; every other field is a
   * view found beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no parent-derived layout params and stays detached, so the caller
   * must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentPodcastPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since the true branch calls addView on
   * it.
   */
  @NonNull
  public static FragmentPodcastPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the inflated root, whereas true would make inflate
    // return parent instead; parent, when present, still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_podcast_player, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if a required view is missing the root has already been
      // added to parent when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be non-null and a ConstraintLayout containing all twenty-two required ids;
   * anything less ends in an exception, never a partial binding.
   */
  @NonNull
  public static FragmentPodcastPlayerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the message can name exactly the
    // view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; only the path where
    // all lookups succeed returns from inside it.
    missingId: {
      id = R.id.button_collect;
      // findChildViewById searches the views under rootView, not rootView itself, and yields null
      // when none has the id; a match of the wrong class fails with ClassCastException at this
      // assignment instead.
      ImageButton buttonCollect = ViewBindings.findChildViewById(rootView, id);
      if (buttonCollect == null) {
        break missingId;
      }

      // Order matters for the message: if button_collect is found but button_fast_forward is not,
      // id still holds R.id.button_fast_forward at the break and no later lookup runs.
      id = R.id.button_fast_forward;
      ImageButton buttonFastForward = ViewBindings.findChildViewById(rootView, id);
      if (buttonFastForward == null) {
        break missingId;
      }

      id = R.id.button_more;
      ImageButton buttonMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonMore == null) {
        break missingId;
      }

      id = R.id.button_play_pause;
      ImageButton buttonPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayPause == null) {
        break missingId;
      }

      id = R.id.button_rewind;
      ImageButton buttonRewind = ViewBindings.findChildViewById(rootView, id);
      if (buttonRewind == null) {
        break missingId;
      }

      id = R.id.button_share;
      ImageButton buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.button_speed;
      ImageButton buttonSpeed = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpeed == null) {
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

      // No lookup and no null check here: the root is cast directly, so a root of another class
      // throws ClassCastException at this line instead of the missing-id error.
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

      // Every local is non-null by now; the first argument casts rootView again, giving the same
      // object as playerLayout.
      return new FragmentPodcastPlayerBinding((ConstraintLayout) rootView, buttonCollect,
          buttonFastForward, buttonMore, buttonPlayPause, buttonRewind, buttonShare, buttonSpeed,
          guidelineCenter, guidelineDuration, guidelineEnd, guidelineStart, imageViewMediaCover,
          layoutMediaInfo, layoutProgress, layoutQueueTitle, mediaRouteButton, playerLayout, slider,
          textViewCurrentPosition, textViewDuration, textViewMediaSubtitle, textViewMediaTitle,
          textViewQueueTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the case traced
    // above yields a name ending in id/button_fast_forward; an id it cannot resolve makes it throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
