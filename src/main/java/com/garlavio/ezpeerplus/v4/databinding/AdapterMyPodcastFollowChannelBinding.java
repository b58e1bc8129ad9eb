/*
 * Binds the adapter_my_podcast_follow_channel layout, giving typed access to a ShapeableImageView
 * and two text views, name and updateFrequency, under a ConstraintLayout root. The inflate
 * overloads build the tree from the layout resource and delegate to bind. bind checks the three
 * ids in order and throws, naming the first missing one, instead of returning a partial binding.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdapterMyPodcastFollowChannelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView updateFrequency;

  /**
   * Assigns the views without checks. Only bind ensures that they are non-null and belong to one
   * tree.
   */
  public AdapterMyPodcastFollowChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull TextView name,
      @NonNull TextView updateFrequency) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.name = name;
    this.updateFrequency = updateFrequency;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMyPodcastFollowChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMyPodcastFollowChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, and the parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.adapter_my_podcast_follow_channel, parent, false);
    // Callers asking to attach must supply a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMyPodcastFollowChannelBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.image_view;
      // Typed as ShapeableImageView. A view with this id of another type throws ClassCastException
      // at this assignment.
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.updateFrequency;
      TextView updateFrequency = ViewBindings.findChildViewById(rootView, id);
      if (updateFrequency == null) {
        break missingId;
      }

      // Requires the layout's top element to be a ConstraintLayout.
      return new AdapterMyPodcastFollowChannelBinding((ConstraintLayout) rootView, imageView, name,
          updateFrequency);
    }
    // The resource name, not the raw integer, goes into the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
