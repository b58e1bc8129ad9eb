/*
 * Wraps a section title row: a LinearLayout root and one TextView. inflate builds the view tree
 * and hands its root to bind. bind returns a binding only if the TextView exists under that root
 * and otherwise throws a NullPointerException with the id's resource name, so the field is never
 * null once constructed.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of adapter_podcaster_detail_episode_title.
 */
public final class AdapterPodcasterDetailEpisodeTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView episodeTitle;

  public AdapterPodcasterDetailEpisodeTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView episodeTitle) {
    this.rootView = rootView;
    this.episodeTitle = episodeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPodcasterDetailEpisodeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPodcasterDetailEpisodeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only. Attaching happens in the addView call when requested,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.adapter_podcaster_detail_episode_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPodcasterDetailEpisodeTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.episode_title;
      // A view with this id that is not a TextView makes the assignment throw ClassCastException.
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout for this cast.
      return new AdapterPodcasterDetailEpisodeTitleBinding((LinearLayout) rootView, episodeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
