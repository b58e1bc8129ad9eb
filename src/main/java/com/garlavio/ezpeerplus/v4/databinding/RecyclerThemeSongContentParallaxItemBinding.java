/*
 * Gives typed access to the views of the recycler_theme_song_content_parallax_item song row: song
 * and singer names, an album thumbnail, a download status, a checkbox, a quick-menu button and an
 * embedded quick-menu section. inflate creates the layout and passes its root to bind, and bind
 * can also wrap an existing root. bind looks up the children in order and wraps the quick-menu
 * view in its own binding through AdapterQuickMenuBinding.bind. It then returns one holder whose
 * fields never change, or throws naming the first missing id. The root must be a LinearLayout,
 * since it fills both rootView and songContentLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class RecyclerThemeSongContentParallaxItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView auth;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView downloadStatus;

  @NonNull
  public final LinearLayout endLayout;

  @NonNull
  public final ImageView imageViewAlbumThumb;

  /**
   * Stores the nested binding built for the quickMenu view, not the raw view, so the caller
   * reaches the quick menu's own views through this object.
   */
  @NonNull
  public final AdapterQuickMenuBinding quickMenu;

  @NonNull
  public final ImageButton quickMenuBtn;

  @NonNull
  public final TextView singerName;

  /**
   * Refers to the same object as rootView; bind fills it by casting the root.
   */
  @NonNull
  public final LinearLayout songContentLayout;

  @NonNull
  public final LinearLayout songListContent;

  @NonNull
  public final TextView songName;

  public RecyclerThemeSongContentParallaxItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView auth, @NonNull MaterialCheckBox checkbox,
      @NonNull ConstraintLayout content, @NonNull TextView downloadStatus,
      @NonNull LinearLayout endLayout, @NonNull ImageView imageViewAlbumThumb,
      @NonNull AdapterQuickMenuBinding quickMenu, @NonNull ImageButton quickMenuBtn,
      @NonNull TextView singerName, @NonNull LinearLayout songContentLayout,
      @NonNull LinearLayout songListContent, @NonNull TextView songName) {
    this.rootView = rootView;
    this.auth = auth;
    this.checkbox = checkbox;
    this.content = content;
    this.downloadStatus = downloadStatus;
    this.endLayout = endLayout;
    this.imageViewAlbumThumb = imageViewAlbumThumb;
    this.quickMenu = quickMenu;
    this.quickMenuBtn = quickMenuBtn;
    this.singerName = singerName;
    this.songContentLayout = songContentLayout;
    this.songListContent = songListContent;
    this.songName = songName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerThemeSongContentParallaxItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerThemeSongContentParallaxItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; false keeps the returned view as the layout root,
    // and it is added to the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_theme_song_content_parallax_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerThemeSongContentParallaxItemBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup, so after a break the error reports the exact missing
    // child.
    int id;
    // Any null lookup breaks to the throw below; reaching the return means every listed child was
    // found.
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

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.downloadStatus;
      TextView downloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatus == null) {
        break missingId;
      }

      // Looks up the id end_layout; the result goes into the field endLayout.
      id = R.id.end_layout;
      LinearLayout endLayout = ViewBindings.findChildViewById(rootView, id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.image_view_album_thumb;
      ImageView imageViewAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAlbumThumb == null) {
        break missingId;
      }

      id = R.id.quickMenu;
      View quickMenu = ViewBindings.findChildViewById(rootView, id);
      if (quickMenu == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a found view. Its
      // result replaces the raw view in the constructor call.
      AdapterQuickMenuBinding binding_quickMenu = AdapterQuickMenuBinding.bind(quickMenu);

      id = R.id.quickMenuBtn;
      ImageButton quickMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (quickMenuBtn == null) {
        break missingId;
      }

      id = R.id.singerName;
      TextView singerName = ViewBindings.findChildViewById(rootView, id);
      if (singerName == null) {
        break missingId;
      }

      // Casts the root itself instead of looking up a child; a root of another type throws
      // ClassCastException.
      LinearLayout songContentLayout = (LinearLayout) rootView;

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

      return new RecyclerThemeSongContentParallaxItemBinding((LinearLayout) rootView, auth, checkbox,
          content, downloadStatus, endLayout, imageViewAlbumThumb, binding_quickMenu, quickMenuBtn,
          singerName, songContentLayout, songListContent, songName);
    }
    // Resolves the failing numeric id to its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
