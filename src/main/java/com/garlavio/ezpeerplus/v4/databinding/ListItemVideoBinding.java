/*
 * Holds typed references to the root LinearLayout of the list_item_video layout and to seven views
 * inside it, so callers can reach them without repeated lookups. Both inflate overloads inflate
 * that layout and pass the result to bind. bind resolves each child by id in a fixed order and
 * builds the instance only when all seven are found; otherwise it throws a NullPointerException
 * naming the first id it could not find. Every field is final and set once in the constructor.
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

public final class ListItemVideoBinding implements ViewBinding {
  /**
   * Same object that was handed to bind, cast to LinearLayout, and returned by getRoot; if the
   * layout's root element is of another class, bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewSingerThumb;

  @NonNull
  public final ImageView imageViewVideo;

  @NonNull
  public final TextView textViewPlaySong;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvSingerName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  public ListItemVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView imageViewSingerThumb, @NonNull ImageView imageViewVideo,
      @NonNull TextView textViewPlaySong, @NonNull TextView tvDuration,
      @NonNull TextView tvSingerName, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imageViewSingerThumb = imageViewSingerThumb;
    this.imageViewVideo = imageViewVideo;
    this.textViewPlaySong = textViewPlaySong;
    this.tvDuration = tvDuration;
    this.tvSingerName = tvSingerName;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params derived from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below lets the inflater use parent only to build
    // layout params. When attachToParent is true, parent must be non-null, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.list_item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemVideoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still identifies the view that
    // was absent.
    int id;
    missingId: {
      id = R.id.image_view_singer_thumb;
      // findChildViewById searches below rootView. A null result leaves the labeled block at the
      // first absent view and skips the remaining lookups.
      ShapeableImageView imageViewSingerThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSingerThumb == null) {
        break missingId;
      }

      id = R.id.image_view_video;
      ImageView imageViewVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewVideo == null) {
        break missingId;
      }

      id = R.id.text_view_play_song;
      TextView textViewPlaySong = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlaySong == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvSingerName;
      TextView tvSingerName = ViewBindings.findChildViewById(rootView, id);
      if (tvSingerName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListItemVideoBinding((LinearLayout) rootView, imageViewSingerThumb, imageViewVideo,
          textViewPlaySong, tvDuration, tvSingerName, tvTime, tvTitle);
    }
    // getResourceName turns the int id into its package:type/entry name so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
