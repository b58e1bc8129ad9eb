/*
 * Binds the item_song_list row, a ConstraintLayout root with artist name, shaped cover image, more
 * button, time and title views. inflate creates the row and defers to bind, which resolves the
 * five children in a fixed order and stops at the first one it cannot find. Every field is final
 * and set only by the constructor, so a returned binding never holds a null view.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemSongListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView artistName;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  public ItemSongListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView artistName,
      @NonNull ShapeableImageView cover, @NonNull ImageView moreBtn, @NonNull TextView time,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.artistName = artistName;
    this.cover = cover;
    this.moreBtn = moreBtn;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSongListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSongListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated against parent so its layout params fit that container. It is added only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_song_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSongListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run artist_name, cover, more_btn, time, title. If cover and time are both absent,
    // the error names cover, because the block exits at the first failure.
    missingId: {
      id = R.id.artist_name;
      TextView artistName = ViewBindings.findChildViewById(rootView, id);
      if (artistName == null) {
        break missingId;
      }

      id = R.id.cover;
      // The found view is assigned as a ShapeableImageView, so a cover of a class not assignable
      // to it throws ClassCastException here.
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.more_btn;
      ImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemSongListBinding((ConstraintLayout) rootView, artistName, cover, moreBtn, time,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
