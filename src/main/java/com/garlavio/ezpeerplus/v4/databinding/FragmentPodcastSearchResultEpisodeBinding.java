/*
 * Inflates or binds fragment_podcast_search_result_episode and keeps final references to its
 * FrameLayout root and four children: a FrameLayout found by fragment_container, a LinearLayout
 * found by linear_layout_empty, a ProgressBar and a RecyclerView. Both inflate overloads hand the
 * new view to bind. bind looks up each child by id and builds the binding only when all are
 * present, otherwise throwing with the missing view's resource name.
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
 * Holds the views of fragment_podcast_search_result_episode.
 */
public final class FragmentPodcastSearchResultEpisodeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * A second FrameLayout, found below rootView by R.id.fragment_container; it is separate from the
   * root even though both share a type.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout linearLayoutEmpty;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentPodcastSearchResultEpisodeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull LinearLayout linearLayoutEmpty,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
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
  public static FragmentPodcastSearchResultEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the layout is inflated standalone and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastSearchResultEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent because attach is false here; attaching, when
    // requested, is done by addView.
    View root = inflater.inflate(R.layout.fragment_podcast_search_result_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastSearchResultEpisodeBinding bind(@NonNull View rootView) {
    int id;
    // fragment_container is checked first, so a layout lacking it fails before
    // linear_layout_empty, progress_bar or recycler_view are looked up.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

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

      return new FragmentPodcastSearchResultEpisodeBinding((FrameLayout) rootView,
          fragmentContainer, linearLayoutEmpty, progressBar, recyclerView);
    }
    // id still holds the failed lookup, and getResourceName gives its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
