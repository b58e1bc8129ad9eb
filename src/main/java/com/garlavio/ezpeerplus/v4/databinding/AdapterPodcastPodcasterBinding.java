/*
 * Exposes the LinearLayout root, a ShapeableImageView and a TextView of a podcaster row as typed
 * fields. Inflation always goes through bind, which resolves the image and then the name under the
 * root and throws a NullPointerException naming the first one absent. The constructor is public,
 * but bind is the path that ensures every field is set.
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
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Holds the views of adapter_podcast_podcaster.
 */
public final class AdapterPodcastPodcasterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewPodcaster;

  @NonNull
  public final TextView name;

  public AdapterPodcastPodcasterBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView imageViewPodcaster, @NonNull TextView name) {
    this.rootView = rootView;
    this.imageViewPodcaster = imageViewPodcaster;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPodcastPodcasterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPodcastPodcasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that adding it to the parent stays optional; with
    // attachToParent true, a null parent cannot be used.
    View root = inflater.inflate(R.layout.adapter_podcast_podcaster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPodcastPodcasterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view_podcaster;
      // A view with this id that is not a ShapeableImageView fails the assignment with
      // ClassCastException.
      ShapeableImageView imageViewPodcaster = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPodcaster == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout for this cast to succeed.
      return new AdapterPodcastPodcasterBinding((LinearLayout) rootView, imageViewPodcaster, name);
    }
    // If the image is present but the name is not, id was last set to R.id.name, so that is the
    // name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
