/*
 * Gives typed access to the views of the recycler_theme_song_content_first_parallax_item layout: a
 * header with a profile area, a nickname and an official badge, an expandable description with
 * open and collapse views, and a shuffle panel with a song count. inflate creates the layout and
 * passes its root to bind; bind can also be called directly on an existing root. bind looks up
 * eleven children in a fixed order and casts the root for the twelfth field. It returns a holder
 * whose fields never change, or throws naming the first id it could not find. The root must be a
 * LinearLayout, because it fills both rootView and headerFuntion.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class RecyclerThemeSongContentFirstParallaxItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView collapseView;

  @NonNull
  public final RelativeLayout contentDescriptionLayout;

  @NonNull
  public final TextView contentDescriptionView;

  @NonNull
  public final RelativeLayout descriptionLayout;

  /**
   * Refers to the same object as rootView; bind assigns the cast root here and does no child
   * lookup for it.
   */
  @NonNull
  public final LinearLayout headerFuntion;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ImageView official;

  @NonNull
  public final TextView openContentDescriptionView;

  /**
   * Filled from the view with id profile_layout; the field name differs from the resource id.
   */
  @NonNull
  public final RelativeLayout profileLayout;

  @NonNull
  public final RelativeLayout shufflePanel;

  @NonNull
  public final TextView shufflePlay;

  @NonNull
  public final TextView songCount;

  public RecyclerThemeSongContentFirstParallaxItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView collapseView, @NonNull RelativeLayout contentDescriptionLayout,
      @NonNull TextView contentDescriptionView, @NonNull RelativeLayout descriptionLayout,
      @NonNull LinearLayout headerFuntion, @NonNull TextView nickname,
      @NonNull ImageView official, @NonNull TextView openContentDescriptionView,
      @NonNull RelativeLayout profileLayout, @NonNull RelativeLayout shufflePanel,
      @NonNull TextView shufflePlay, @NonNull TextView songCount) {
    this.rootView = rootView;
    this.collapseView = collapseView;
    this.contentDescriptionLayout = contentDescriptionLayout;
    this.contentDescriptionView = contentDescriptionView;
    this.descriptionLayout = descriptionLayout;
    this.headerFuntion = headerFuntion;
    this.nickname = nickname;
    this.official = official;
    this.openContentDescriptionView = openContentDescriptionView;
    this.profileLayout = profileLayout;
    this.shufflePanel = shufflePanel;
    this.shufflePlay = shufflePlay;
    this.songCount = songCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerThemeSongContentFirstParallaxItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerThemeSongContentFirstParallaxItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params. false makes the
    // call return the layout root, and the view is added to the parent separately only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_theme_song_content_first_parallax_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerThemeSongContentFirstParallaxItemBinding bind(@NonNull View rootView) {
    // Always holds the id of the most recent lookup, so a break leaves it pointing at the child
    // that was missing.
    int id;
    // Any null lookup jumps past the return to the throw; for example, a missing nickname skips
    // all later lookups and reports the nickname id.
    missingId: {
      id = R.id.collapseView;
      TextView collapseView = ViewBindings.findChildViewById(rootView, id);
      if (collapseView == null) {
        break missingId;
      }

      id = R.id.contentDescriptionLayout;
      RelativeLayout contentDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.contentDescriptionView;
      TextView contentDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (contentDescriptionView == null) {
        break missingId;
      }

      id = R.id.descriptionLayout;
      RelativeLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      // The root is cast and reused here instead of searched for, so a root of another type fails
      // with ClassCastException.
      LinearLayout headerFuntion = (LinearLayout) rootView;

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.official;
      ImageView official = ViewBindings.findChildViewById(rootView, id);
      if (official == null) {
        break missingId;
      }

      id = R.id.openContentDescriptionView;
      TextView openContentDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (openContentDescriptionView == null) {
        break missingId;
      }

      // Looks up the snake_case id profile_layout; the result goes into the camelCase field
      // profileLayout.
      id = R.id.profile_layout;
      RelativeLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.shufflePanel;
      RelativeLayout shufflePanel = ViewBindings.findChildViewById(rootView, id);
      if (shufflePanel == null) {
        break missingId;
      }

      id = R.id.shufflePlay;
      TextView shufflePlay = ViewBindings.findChildViewById(rootView, id);
      if (shufflePlay == null) {
        break missingId;
      }

      id = R.id.songCount;
      TextView songCount = ViewBindings.findChildViewById(rootView, id);
      if (songCount == null) {
        break missingId;
      }

      return new RecyclerThemeSongContentFirstParallaxItemBinding((LinearLayout) rootView,
          collapseView, contentDescriptionLayout, contentDescriptionView, descriptionLayout,
          headerFuntion, nickname, official, openContentDescriptionView, profileLayout,
          shufflePanel, shufflePlay, songCount);
    }
    // getResourceName maps the numeric id to its package:type/entry name, so the exception names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
