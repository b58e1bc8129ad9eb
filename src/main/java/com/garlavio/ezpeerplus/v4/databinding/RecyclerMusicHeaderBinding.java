/*
 * Gives typed access to fourteen child views of the recycler_music_header layout, plus the root
 * itself; the children include image views, text views and nested ConstraintLayout and
 * LinearLayout containers. inflate creates the tree and hands it to bind. bind searches below the
 * root for each id, in the order the fields are declared, and returns a holder only when every one
 * is found. A single missing child stops the search and raises a NullPointerException naming that
 * child's id. A root that is not a ConstraintLayout fails the cast in bind.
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

public final class RecyclerMusicHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView coverImage;

  @NonNull
  public final ConstraintLayout coverLayout;

  @NonNull
  public final TextView filterHot;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final TextView filterNew;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final TextView musicCount;

  @NonNull
  public final TextView musicCountWithTime;

  @NonNull
  public final TextView playButton;

  @NonNull
  public final TextView separator;

  @NonNull
  public final ShapeableImageView shareButton;

  @NonNull
  public final ConstraintLayout shuffleLayout;

  @NonNull
  public final TextView shufflePlay;

  @NonNull
  public final ConstraintLayout sortLayout;

  public RecyclerMusicHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView coverImage, @NonNull ConstraintLayout coverLayout,
      @NonNull TextView filterHot, @NonNull LinearLayout filterLayout, @NonNull TextView filterNew,
      @NonNull ImageView imageBackground, @NonNull TextView musicCount,
      @NonNull TextView musicCountWithTime, @NonNull TextView playButton,
      @NonNull TextView separator, @NonNull ShapeableImageView shareButton,
      @NonNull ConstraintLayout shuffleLayout, @NonNull TextView shufflePlay,
      @NonNull ConstraintLayout sortLayout) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.coverLayout = coverLayout;
    this.filterHot = filterHot;
    this.filterLayout = filterLayout;
    this.filterNew = filterNew;
    this.imageBackground = imageBackground;
    this.musicCount = musicCount;
    this.musicCountWithTime = musicCountWithTime;
    this.playButton = playButton;
    this.separator = separator;
    this.shareButton = shareButton;
    this.shuffleLayout = shuffleLayout;
    this.shufflePlay = shufflePlay;
    this.sortLayout = sortLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerMusicHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerMusicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attaching left off here, the inflater returns the header root and the addView below
    // attaches it; a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.recycler_music_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerMusicHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every search, so a break leaves it holding the child that was not
    // found; if cover_image resolves but cover_layout does not, the message names cover_layout and
    // none of the twelve later ids are searched.
    missingId: {
      id = R.id.cover_image;
      ShapeableImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.cover_layout;
      ConstraintLayout coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.filter_hot;
      TextView filterHot = ViewBindings.findChildViewById(rootView, id);
      if (filterHot == null) {
        break missingId;
      }

      id = R.id.filter_layout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.filter_new;
      TextView filterNew = ViewBindings.findChildViewById(rootView, id);
      if (filterNew == null) {
        break missingId;
      }

      id = R.id.image_background;
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.music_count;
      TextView musicCount = ViewBindings.findChildViewById(rootView, id);
      if (musicCount == null) {
        break missingId;
      }

      id = R.id.music_count_with_time;
      TextView musicCountWithTime = ViewBindings.findChildViewById(rootView, id);
      if (musicCountWithTime == null) {
        break missingId;
      }

      id = R.id.play_button;
      TextView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.separator;
      // The lookup result is cast to the declared type on assignment, so if the separator id names
      // a view that is not a TextView, this line fails with a ClassCastException rather than the
      // missing-view exception.
      TextView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.share_button;
      ShapeableImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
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

      id = R.id.sort_layout;
      ConstraintLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      // All fourteen children are resolved at this point. The constructor takes them in the same
      // order as the fields, so adding a view means updating the lookup, the constructor
      // parameters and this call together.
      return new RecyclerMusicHeaderBinding((ConstraintLayout) rootView, coverImage, coverLayout,
          filterHot, filterLayout, filterNew, imageBackground, musicCount, musicCountWithTime,
          playButton, separator, shareButton, shuffleLayout, shufflePlay, sortLayout);
    }
    // Only the failed lookup's id reaches this point, turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
