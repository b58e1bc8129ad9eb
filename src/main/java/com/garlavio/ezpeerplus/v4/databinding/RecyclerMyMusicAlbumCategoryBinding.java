/*
 * Wraps a recycler_my_music_album_category row with typed access to its album name, thumbnail
 * image, thumbnail container and song count views. Inflation hands the tree to bind, which
 * resolves the four children in order and throws a NullPointerException naming the first missing
 * one. The root must be a RelativeLayout or the final cast fails.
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

public final class RecyclerMyMusicAlbumCategoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView albumName;

  @NonNull
  public final ShapeableImageView imageViewAlbumThumb;

  @NonNull
  public final ConstraintLayout layoutAlbumThumb;

  @NonNull
  public final TextView songNum;

  /**
   * Accepts the views as given; only bind confirms they exist.
   */
  public RecyclerMyMusicAlbumCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView albumName, @NonNull ShapeableImageView imageViewAlbumThumb,
      @NonNull ConstraintLayout layoutAlbumThumb, @NonNull TextView songNum) {
    this.rootView = rootView;
    this.albumName = albumName;
    this.imageViewAlbumThumb = imageViewAlbumThumb;
    this.layoutAlbumThumb = layoutAlbumThumb;
    this.songNum = songNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerMyMusicAlbumCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent by hand only when attachToParent is true, so the binding's root is
   * always the inflated row, never parent; a true flag needs a non-null parent.
   */
  @NonNull
  public static RecyclerMyMusicAlbumCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_my_music_album_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerMyMusicAlbumCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the first missing view.
    int id;
    // If layout_album_thumb and songNum are both absent, the search stops at layout_album_thumb,
    // and that is the id reported.
    missingId: {
      id = R.id.albumName;
      TextView albumName = ViewBindings.findChildViewById(rootView, id);
      if (albumName == null) {
        break missingId;
      }

      id = R.id.image_view_album_thumb;
      ShapeableImageView imageViewAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAlbumThumb == null) {
        break missingId;
      }

      id = R.id.layout_album_thumb;
      ConstraintLayout layoutAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbumThumb == null) {
        break missingId;
      }

      id = R.id.songNum;
      TextView songNum = ViewBindings.findChildViewById(rootView, id);
      if (songNum == null) {
        break missingId;
      }

      // Only reached after all four lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new RecyclerMyMusicAlbumCategoryBinding((RelativeLayout) rootView, albumName,
          imageViewAlbumThumb, layoutAlbumThumb, songNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
