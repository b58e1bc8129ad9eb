/*
 * Gathers the views of an episode row into typed final fields, so adapter code can update a row
 * without repeated lookups. These are a Lottie animation, a thumbnail, play, download and collect
 * buttons, two progress bars, several text fields and some containers. bind looks up the fifteen
 * children under the LinearLayout root one by one, in alphabetical order of their id names. It
 * stops at the first absent child and throws a NullPointerException carrying that child's resource
 * name. The constructor takes the views by position in the same order, so adding or removing a
 * view means changing the field, the parameter list, the lookup and the call together.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of adapter_podcaster_detail_episode.
 */
public final class AdapterPodcasterDetailEpisodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  /**
   * Typed as plain View, so any widget class with the bottom_divider id satisfies bind.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView collectButton;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final ImageView imageViewEpisodeThumb;

  @NonNull
  public final LinearLayout infoLayout;

  /**
   * Like bottomDivider, this is typed as plain View, so bind accepts any widget with this id.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView playInfo;

  @NonNull
  public final ProgressBar playProgress;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final TextView publishDate;

  @NonNull
  public final TextView rRated;

  @NonNull
  public final TextView title;

  /**
   * Parameter order matches the field order and the argument order in bind. Swapping two of the
   * same type, such as the two ProgressBars, would compile but bind the wrong views.
   */
  public AdapterPodcasterDetailEpisodeBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull View bottomDivider,
      @NonNull ImageView collectButton, @NonNull ImageView downloadButton,
      @NonNull ProgressBar downloadProgress, @NonNull ImageView imageViewEpisodeThumb,
      @NonNull LinearLayout infoLayout, @NonNull View maskView, @NonNull ImageView playButton,
      @NonNull TextView playInfo, @NonNull ProgressBar playProgress,
      @NonNull FrameLayout progressLayout, @NonNull TextView publishDate, @NonNull TextView rRated,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.bottomDivider = bottomDivider;
    this.collectButton = collectButton;
    this.downloadButton = downloadButton;
    this.downloadProgress = downloadProgress;
    this.imageViewEpisodeThumb = imageViewEpisodeThumb;
    this.infoLayout = infoLayout;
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPodcasterDetailEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPodcasterDetailEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached. addView runs only when attachToParent is true, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.adapter_podcaster_detail_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPodcasterDetailEpisodeBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after any break it holds the first absent id.
    int id;
    missingId: {
      id = R.id.animation_view;
      // Each lookup is cast to the local's type, so a view with the right id but a different class
      // fails with ClassCastException instead of reaching the missing-id path.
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

      id = R.id.download_progress;
      // downloadProgress and playProgress are both ProgressBars, told apart only by id.
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.image_view_episode_thumb;
      ImageView imageViewEpisodeThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEpisodeThumb == null) {
        break missingId;
      }

      id = R.id.info_layout;
      // infoLayout is a nested LinearLayout found by id, separate from the root LinearLayout.
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.progress_layout;
      // progressLayout must be a FrameLayout; a different container type under this id fails the
      // assignment.
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.publish_date;
      TextView publishDate = ViewBindings.findChildViewById(rootView, id);
      if (publishDate == null) {
        break missingId;
      }

      id = R.id.r_rated;
      TextView rRated = ViewBindings.findChildViewById(rootView, id);
      if (rRated == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This is reached only after all fifteen lookups succeed, and the root must be a
      // LinearLayout for the cast.
      return new AdapterPodcasterDetailEpisodeBinding((LinearLayout) rootView, animationView,
          bottomDivider, collectButton, downloadButton, downloadProgress, imageViewEpisodeThumb,
          infoLayout, maskView, playButton, playInfo, playProgress, progressLayout, publishDate,
          rRated, title);
    }
    // For example, a row lacking both publish_date and title stops at publish_date, the earlier
    // check, so only that name appears. Once it is present, title is reported on the next bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
