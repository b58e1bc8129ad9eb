/*
 * Inflates or binds fragment_podcast_search_result_channel and keeps final references to its
 * FrameLayout root, a LinearLayout found by linear_layout_empty, a ProgressBar and a RecyclerView.
 * Inflation delegates to bind. bind constructs the binding only when all three children are found
 * under the root and otherwise throws a NullPointerException naming the first missing one.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of fragment_podcast_search_result_channel.
 */
public final class FragmentPodcastSearchResultChannelBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutEmpty;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Performs no lookups; callers that bypass bind must supply non-null views themselves.
   */
  public FragmentPodcastSearchResultChannelBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearLayoutEmpty, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.linearLayoutEmpty = linearLayoutEmpty;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastSearchResultChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastSearchResultChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used for layout params only; it gains the view through addView only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_podcast_search_result_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastSearchResultChannelBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: linear_layout_empty, progress_bar, recycler_view. A missing
    // progress_bar leaves id at R.id.progress_bar, and recycler_view is not searched.
    missingId: {
      id = R.id.linear_layout_empty;
      LinearLayout linearLayoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutEmpty == null) {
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

      return new FragmentPodcastSearchResultChannelBinding((FrameLayout) rootView,
          linearLayoutEmpty, progressBar, recyclerView);
    }
    // Reached only through a break, so id names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
