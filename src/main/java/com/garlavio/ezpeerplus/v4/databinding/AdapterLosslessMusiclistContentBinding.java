/*
 * Holds typed references to a list row whose LinearLayout root contains an ImageView and a
 * TextView, so adapter code can reach them without repeated lookups. Both inflate overloads end in
 * bind, which looks up each child by id and either returns a fully filled binding or throws, so
 * every field of a constructed instance is non-null.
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
 * Holds the views of adapter_lossless_musiclist_content.
 */
public final class AdapterLosslessMusiclistContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewTrackList;

  @NonNull
  public final TextView name;

  public AdapterLosslessMusiclistContentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewTrackList, @NonNull TextView name) {
    this.rootView = rootView;
    this.imageViewTrackList = imageViewTrackList;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLosslessMusiclistContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLosslessMusiclistContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. Attaching is a
    // separate step, and when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.adapter_lossless_musiclist_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLosslessMusiclistContentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id just looked up, so a break leaves it naming the first absent view;
    // the image is checked before the name.
    missingId: {
      id = R.id.image_view_track_list;
      ImageView imageViewTrackList = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTrackList == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new AdapterLosslessMusiclistContentBinding((LinearLayout) rootView, imageViewTrackList,
          name);
    }
    // getResourceName expands the int id into a full resource name, so a row lacking only the text
    // view gives a message ending in id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
