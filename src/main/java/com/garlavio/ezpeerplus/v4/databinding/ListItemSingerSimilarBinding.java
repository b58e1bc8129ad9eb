/*
 * Binds the list_item_singer_similar layout, a RelativeLayout root with an artist name text view
 * and a shaped artist thumbnail. inflate creates the row and hands its root to bind. bind resolves
 * artistName, then image_view_artist_thumb, and throws naming the first one missing, so a returned
 * binding never holds a null view.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ListItemSingerSimilarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView artistName;

  @NonNull
  public final ShapeableImageView imageViewArtistThumb;

  public ListItemSingerSimilarBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView artistName, @NonNull ShapeableImageView imageViewArtistThumb) {
    this.rootView = rootView;
    this.artistName = artistName;
    this.imageViewArtistThumb = imageViewArtistThumb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSingerSimilarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSingerSimilarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The addView below attaches the row when asked and
    // throws if parent is null at that point.
    View root = inflater.inflate(R.layout.list_item_singer_similar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSingerSimilarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.artistName;
      TextView artistName = ViewBindings.findChildViewById(rootView, id);
      if (artistName == null) {
        break missingId;
      }

      id = R.id.image_view_artist_thumb;
      // The thumbnail must be a ShapeableImageView; a view of another class under this id throws
      // ClassCastException at this assignment.
      ShapeableImageView imageViewArtistThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewArtistThumb == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException.
      return new ListItemSingerSimilarBinding((RelativeLayout) rootView, artistName,
          imageViewArtistThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
