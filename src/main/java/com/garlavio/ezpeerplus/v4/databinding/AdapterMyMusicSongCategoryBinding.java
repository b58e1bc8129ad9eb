/*
 * Holds typed references to the nine child views of the adapter_my_music_song_category layout,
 * plus its ConstraintLayout root, so callers reach them without repeated lookups. Both inflate
 * overloads turn the layout resource into a view tree and pass it to bind. bind looks up each
 * child by id in a fixed order and either builds the binding or throws, naming the first id it
 * could not find. All fields are final and set once in the constructor, so a binding keeps
 * pointing at the one tree it was built from.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdapterMyMusicSongCategoryBinding implements ViewBinding {
  /**
   * getRoot returns this same object, typed as the layout's top ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView auth;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final TextView downloadStatus;

  @NonNull
  public final LinearLayout endLayout;

  @NonNull
  public final ShapeableImageView imageViewAlbumThumb;

  @NonNull
  public final ImageButton shortcutMenuBtn;

  @NonNull
  public final TextView singerName;

  @NonNull
  public final LinearLayout songListContent;

  @NonNull
  public final TextView songName;

  /**
   * Stores the views as given without checking them. Only bind guarantees that each one was found,
   * so a direct caller must supply non-null views itself.
   */
  public AdapterMyMusicSongCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView auth, @NonNull MaterialCheckBox checkbox,
      @NonNull TextView downloadStatus, @NonNull LinearLayout endLayout,
      @NonNull ShapeableImageView imageViewAlbumThumb, @NonNull ImageButton shortcutMenuBtn,
      @NonNull TextView singerName, @NonNull LinearLayout songListContent,
      @NonNull TextView songName) {
    this.rootView = rootView;
    this.auth = auth;
    this.checkbox = checkbox;
    this.downloadStatus = downloadStatus;
    this.endLayout = endLayout;
    this.imageViewAlbumThumb = imageViewAlbumThumb;
    this.shortcutMenuBtn = shortcutMenuBtn;
    this.singerName = singerName;
    this.songListContent = songListContent;
    this.songName = songName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMyMusicSongCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMyMusicSongCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed, but attachToRoot is false. This lets the inflater build layout params
    // that suit the parent while keeping the returned view equal to the layout's own top view,
    // which bind needs. With attachToRoot true, the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.adapter_my_music_song_category, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMyMusicSongCategoryBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.auth;
      TextView auth = ViewBindings.findChildViewById(rootView, id);
      if (auth == null) {
        break missingId;
      }

      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.downloadStatus;
      TextView downloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatus == null) {
        break missingId;
      }

      id = R.id.end_layout;
      LinearLayout endLayout = ViewBindings.findChildViewById(rootView, id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.image_view_album_thumb;
      ShapeableImageView imageViewAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAlbumThumb == null) {
        break missingId;
      }

      id = R.id.shortcutMenuBtn;
      ImageButton shortcutMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (shortcutMenuBtn == null) {
        break missingId;
      }

      id = R.id.singerName;
      TextView singerName = ViewBindings.findChildViewById(rootView, id);
      if (singerName == null) {
        break missingId;
      }

      id = R.id.song_list_content;
      LinearLayout songListContent = ViewBindings.findChildViewById(rootView, id);
      if (songListContent == null) {
        break missingId;
      }

      id = R.id.songName;
      TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout. Any other root type fails
      // here with a ClassCastException rather than with the missing-view error.
      return new AdapterMyMusicSongCategoryBinding((ConstraintLayout) rootView, auth, checkbox,
          downloadStatus, endLayout, imageViewAlbumThumb, shortcutMenuBtn, singerName,
          songListContent, songName);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // a readable id name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
