/*
 * Holds the activity_podcast_home_coach_mark tree: a FrameLayout root and one FrameLayout child
 * found by id. inflate creates the views and delegates to bind, which either returns the filled
 * holder or throws when the child is absent.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of activity_podcast_home_coach_mark.
 */
public final class ActivityPodcastHomeCoachMarkBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout coachMarkParent;

  public ActivityPodcastHomeCoachMarkBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout coachMarkParent) {
    this.rootView = rootView;
    this.coachMarkParent = coachMarkParent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPodcastHomeCoachMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPodcastHomeCoachMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout params here. The view is added in the following
    // step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_podcast_home_coach_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPodcastHomeCoachMarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A null result sends control past the block, where id still names coach_mark_parent for the
      // thrown message.
      id = R.id.coach_mark_parent;
      FrameLayout coachMarkParent = ViewBindings.findChildViewById(rootView, id);
      if (coachMarkParent == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a FrameLayout, otherwise it throws
      // ClassCastException.
      return new ActivityPodcastHomeCoachMarkBinding((FrameLayout) rootView, coachMarkParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
