/*
 * Provides typed references to the views of the recycler_my_music_singer_category row: the artist
 * image, its container, the singer name and the song count. Inflation hands the new tree to bind.
 * bind resolves the four ids in order, throws a NullPointerException naming the first absent one,
 * and casts the root to RelativeLayout.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class RecyclerMyMusicSingerCategoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewArtist;

  @NonNull
  public final ConstraintLayout layoutArtistThumb;

  @NonNull
  public final TextView singerName;

  @NonNull
  public final TextView songNum;

  /**
   * Stores the views unchecked; callers that skip bind get no guarantee they exist.
   */
  public RecyclerMyMusicSingerCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView imageViewArtist,
      @NonNull ConstraintLayout layoutArtistThumb, @NonNull TextView singerName,
      @NonNull TextView songNum) {
    this.rootView = rootView;
    this.imageViewArtist = imageViewArtist;
    this.layoutArtistThumb = layoutArtistThumb;
    this.singerName = singerName;
    this.songNum = songNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, nothing is attached and the root gets no container-derived layout parameters.
   */
  @NonNull
  public static RecyclerMyMusicSingerCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment happens by addView only when requested, so the binding's root is always the
   * inflated row; a true flag with a null parent is not allowed.
   */
  @NonNull
  public static RecyclerMyMusicSingerCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_my_music_singer_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerMyMusicSingerCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the first missing view.
    int id;
    // A missing image_view_artist ends the search at once, so later ids such as songNum are never
    // looked up or reported.
    missingId: {
      id = R.id.image_view_artist;
      ShapeableImageView imageViewArtist = ViewBindings.findChildViewById(rootView, id);
      if (imageViewArtist == null) {
        break missingId;
      }

      id = R.id.layout_artist_thumb;
      ConstraintLayout layoutArtistThumb = ViewBindings.findChildViewById(rootView, id);
      if (layoutArtistThumb == null) {
        break missingId;
      }

      id = R.id.singerName;
      TextView singerName = ViewBindings.findChildViewById(rootView, id);
      if (singerName == null) {
        break missingId;
      }

      id = R.id.songNum;
      TextView songNum = ViewBindings.findChildViewById(rootView, id);
      if (songNum == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the bound root is not a RelativeLayout.
      return new RecyclerMyMusicSingerCategoryBinding((RelativeLayout) rootView, imageViewArtist,
          layoutArtistThumb, singerName, songNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
