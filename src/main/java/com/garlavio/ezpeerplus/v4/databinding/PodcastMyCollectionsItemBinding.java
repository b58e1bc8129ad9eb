/*
 * Gives typed access to the views of the podcast_my_collections_item layout, whose root is a
 * ConstraintLayout. The inflate overloads create the tree and pass it to bind. bind checks fifteen
 * required children in a fixed order and builds the object only after all are found. The root is
 * stored twice, as rootView and as itemLayout, so both fields refer to one view and a change made
 * through either shows in both.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public final class PodcastMyCollectionsItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A LottieAnimationView from the Lottie library. bind requires it like every other child, so a
   * layout without this ID fails to bind.
   */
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
  public final ConstraintLayout infoLayout;

  /**
   * Not a separate child. bind assigns the root itself here, so for instances made by bind this is
   * the same object as rootView.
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
  public final ImageView rRated;

  @NonNull
  public final TextView title;

  /**
   * Parameters come in the same order in which bind resolves the views, and they are stored
   * unchecked. The itemLayout and rootView identity holds only when the same view is passed for
   * both.
   */
  public PodcastMyCollectionsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView collectButton,
      @NonNull ImageView downloadButton, @NonNull FrameLayout downloadLayout,
      @NonNull ProgressBar downloadProgress, @NonNull ShapeableImageView imageViewEpisodeThumb,
      @NonNull ConstraintLayout infoLayout, @NonNull ConstraintLayout itemLayout,
      @NonNull ShapeableImageView maskView, @NonNull ImageView playButton,
      @NonNull TextView playInfo, @NonNull ProgressBar playProgress,
      @NonNull RelativeLayout progressLayout, @NonNull TextView publishDate,
      @NonNull ImageView rRated, @NonNull TextView title) {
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
    this.rRated = rRated;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastMyCollectionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodcastMyCollectionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params. Attaching happens separately below, so bind always
    // receives the freshly inflated root.
    View root = inflater.inflate(R.layout.podcast_my_collections_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodcastMyCollectionsItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup. For example, if downloadLayout is missing, the four
    // lookups before it succeed, id stays at R.id.downloadLayout, and that name appears in the
    // thrown message.
    int id;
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
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // The item's own ID is not searched for; the root is cast and reused instead. A root that is
      // not a ConstraintLayout therefore throws ClassCastException here, before the remaining
      // lookups run.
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

      id = R.id.r_rated;
      ImageView rRated = ViewBindings.findChildViewById(rootView, id);
      if (rRated == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view. The root is cast again for rootView,
      // giving the same object as itemLayout.
      return new PodcastMyCollectionsItemBinding((ConstraintLayout) rootView, animationView,
          collectButton, downloadButton, downloadLayout, downloadProgress, imageViewEpisodeThumb,
          infoLayout, itemLayout, maskView, playButton, playInfo, playProgress, progressLayout,
          publishDate, rRated, title);
    }
    // Converts the numeric ID of the first missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
