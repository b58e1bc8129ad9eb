/*
 * Binds a row layout with a LinearLayout root, a ShapeableImageView and a TextView to typed final
 * fields. inflate builds the view tree and passes its root to bind. bind finds both children by id
 * under the root, image first and then name, and throws on the first one absent, so a returned
 * binding always has all three views.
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
 * Holds the views of adapter_lossless_singer_content.
 */
public final class AdapterLosslessSingerContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewArtist;

  @NonNull
  public final TextView name;

  public AdapterLosslessSingerContentBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView imageViewArtist, @NonNull TextView name) {
    this.rootView = rootView;
    this.imageViewArtist = imageViewArtist;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLosslessSingerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLosslessSingerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. attachToParent decides whether addView runs, and
    // in that case parent must be non-null.
    View root = inflater.inflate(R.layout.adapter_lossless_singer_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLosslessSingerContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view_artist;
      // The id must resolve to a ShapeableImageView or a subclass; a plain ImageView with this id
      // makes the assignment fail with ClassCastException.
      ShapeableImageView imageViewArtist = ViewBindings.findChildViewById(rootView, id);
      if (imageViewArtist == null) {
        break missingId;
      }

      // Reusing id for each lookup lets the code after the block report whichever view was
      // missing.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new AdapterLosslessSingerContentBinding((LinearLayout) rootView, imageViewArtist,
          name);
    }
    // For example, if only the name view is absent, id still equals R.id.name here and the message
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
