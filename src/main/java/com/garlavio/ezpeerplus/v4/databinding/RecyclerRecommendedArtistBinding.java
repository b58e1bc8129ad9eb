/*
 * Holds typed references to the root ConstraintLayout and the three required children of
 * recycler_recommended_artist. Callers either inflate the layout, optionally attaching it to a
 * parent, or bind a view that is already inflated. Both paths end in bind, which resolves every
 * child by id before constructing the object, so an instance built through bind holds all four
 * views.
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

public final class RecyclerRecommendedArtistBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView artistName;

  @NonNull
  public final TextView button;

  @NonNull
  public final ShapeableImageView imageViewArtistThumb;

  public RecyclerRecommendedArtistBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView artistName, @NonNull TextView button,
      @NonNull ShapeableImageView imageViewArtistThumb) {
    this.rootView = rootView;
    this.artistName = artistName;
    this.button = button;
    this.imageViewArtistThumb = imageViewArtistThumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerRecommendedArtistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerRecommendedArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can derive layout params for the root; attaching is
    // done separately below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_recommended_artist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerRecommendedArtistBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still set to the id that failed. For
    // example, if artistName is found but button is not, id equals R.id.button and the exception
    // names that resource.
    missingId: {
      id = R.id.artistName;
      TextView artistName = ViewBindings.findChildViewById(rootView, id);
      if (artistName == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.image_view_artist_thumb;
      ShapeableImageView imageViewArtistThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewArtistThumb == null) {
        break missingId;
      }

      return new RecyclerRecommendedArtistBinding((ConstraintLayout) rootView, artistName, button,
          imageViewArtistThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
