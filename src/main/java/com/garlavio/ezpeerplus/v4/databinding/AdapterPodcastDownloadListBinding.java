/*
 * Binds one row of the podcast download list: inflate loads adapter_podcast_download_list and
 * hands the view to bind, which searches the root for eleven children by id and stores them in
 * final fields with the ConstraintLayout root. Callers then reach the thumbnail, mask, Lottie
 * animation, play and delete buttons, progress bar, rating image, size and title through these
 * fields. A missing child aborts binding with a NullPointerException naming its id.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdapterPodcastDownloadListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ShapeableImageView imageViewEpisodeThumb;

  @NonNull
  public final LinearLayout infoLayout;

  /**
   * Refers to the same object as rootView, because bind casts the root instead of looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ShapeableImageView maskView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView playInfo;

  @NonNull
  public final ProgressBar playProgress;

  @NonNull
  public final ImageView ratingView;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView title;

  public AdapterPodcastDownloadListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView deleteButton,
      @NonNull ShapeableImageView imageViewEpisodeThumb, @NonNull LinearLayout infoLayout,
      @NonNull ConstraintLayout itemLayout, @NonNull ShapeableImageView maskView,
      @NonNull ImageView playButton, @NonNull TextView playInfo, @NonNull ProgressBar playProgress,
      @NonNull ImageView ratingView, @NonNull TextView size, @NonNull TextView title) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.deleteButton = deleteButton;
    this.imageViewEpisodeThumb = imageViewEpisodeThumb;
    this.infoLayout = infoLayout;
    this.itemLayout = itemLayout;
    this.maskView = maskView;
    this.playButton = playButton;
    this.playInfo = playInfo;
    this.playProgress = playProgress;
    this.ratingView = ratingView;
    this.size = size;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPodcastDownloadListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and the row stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPodcastDownloadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens below when requested, so bind
    // always gets the row root rather than the parent. A non-null parent is needed when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_podcast_download_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPodcastDownloadListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The lookups run in a fixed order, with id assigned before each one. For example, if
    // delete_button is absent, animation_view has already been found, id equals R.id.delete_button
    // at the break, and the later children are never searched.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.image_view_episode_thumb;
      ShapeableImageView imageViewEpisodeThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEpisodeThumb == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here. This runs after the
      // first four lookups, so a missing earlier child is reported first.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.mask_view;
      ShapeableImageView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.play_info;
      TextView playInfo = ViewBindings.findChildViewById(rootView, id);
      if (playInfo == null) {
        break missingId;
      }

      id = R.id.play_progress;
      ProgressBar playProgress = ViewBindings.findChildViewById(rootView, id);
      if (playProgress == null) {
        break missingId;
      }

      id = R.id.rating_view;
      ImageView ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This line is reached only when every lookup returned non-null, which is what lets all
      // fields be declared @NonNull.
      return new AdapterPodcastDownloadListBinding((ConstraintLayout) rootView, animationView,
          deleteButton, imageViewEpisodeThumb, infoLayout, itemLayout, maskView, playButton,
          playInfo, playProgress, ratingView, size, title);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
