/*
 * Wraps one item of the episode detail interest list: a LinearLayout root with channel name,
 * episode name, thumbnail image and rating text. inflate creates the layout and hands the root to
 * bind, which resolves the four children by id in a fixed order and returns a binding only when
 * all four are present, otherwise throwing with the first absent id.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of adapter_episode_detail_interest.
 */
public final class AdapterEpisodeDetailInterestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView epName;

  @NonNull
  public final ImageView imageViewEpisodeThumb;

  @NonNull
  public final TextView rRated;

  public AdapterEpisodeDetailInterestBinding(@NonNull LinearLayout rootView,
      @NonNull TextView channelName, @NonNull TextView epName,
      @NonNull ImageView imageViewEpisodeThumb, @NonNull TextView rRated) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.epName = epName;
    this.imageViewEpisodeThumb = imageViewEpisodeThumb;
    this.rRated = rRated;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterEpisodeDetailInterestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterEpisodeDetailInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching gives the root layout parameters from that parent;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.adapter_episode_detail_interest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterEpisodeDetailInterestBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup and a break leaves it on the failing id: if
    // channel_name, ep_name and the thumbnail are found but r_rated is not, the message names
    // r_rated.
    missingId: {
      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.ep_name;
      TextView epName = ViewBindings.findChildViewById(rootView, id);
      if (epName == null) {
        break missingId;
      }

      id = R.id.image_view_episode_thumb;
      ImageView imageViewEpisodeThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEpisodeThumb == null) {
        break missingId;
      }

      id = R.id.r_rated;
      TextView rRated = ViewBindings.findChildViewById(rootView, id);
      if (rRated == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException; all four children
      // are non-null by this point.
      return new AdapterEpisodeDetailInterestBinding((LinearLayout) rootView, channelName, epName,
          imageViewEpisodeThumb, rRated);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The numeric id is turned into its package:type/entry resource name so the failure says which
    // view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
