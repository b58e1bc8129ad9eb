/*
 * Gives typed access to the views of the recycler_theme_parallax_item layout: a theme title, a
 * track-list image, a play button and three song labels inside content containers. The view can
 * come from inflate, which creates the layout and passes its root to bind, or a caller can call
 * bind directly with a root it already has. bind looks up six children in order and stops at the
 * first one that is missing. In that case it throws with that child's resource name, so a returned
 * binding always has all nine fields filled. The root must be a LinearLayout, since it is stored
 * both as rootView and as contentLayout.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class RecyclerThemeParallaxItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  /**
   * Refers to the same object as rootView; bind fills it by casting the root instead of searching
   * for a child.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView imageViewTrackList;

  @NonNull
  public final ImageButton playBtn;

  @NonNull
  public final TextView song1;

  @NonNull
  public final TextView song2;

  @NonNull
  public final TextView song3;

  @NonNull
  public final TextView themeTitle;

  public RecyclerThemeParallaxItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout content, @NonNull LinearLayout contentLayout,
      @NonNull ImageView imageViewTrackList, @NonNull ImageButton playBtn, @NonNull TextView song1,
      @NonNull TextView song2, @NonNull TextView song3, @NonNull TextView themeTitle) {
    this.rootView = rootView;
    this.content = content;
    this.contentLayout = contentLayout;
    this.imageViewTrackList = imageViewTrackList;
    this.playBtn = playBtn;
    this.song1 = song1;
    this.song2 = song2;
    this.song3 = song3;
    this.themeTitle = themeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerThemeParallaxItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerThemeParallaxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; false keeps the returned view as the layout
    // root, and it is added to the parent below only when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_theme_parallax_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerThemeParallaxItemBinding bind(@NonNull View rootView) {
    // Tracks which id is being searched, so the error below can report the exact view that was not
    // found.
    int id;
    // A null result from any lookup breaks to the throw; reaching the return means every lookup
    // succeeded.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Casts the root instead of searching for it; a root that is not a LinearLayout raises
      // ClassCastException before any later lookup runs.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.image_view_track_list;
      ImageView imageViewTrackList = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTrackList == null) {
        break missingId;
      }

      id = R.id.playBtn;
      ImageButton playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.song1;
      TextView song1 = ViewBindings.findChildViewById(rootView, id);
      if (song1 == null) {
        break missingId;
      }

      id = R.id.song2;
      TextView song2 = ViewBindings.findChildViewById(rootView, id);
      if (song2 == null) {
        break missingId;
      }

      id = R.id.song3;
      TextView song3 = ViewBindings.findChildViewById(rootView, id);
      if (song3 == null) {
        break missingId;
      }

      id = R.id.themeTitle;
      TextView themeTitle = ViewBindings.findChildViewById(rootView, id);
      if (themeTitle == null) {
        break missingId;
      }

      return new RecyclerThemeParallaxItemBinding((LinearLayout) rootView, content, contentLayout,
          imageViewTrackList, playBtn, song1, song2, song3, themeTitle);
    }
    // Resolves the failing numeric id to its package:type/entry resource name for a readable
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
