/*
 * Binds the song-list header layout, a ConstraintLayout holding twelve named views: avatar,
 * nickname and official badge, description with a collapse control, tag, song count and a
 * shuffle-play block. inflate loads the layout resource, optionally attaches it to a parent, then
 * delegates to bind. bind finds every child by ID, stops at the first one that is absent, and only
 * then builds the immutable binding. Callers keep the returned object and read its public fields
 * instead of searching the view tree again.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * All fields are final, so a binding always refers to the view tree it was built from. A fresh
 * inflate or bind is needed for a new tree.
 */
public final class AdapterSongListHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView collapseButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final ConstraintLayout descriptionLayout;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ImageView official;

  @NonNull
  public final RelativeLayout profileLayout;

  @NonNull
  public final ConstraintLayout shuffleLayout;

  @NonNull
  public final TextView shufflePlay;

  @NonNull
  public final TextView songCount;

  @NonNull
  public final TextView tag;

  /**
   * Accepts the views without validation. Only bind ensures they are present and of the right
   * types.
   */
  public AdapterSongListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull TextView collapseButton,
      @NonNull TextView description, @NonNull ConstraintLayout descriptionLayout,
      @NonNull ConstraintLayout infoLayout, @NonNull TextView nickname,
      @NonNull ImageView official, @NonNull RelativeLayout profileLayout,
      @NonNull ConstraintLayout shuffleLayout, @NonNull TextView shufflePlay,
      @NonNull TextView songCount, @NonNull TextView tag) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.collapseButton = collapseButton;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.infoLayout = infoLayout;
    this.nickname = nickname;
    this.official = official;
    this.profileLayout = profileLayout;
    this.shuffleLayout = shuffleLayout;
    this.shufflePlay = shufflePlay;
    this.songCount = songCount;
    this.tag = tag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSongListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a header that belongs to no parent. The caller adds it wherever needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSongListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout parameters. The root is
    // not added to it at this point.
    View root = inflater.inflate(R.layout.adapter_song_list_header, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSongListHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // The label block lets any failed lookup jump straight to the error code below, with id
    // holding the ID that was searched last.
    missingId: {
      id = R.id.avatar;
      // If no view below the root carries this ID, the result is null and the block is left. A
      // view of a different class fails the cast on assignment instead.
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.collapse_button;
      TextView collapseButton = ViewBindings.findChildViewById(rootView, id);
      if (collapseButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_layout;
      // Three children here, descriptionLayout, infoLayout and shuffleLayout, are themselves
      // ConstraintLayouts. Each must still exist under its own ID.
      ConstraintLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.info_layout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.official;
      // official is typed as a plain ImageView, unlike the ShapeableImageView expected for avatar.
      ImageView official = ViewBindings.findChildViewById(rootView, id);
      if (official == null) {
        break missingId;
      }

      id = R.id.profile_layout;
      RelativeLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.shuffle_layout;
      ConstraintLayout shuffleLayout = ViewBindings.findChildViewById(rootView, id);
      if (shuffleLayout == null) {
        break missingId;
      }

      id = R.id.shuffle_play;
      TextView shufflePlay = ViewBindings.findChildViewById(rootView, id);
      if (shufflePlay == null) {
        break missingId;
      }

      id = R.id.song_count;
      TextView songCount = ViewBindings.findChildViewById(rootView, id);
      if (songCount == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeeded. The root must be a ConstraintLayout, or the
      // cast throws.
      return new AdapterSongListHeaderBinding((ConstraintLayout) rootView, avatar, collapseButton,
          description, descriptionLayout, infoLayout, nickname, official, profileLayout,
          shuffleLayout, shufflePlay, songCount, tag);
    }
    // For example, if shuffle_play were absent while the earlier IDs were found, the message names
    // shuffle_play. tag is never searched in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
