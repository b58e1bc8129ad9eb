/*
 * Exposes the views of the fragment_podcast_recent_played_list layout as typed final fields.
 * inflate loads the layout and passes its root to bind, which looks up four child views by id,
 * reuses the root itself as fragmentContainer, and constructs the instance only when every lookup
 * succeeds; the first missing id throws a NullPointerException naming it.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class FragmentPodcastRecentPlayedListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final LinearLayout emptyMsg;

  /**
   * Not a separate view: bind fills it with the root, so it is always the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout fragmentContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentPodcastRecentPlayedListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView count, @NonNull LinearLayout emptyMsg,
      @NonNull ConstraintLayout fragmentContainer, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.count = count;
    this.emptyMsg = emptyMsg;
    this.fragmentContainer = fragmentContainer;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastRecentPlayedListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastRecentPlayedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_podcast_recent_played_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastRecentPlayedListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that a break out of this block leaves it pointing at the
    // view that was not found.
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.empty_msg;
      LinearLayout emptyMsg = ViewBindings.findChildViewById(rootView, id);
      if (emptyMsg == null) {
        break missingId;
      }

      // The cast comes before progress_bar is searched, so a root that is not a ConstraintLayout
      // throws ClassCastException here even when later views are missing.
      ConstraintLayout fragmentContainer = (ConstraintLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // A match only needs to be some RecyclerView, including a subclass; a different class fails
      // with ClassCastException at this assignment.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentPodcastRecentPlayedListBinding((ConstraintLayout) rootView, count, emptyMsg,
          fragmentContainer, progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
