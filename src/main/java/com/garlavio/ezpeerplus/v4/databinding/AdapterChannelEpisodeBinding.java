/*
 * Binds the adapter_channel_episode layout, a ConstraintLayout row holding seventeen named child
 * views: a Lottie animation, several image views, two progress bars, text fields and their
 * containers. inflate builds the tree from the layout and passes it to bind. bind checks each
 * child in a fixed order and stops at the first absent one with a NullPointerException naming its
 * resource. When every lookup succeeds, the views go to the constructor in the same order and are
 * kept in final fields, so a binding refers to exactly one inflated tree.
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

public final class AdapterChannelEpisodeBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to ConstraintLayout; a root of another class fails
   * there with ClassCastException before any binding exists.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  /**
   * Declared as plain View, so any view class carrying the bottom_divider ID satisfies the lookup.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView collectButton;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final FrameLayout downloadLayout;

  @NonNull
  public final ProgressBar downloadProgress;

  /**
   * Found among the root's descendants, so it is a separate view from rootView.
   */
  @NonNull
  public final ConstraintLayout episodeLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ShapeableImageView maskView;

  @NonNull
  public final ShapeableImageView pic;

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

  /**
   * Assigns the eighteen arguments to their fields unchanged and checks none of them, so callers
   * bypassing bind must supply non-null views in this parameter order.
   */
  public AdapterChannelEpisodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull View bottomDivider,
      @NonNull ImageView collectButton, @NonNull ImageView downloadButton,
      @NonNull FrameLayout downloadLayout, @NonNull ProgressBar downloadProgress,
      @NonNull ConstraintLayout episodeLayout, @NonNull LinearLayout infoLayout,
      @NonNull ShapeableImageView maskView, @NonNull ShapeableImageView pic,
      @NonNull ImageView playButton, @NonNull TextView playInfo, @NonNull ProgressBar playProgress,
      @NonNull RelativeLayout progressLayout, @NonNull TextView publishDate,
      @NonNull ImageView ratingView, @NonNull TextView title) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.bottomDivider = bottomDivider;
    this.collectButton = collectButton;
    this.downloadButton = downloadButton;
    this.downloadLayout = downloadLayout;
    this.downloadProgress = downloadProgress;
    this.episodeLayout = episodeLayout;
    this.infoLayout = infoLayout;
    this.maskView = maskView;
    this.pic = pic;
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
  public static AdapterChannelEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterChannelEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; the parent, when given, only lends layout params, and addView does
    // the attaching so it happens once. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.adapter_channel_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterChannelEpisodeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each lookup first stores its ID in id, so the break jumps out with id naming the view that
    // failed. A layout missing both download_progress and title reports download_progress, since
    // it is checked sixth and title last.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.collect_button;
      ImageView collectButton = ViewBindings.findChildViewById(rootView, id);
      if (collectButton == null) {
        break missingId;
      }

      id = R.id.download_button;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.download_layout;
      FrameLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.download_progress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.episode_layout;
      ConstraintLayout episodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (episodeLayout == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.mask_view;
      ShapeableImageView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.pic;
      ShapeableImageView pic = ViewBindings.findChildViewById(rootView, id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      // Uses the camelCase ID playInfo, unlike the underscore IDs around it, so the layout must
      // declare the view under exactly that name.
      id = R.id.playInfo;
      TextView playInfo = ViewBindings.findChildViewById(rootView, id);
      if (playInfo == null) {
        break missingId;
      }

      id = R.id.play_progress;
      ProgressBar playProgress = ViewBindings.findChildViewById(rootView, id);
      if (playProgress == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.publish_date;
      TextView publishDate = ViewBindings.findChildViewById(rootView, id);
      if (publishDate == null) {
        break missingId;
      }

      id = R.id.rating_view;
      ImageView ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups return non-null, so every field of the new
      // binding is set.
      return new AdapterChannelEpisodeBinding((ConstraintLayout) rootView, animationView,
          bottomDivider, collectButton, downloadButton, downloadLayout, downloadProgress,
          episodeLayout, infoLayout, maskView, pic, playButton, playInfo, playProgress,
          progressLayout, publishDate, ratingView, title);
    }
    // Resolves id to its package:type/entry name for the message; if id has no resource name,
    // getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
