/*
 * Inflates or binds fragment_podcast_new_channel_list and keeps final references to its
 * FrameLayout root plus an error TextView, a LinearLayout found by no_network_msg, a ProgressBar
 * and a RecyclerView. bind resolves the four children in turn. It either returns the binding or
 * throws a NullPointerException naming the first missing id.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of fragment_podcast_new_channel_list.
 */
public final class FragmentPodcastNewChannelListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final LinearLayout noNetworkMsg;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentPodcastNewChannelListBinding(@NonNull FrameLayout rootView,
      @NonNull TextView errorMsg, @NonNull LinearLayout noNetworkMsg,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.errorMsg = errorMsg;
    this.noNetworkMsg = noNetworkMsg;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastNewChannelListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached, and its root has no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastNewChannelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root. With true the inflater
    // would return the parent instead, which bind could not use.
    View root = inflater.inflate(R.layout.fragment_podcast_new_channel_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastNewChannelListBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, control leaves the block with id set to that view's id. For a
    // layout that has error_msg but no no_network_msg, the message names no_network_msg and
    // progress_bar is never checked.
    missingId: {
      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.no_network_msg;
      LinearLayout noNetworkMsg = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkMsg == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded; the root cast requires a FrameLayout.
      return new FragmentPodcastNewChannelListBinding((FrameLayout) rootView, errorMsg,
          noNetworkMsg, progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
