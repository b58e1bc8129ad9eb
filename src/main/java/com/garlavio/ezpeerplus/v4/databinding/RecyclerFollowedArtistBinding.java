/*
 * Gives typed access to the artist name text and artist image in the recycler_followed_artist
 * layout, so callers reach those views without their own lookups. Callers either call inflate,
 * which builds the view tree and passes it to bind, or hand an existing tree straight to bind.
 * bind finds each required child and throws a NullPointerException naming the first one it cannot
 * find.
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

public final class RecyclerFollowedArtistBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView artistName;

  @NonNull
  public final ShapeableImageView imageViewArtist;

  public RecyclerFollowedArtistBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView artistName, @NonNull ShapeableImageView imageViewArtist) {
    this.rootView = rootView;
    this.artistName = artistName;
    this.imageViewArtist = imageViewArtist;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerFollowedArtistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerFollowedArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters;
    // attaching happens next by hand, which means parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.recycler_followed_artist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerFollowedArtistBinding bind(@NonNull View rootView) {
    int id;
    // id records which lookup is in progress, so breaking out of this block leaves it holding the
    // id that failed; with artistName present but image_view_artist missing, the message names
    // image_view_artist.
    missingId: {
      id = R.id.artistName;
      TextView artistName = ViewBindings.findChildViewById(rootView, id);
      if (artistName == null) {
        break missingId;
      }

      id = R.id.image_view_artist;
      ShapeableImageView imageViewArtist = ViewBindings.findChildViewById(rootView, id);
      if (imageViewArtist == null) {
        break missingId;
      }

      return new RecyclerFollowedArtistBinding((ConstraintLayout) rootView, artistName,
          imageViewArtist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
