/*
 * Binds one podcast episode row: inflate loads adapter_podcast_episode and hands the view to bind,
 * which searches the root for fifteen children by id. The children cover playback, download,
 * collect, progress, rating, publish date and title, and bind stores them in final fields with the
 * ConstraintLayout root. Binding either returns a fully populated object or throws a
 * NullPointerException naming the first id it could not find. Callers keep the binding and use its
 * fields instead of searching the tree again.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdapterPodcastEpisodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView collectButton;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final FrameLayout downloadLayout;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final ShapeableImageView imageViewEpisodeThumb;

  @NonNull
  public final LinearLayout infoLayout;

  /**
   * Refers to the same object as rootView, because bind casts the root instead of searching for
   * it.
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
  public final RelativeLayout progressLayout;

  @NonNull
  public final TextView publishDate;

  @NonNull
  public final ImageView ratingView;

  @NonNull
  public final TextView title;

  public AdapterPodcastEpisodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView collectButton,
      @NonNull ImageView downloadButton, @NonNull FrameLayout downloadLayout,
      @NonNull ProgressBar downloadProgress, @NonNull ShapeableImageView imageViewEpisodeThumb,
      @NonNull LinearLayout infoLayout, @NonNull ConstraintLayout itemLayout,
      @NonNull ShapeableImageView maskView, @NonNull ImageView playButton,
      @NonNull TextView playInfo, @NonNull ProgressBar playProgress,
      @NonNull RelativeLayout progressLayout, @NonNull TextView publishDate,
      @NonNull ImageView ratingView, @NonNull TextView title) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.collectButton = collectButton;
    this.downloadButton = downloadButton;
    this.downloadLayout = downloadLayout;
    this.downloadProgress = downloadProgress;
    this.imageViewEpisodeThumb = imageViewEpisodeThumb;
    this.infoLayout = infoLayout;
    this.itemLayout = itemLayout;
    this.maskView = maskView;
    this.playButton = playButton;
    this.playInfo = playInfo;
    this.playProgress = playProgress;
    this.progressLayout = progressLayout;
    this.publishDate = publishDate;
    this.ratingView = ratingView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPodcastEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container and the row is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPodcastEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is the row root that
    // bind expects. Attaching, when requested, happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_podcast_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPodcastEpisodeBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each lookup assigns id first, and a null result breaks out with that id kept. For example,
    // if progressLayout is missing, the eleven lookups before it succeeded, id equals
    // R.id.progressLayout, and publishDate, ratingView and title are never searched. Most ids here
    // are camelCase, such as R.id.animationView, while the download list row uses
    // R.id.animation_view. Each id must match its own layout.
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.collectButton;
      ImageView collectButton = ViewBindings.findChildViewById(rootView, id);
      if (collectButton == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.downloadLayout;
      FrameLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.image_view_episode_thumb;
      ShapeableImageView imageViewEpisodeThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEpisodeThumb == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the first
      // seven lookups have succeeded.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.maskView;
      ShapeableImageView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playInfo;
      TextView playInfo = ViewBindings.findChildViewById(rootView, id);
      if (playInfo == null) {
        break missingId;
      }

      id = R.id.playProgress;
      ProgressBar playProgress = ViewBindings.findChildViewById(rootView, id);
      if (playProgress == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.publishDate;
      TextView publishDate = ViewBindings.findChildViewById(rootView, id);
      if (publishDate == null) {
        break missingId;
      }

      id = R.id.ratingView;
      ImageView ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This line is reached only after all fifteen lookups returned non-null, so every @NonNull
      // field holds a view.
      return new AdapterPodcastEpisodeBinding((ConstraintLayout) rootView, animationView,
          collectButton, downloadButton, downloadLayout, downloadProgress, imageViewEpisodeThumb,
          infoLayout, itemLayout, maskView, playButton, playInfo, playProgress, progressLayout,
          publishDate, ratingView, title);
    }
    // Turns the numeric id into its resource name so the exception message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
