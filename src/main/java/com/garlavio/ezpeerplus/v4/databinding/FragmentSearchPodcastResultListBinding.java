/*
 * Binds the views of the fragment_search_podcast_result_list layout: three radio buttons, a radio
 * group, a frame container, a linear layout and a progress bar. inflate builds the view tree and
 * hands its root to bind, which finds all seven children by ID and builds the binding from them.
 * bind can also take a root inflated elsewhere. Any absent ID stops binding with an exception that
 * names it.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class FragmentSearchPodcastResultListBinding implements ViewBinding {
  /**
   * Layout root; getRoot returns it, and the seven view fields were found beneath it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RadioButton channelSwitch;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RadioButton episodeSwitch;

  @NonNull
  public final LinearLayout linearLayoutEmpty;

  @NonNull
  public final RadioGroup podcastSearchType;

  @NonNull
  public final RadioButton podcasterSwitch;

  @NonNull
  public final ProgressBar progressBar;

  public FragmentSearchPodcastResultListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton channelSwitch, @NonNull FrameLayout container,
      @NonNull RadioButton episodeSwitch, @NonNull LinearLayout linearLayoutEmpty,
      @NonNull RadioGroup podcastSearchType, @NonNull RadioButton podcasterSwitch,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.channelSwitch = channelSwitch;
    this.container = container;
    this.episodeSwitch = episodeSwitch;
    this.linearLayoutEmpty = linearLayoutEmpty;
    this.podcastSearchType = podcastSearchType;
    this.podcasterSwitch = podcasterSwitch;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchPodcastResultListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root stays detached and its parent-dependent layout attributes
    // have nothing to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchPodcastResultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself, which bind needs;
    // attaching, when asked for, happens on the next step.
    View root = inflater.inflate(R.layout.fragment_search_podcast_result_list, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchPodcastResultListBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the code after the block knows which view was
    // absent.
    int id;
    // Each radio button is looked up on its own by ID, the same as the group, and binding fails on
    // the first one not found. For example, a layout lacking only episode_switch stops after
    // channel_switch and container succeed, and reports episode_switch.
    missingId: {
      id = R.id.channel_switch;
      RadioButton channelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (channelSwitch == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.episode_switch;
      RadioButton episodeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (episodeSwitch == null) {
        break missingId;
      }

      id = R.id.linear_layout_empty;
      LinearLayout linearLayoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutEmpty == null) {
        break missingId;
      }

      id = R.id.podcast_search_type;
      RadioGroup podcastSearchType = ViewBindings.findChildViewById(rootView, id);
      if (podcastSearchType == null) {
        break missingId;
      }

      id = R.id.podcaster_switch;
      RadioButton podcasterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (podcasterSwitch == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or a ClassCastException follows even
      // with all children present.
      return new FragmentSearchPodcastResultListBinding((ConstraintLayout) rootView, channelSwitch,
          container, episodeSwitch, linearLayoutEmpty, podcastSearchType, podcasterSwitch,
          progressBar);
    }
    // Reached only by a break, when id holds the absent view's ID; the name from getResourceName
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
