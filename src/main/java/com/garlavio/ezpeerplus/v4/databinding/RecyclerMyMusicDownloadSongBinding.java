/*
 * Binds the recycler_my_music_download_song row, exposing its text fields, album thumbnail and
 * ProgressBar as final typed references. Both inflate overloads end in bind. bind finds six
 * children in a set order and stops with a NullPointerException naming the first missing id. The
 * root is cast to LinearLayout, so the layout's top element must be one.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class RecyclerMyMusicDownloadSongBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView auth;

  @NonNull
  public final TextView downloadStatus;

  @NonNull
  public final ShapeableImageView imageViewAlbumThumb;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView singerName;

  @NonNull
  public final TextView songName;

  /**
   * Performs no checks; views passed in directly skip bind's existence tests.
   */
  public RecyclerMyMusicDownloadSongBinding(@NonNull LinearLayout rootView, @NonNull TextView auth,
      @NonNull TextView downloadStatus, @NonNull ShapeableImageView imageViewAlbumThumb,
      @NonNull ProgressBar progressBar, @NonNull TextView singerName, @NonNull TextView songName) {
    this.rootView = rootView;
    this.auth = auth;
    this.downloadStatus = downloadStatus;
    this.imageViewAlbumThumb = imageViewAlbumThumb;
    this.progressBar = progressBar;
    this.singerName = singerName;
    this.songName = songName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the row is neither attached nor given container-derived layout
   * parameters.
   */
  @NonNull
  public static RecyclerMyMusicDownloadSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerMyMusicDownloadSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and adding afterwards keeps the returned root the row itself;
    // with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.recycler_my_music_download_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerMyMusicDownloadSongBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the first missing view.
    int id;
    // Ids here mix camelCase and underscores, and each R field must match the layout id exactly;
    // if the thumbnail is found but progressBar is not, progressBar is the id named.
    missingId: {
      id = R.id.auth;
      TextView auth = ViewBindings.findChildViewById(rootView, id);
      if (auth == null) {
        break missingId;
      }

      id = R.id.downloadStatus;
      TextView downloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatus == null) {
        break missingId;
      }

      id = R.id.image_view_album_thumb;
      ShapeableImageView imageViewAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAlbumThumb == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.singerName;
      TextView singerName = ViewBindings.findChildViewById(rootView, id);
      if (singerName == null) {
        break missingId;
      }

      id = R.id.songName;
      TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      // All six lookups passed, so every constructor argument is non-null.
      return new RecyclerMyMusicDownloadSongBinding((LinearLayout) rootView, auth, downloadStatus,
          imageViewAlbumThumb, progressBar, singerName, songName);
    }
    // Reachable only through a break, so id is the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
