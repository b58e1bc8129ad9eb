/*
 * Binds activity_video: a FrameLayout root with a StyledPlayerView and a ProgressBar. inflate
 * creates the views, and bind locates both children by id, returning the holder or throwing on the
 * first one not found.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * Holds the views of activity_video.
 */
public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final ProgressBar progress;

  public ActivityVideoBinding(@NonNull FrameLayout rootView, @NonNull StyledPlayerView playerView,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only contributes layout params. Attaching happens next and
    // requires parent to be non-null when it is requested.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    int id;
    // The player view is looked up first, so a layout lacking both views reports player_view. Each
    // break skips the constructor and reaches the throw with id already set.
    missingId: {
      id = R.id.player_view;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the layout's top view is of another
      // type.
      return new ActivityVideoBinding((FrameLayout) rootView, playerView, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
