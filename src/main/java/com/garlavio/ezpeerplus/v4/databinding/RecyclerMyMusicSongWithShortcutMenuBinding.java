/*
 * Binds the recycler_my_music_song_with_shortcut_menu row. The row carries song and singer text,
 * an album thumbnail, a checkbox, a shortcut menu button, and separate areas for adding to a music
 * list, the download action and singer info. Either inflate overload produces the tree and passes
 * it to bind, which resolves sixteen children in alphabetical id order. bind throws a
 * NullPointerException naming the first missing id and casts the root to LinearLayout. Once bind
 * returns, every field is final and non-null.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;

public final class RecyclerMyMusicSongWithShortcutMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView addToMusicList;

  @NonNull
  public final RelativeLayout addToMusicListLayout;

  @NonNull
  public final TextView auth;

  /**
   * Named checkbox here, after the checkbox id, while the music item binding uses checkBox; code
   * handling both rows must use the right field name.
   */
  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final RelativeLayout downloadActionLayout;

  @NonNull
  public final TextView downloadActionView;

  @NonNull
  public final TextView downloadStatus;

  @NonNull
  public final ShapeableImageView imageViewAlbumThumb;

  @NonNull
  public final ImageButton shortcutMenuBtn;

  @NonNull
  public final LinearLayout shortcutMenuLayout;

  @NonNull
  public final TextView singerInfo;

  @NonNull
  public final RelativeLayout singerInfoLayout;

  @NonNull
  public final TextView singerName;

  @NonNull
  public final LinearLayout songContent;

  @NonNull
  public final LinearLayout songInfoLayout;

  @NonNull
  public final TextView songName;

  /**
   * Stores all sixteen views without checks; going through bind is what guarantees none of them is
   * null.
   */
  public RecyclerMyMusicSongWithShortcutMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addToMusicList, @NonNull RelativeLayout addToMusicListLayout,
      @NonNull TextView auth, @NonNull MaterialCheckBox checkbox,
      @NonNull RelativeLayout downloadActionLayout, @NonNull TextView downloadActionView,
      @NonNull TextView downloadStatus, @NonNull ShapeableImageView imageViewAlbumThumb,
      @NonNull ImageButton shortcutMenuBtn, @NonNull LinearLayout shortcutMenuLayout,
      @NonNull TextView singerInfo, @NonNull RelativeLayout singerInfoLayout,
      @NonNull TextView singerName, @NonNull LinearLayout songContent,
      @NonNull LinearLayout songInfoLayout, @NonNull TextView songName) {
    this.rootView = rootView;
    this.addToMusicList = addToMusicList;
    this.addToMusicListLayout = addToMusicListLayout;
    this.auth = auth;
    this.checkbox = checkbox;
    this.downloadActionLayout = downloadActionLayout;
    this.downloadActionView = downloadActionView;
    this.downloadStatus = downloadStatus;
    this.imageViewAlbumThumb = imageViewAlbumThumb;
    this.shortcutMenuBtn = shortcutMenuBtn;
    this.shortcutMenuLayout = shortcutMenuLayout;
    this.singerInfo = singerInfo;
    this.singerInfoLayout = singerInfoLayout;
    this.singerName = singerName;
    this.songContent = songContent;
    this.songInfoLayout = songInfoLayout;
    this.songName = songName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the row is not attached and gets no layout parameters derived from a
   * container.
   */
  @NonNull
  public static RecyclerMyMusicSongWithShortcutMenuBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; the root is added to parent afterwards only when attachToParent
   * is true, so the returned root is always the row. A true flag requires a non-null parent.
   */
  @NonNull
  public static RecyclerMyMusicSongWithShortcutMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_my_music_song_with_shortcut_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerMyMusicSongWithShortcutMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the first missing view.
    int id;
    // The block exits at the first failure, so with both downloadActionView and songName missing,
    // only downloadActionView is reported.
    missingId: {
      id = R.id.addToMusicList;
      TextView addToMusicList = ViewBindings.findChildViewById(rootView, id);
      if (addToMusicList == null) {
        break missingId;
      }

      id = R.id.addToMusicListLayout;
      RelativeLayout addToMusicListLayout = ViewBindings.findChildViewById(rootView, id);
      if (addToMusicListLayout == null) {
        break missingId;
      }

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

      id = R.id.downloadActionLayout;
      RelativeLayout downloadActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadActionLayout == null) {
        break missingId;
      }

      id = R.id.downloadActionView;
      TextView downloadActionView = ViewBindings.findChildViewById(rootView, id);
      if (downloadActionView == null) {
        break missingId;
      }

      id = R.id.downloadStatus;
      TextView downloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatus == null) {
        break missingId;
      }

      // This id uses underscores while its neighbours are camelCase; the R field name must match
      // the layout id exactly for the lookup to find it.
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

      id = R.id.shortcutMenuLayout;
      LinearLayout shortcutMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (shortcutMenuLayout == null) {
        break missingId;
      }

      id = R.id.singerInfo;
      TextView singerInfo = ViewBindings.findChildViewById(rootView, id);
      if (singerInfo == null) {
        break missingId;
      }

      id = R.id.singerInfoLayout;
      RelativeLayout singerInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (singerInfoLayout == null) {
        break missingId;
      }

      id = R.id.singerName;
      TextView singerName = ViewBindings.findChildViewById(rootView, id);
      if (singerName == null) {
        break missingId;
      }

      id = R.id.songContent;
      LinearLayout songContent = ViewBindings.findChildViewById(rootView, id);
      if (songContent == null) {
        break missingId;
      }

      id = R.id.songInfoLayout;
      LinearLayout songInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (songInfoLayout == null) {
        break missingId;
      }

      id = R.id.songName;
      TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      // Arrives here only after all sixteen lookups succeed; the cast requires the layout root to
      // be a LinearLayout.
      return new RecyclerMyMusicSongWithShortcutMenuBinding((LinearLayout) rootView,
          addToMusicList, addToMusicListLayout, auth, checkbox, downloadActionLayout,
          downloadActionView, downloadStatus, imageViewAlbumThumb, shortcutMenuBtn,
          shortcutMenuLayout, singerInfo, singerInfoLayout, singerName, songContent, songInfoLayout,
          songName);
    }
    // getResourceName returns the package:type/entry form, so a missing songName shows as
    // com.garlavio.ezpeerplus.v4:id/songName.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a plain NullPointerException, so callers that want to handle a
    // missing view must catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
