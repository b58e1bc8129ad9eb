/*
 * Binds the radio song-row layout: a ConstraintLayout root with an album thumbnail, a station icon
 * and a song-info block holding singer and song names. The inflate overloads load the layout and
 * pass it to bind. bind locates the five children by ID in order and constructs the binding only
 * when all of them are present. An absent child ends binding with a NullPointerException naming
 * the ID that was not found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Holds the root and five child views as final fields. Instances made through bind never contain
 * nulls.
 */
public final class AdapterSongRadioItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewAlbumThumb;

  @NonNull
  public final ImageView imageViewStationIcon;

  @NonNull
  public final LinearLayout linearLayoutSongInfo;

  @NonNull
  public final TextView textViewSingerName;

  @NonNull
  public final TextView textViewSongName;

  /**
   * No checks are made here. Presence and types are enforced by bind before this runs.
   */
  public AdapterSongRadioItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageViewAlbumThumb,
      @NonNull ImageView imageViewStationIcon, @NonNull LinearLayout linearLayoutSongInfo,
      @NonNull TextView textViewSingerName, @NonNull TextView textViewSongName) {
    this.rootView = rootView;
    this.imageViewAlbumThumb = imageViewAlbumThumb;
    this.imageViewStationIcon = imageViewStationIcon;
    this.linearLayoutSongInfo = linearLayoutSongInfo;
    this.textViewSingerName = textViewSingerName;
    this.textViewSongName = textViewSongName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSongRadioItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached row that has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSongRadioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens separately below.
    View root = inflater.inflate(R.layout.adapter_song_radio_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this call fail.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSongRadioItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Because id is assigned before each lookup, it always identifies the first child that could
    // not be found when the block is exited early.
    missingId: {
      id = R.id.image_view_album_thumb;
      // Expects a ShapeableImageView under image_view_album_thumb. The expandable-row binding uses
      // the same ID with the plain ImageView type.
      ShapeableImageView imageViewAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAlbumThumb == null) {
        break missingId;
      }

      id = R.id.image_view_station_icon;
      ImageView imageViewStationIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStationIcon == null) {
        break missingId;
      }

      id = R.id.linear_layout_song_info;
      LinearLayout linearLayoutSongInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSongInfo == null) {
        break missingId;
      }

      id = R.id.text_view_singer_name;
      TextView textViewSingerName = ViewBindings.findChildViewById(rootView, id);
      if (textViewSingerName == null) {
        break missingId;
      }

      id = R.id.text_view_song_name;
      TextView textViewSongName = ViewBindings.findChildViewById(rootView, id);
      if (textViewSongName == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast requires a ConstraintLayout root.
      return new AdapterSongRadioItemBinding((ConstraintLayout) rootView, imageViewAlbumThumb,
          imageViewStationIcon, linearLayoutSongInfo, textViewSingerName, textViewSongName);
    }
    // Converts the numeric ID to its resource name, so the exception names which of the five views
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
