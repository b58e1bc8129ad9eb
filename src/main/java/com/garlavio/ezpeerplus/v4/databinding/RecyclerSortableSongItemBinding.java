/*
 * Binds the recycler_sortable_song_item layout: a LinearLayout root holding a handle image, an
 * album thumbnail, a songInfoLayout LinearLayout, and song and singer text views. Creation flows
 * through bind, either directly on an existing view or after inflate. bind constructs the object
 * only once all five children are found. The fields are final, so one binding stays tied to the
 * view tree it was built from.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class RecyclerSortableSongItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView handleView;

  @NonNull
  public final ShapeableImageView imageViewAlbumThumb;

  @NonNull
  public final TextView singerName;

  @NonNull
  public final LinearLayout songInfoLayout;

  @NonNull
  public final TextView songName;

  public RecyclerSortableSongItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView handleView, @NonNull ShapeableImageView imageViewAlbumThumb,
      @NonNull TextView singerName, @NonNull LinearLayout songInfoLayout,
      @NonNull TextView songName) {
    this.rootView = rootView;
    this.handleView = handleView;
    this.imageViewAlbumThumb = imageViewAlbumThumb;
    this.singerName = singerName;
    this.songInfoLayout = songInfoLayout;
    this.songName = songName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerSortableSongItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerSortableSongItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-appropriate layout params;
    // attachToParent true then adds it, and needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_sortable_song_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerSortableSongItemBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first one missing is reported by its resource name.
    int id;
    // Five lookups run in sequence, and each miss breaks out with id naming the failed view. For
    // example, a row lacking songInfoLayout passes three checks and reports R.id.songInfoLayout.
    missingId: {
      id = R.id.handleView;
      ImageView handleView = ViewBindings.findChildViewById(rootView, id);
      if (handleView == null) {
        break missingId;
      }

      id = R.id.image_view_album_thumb;
      ShapeableImageView imageViewAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAlbumThumb == null) {
        break missingId;
      }

      id = R.id.singerName;
      TextView singerName = ViewBindings.findChildViewById(rootView, id);
      if (singerName == null) {
        break missingId;
      }

      id = R.id.songInfoLayout;
      LinearLayout songInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (songInfoLayout == null) {
        break missingId;
      }

      id = R.id.songName;
      TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new RecyclerSortableSongItemBinding((LinearLayout) rootView, handleView,
          imageViewAlbumThumb, singerName, songInfoLayout, songName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
