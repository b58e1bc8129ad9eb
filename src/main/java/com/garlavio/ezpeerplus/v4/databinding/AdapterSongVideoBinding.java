/*
 * Wraps one inflated adapter_song_video layout so callers reach its LinearLayout root and
 * seventeen child views through final fields instead of repeated id lookups. Both inflate
 * overloads load the layout and pass its root to bind, which looks up each child by id and either
 * builds the binding or throws naming the first absent view. The constructor only stores
 * references, so a caller that builds one directly must supply views from the same tree itself.
 * Once built the fields never change, so a list holder can keep the binding for as long as it
 * keeps the view.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class AdapterSongVideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView addToMusicList;

  @NonNull
  public final RelativeLayout addToMusicListLayout;

  @NonNull
  public final TextView auth;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final RelativeLayout downloadActionLayout;

  @NonNull
  public final TextView downloadActionView;

  @NonNull
  public final TextView downloadStatus;

  @NonNull
  public final ImageView imageViewAlbumThumb;

  @NonNull
  public final LinearLayout lltQuickMenu;

  @NonNull
  public final LinearLayout lltSongItem;

  @NonNull
  public final ImageButton quickMenuBtn;

  @NonNull
  public final TextView rank;

  @NonNull
  public final TextView singerInfo;

  @NonNull
  public final RelativeLayout singerInfoLayout;

  @NonNull
  public final TextView singerName;

  @NonNull
  public final LinearLayout songListContent;

  @NonNull
  public final TextView songName;

  /**
   * Stores each argument as given, with no null checks or lookups; bind is the path that confirms
   * every view exists before calling this.
   */
  public AdapterSongVideoBinding(@NonNull LinearLayout rootView, @NonNull TextView addToMusicList,
      @NonNull RelativeLayout addToMusicListLayout, @NonNull TextView auth,
      @NonNull CheckBox checkbox, @NonNull RelativeLayout downloadActionLayout,
      @NonNull TextView downloadActionView, @NonNull TextView downloadStatus,
      @NonNull ImageView imageViewAlbumThumb, @NonNull LinearLayout lltQuickMenu,
      @NonNull LinearLayout lltSongItem, @NonNull ImageButton quickMenuBtn, @NonNull TextView rank,
      @NonNull TextView singerInfo, @NonNull RelativeLayout singerInfoLayout,
      @NonNull TextView singerName, @NonNull LinearLayout songListContent,
      @NonNull TextView songName) {
    this.rootView = rootView;
    this.addToMusicList = addToMusicList;
    this.addToMusicListLayout = addToMusicListLayout;
    this.auth = auth;
    this.checkbox = checkbox;
    this.downloadActionLayout = downloadActionLayout;
    this.downloadActionView = downloadActionView;
    this.downloadStatus = downloadStatus;
    this.imageViewAlbumThumb = imageViewAlbumThumb;
    this.lltQuickMenu = lltQuickMenu;
    this.lltSongItem = lltSongItem;
    this.quickMenuBtn = quickMenuBtn;
    this.rank = rank;
    this.singerInfo = singerInfo;
    this.singerInfoLayout = singerInfoLayout;
    this.singerName = singerName;
    this.songListContent = songListContent;
    this.songName = songName;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use layout-specific
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes from XML are not turned into LayoutParams; use
   * the three-argument form when the view will sit inside a container.
   */
  @NonNull
  public static AdapterSongVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSongVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false even when attaching, because inflate would otherwise return
    // parent instead of the layout root, and bind must receive the layout root; parent still
    // supplies the LayoutParams type.
    View root = inflater.inflate(R.layout.adapter_song_video, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing the view has already been added to parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout holding every listed id: a wrong root type gives
   * ClassCastException at the final cast, a missing child gives NullPointerException carrying its
   * resource name.
   */
  @NonNull
  public static AdapterSongVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The check order decides which id is reported: if both rank and songName are absent, the
    // block exits at rank and the message names rank only.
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
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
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

      // Snake-case ids such as this one map to camelCase fields; the lookup goes by the id, so
      // renaming the field alone does not change which view is found.
      id = R.id.image_view_album_thumb;
      ImageView imageViewAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAlbumThumb == null) {
        break missingId;
      }

      id = R.id.lltQuickMenu;
      LinearLayout lltQuickMenu = ViewBindings.findChildViewById(rootView, id);
      if (lltQuickMenu == null) {
        break missingId;
      }

      id = R.id.lltSongItem;
      LinearLayout lltSongItem = ViewBindings.findChildViewById(rootView, id);
      if (lltSongItem == null) {
        break missingId;
      }

      id = R.id.quickMenuBtn;
      ImageButton quickMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (quickMenuBtn == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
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

      // The root is cast here only after all seventeen lookups succeed, so a wrong root type is
      // reported after any missing-child error.
      return new AdapterSongVideoBinding((LinearLayout) rootView, addToMusicList,
          addToMusicListLayout, auth, checkbox, downloadActionLayout, downloadActionView,
          downloadStatus, imageViewAlbumThumb, lltQuickMenu, lltSongItem, quickMenuBtn, rank,
          singerInfo, singerInfoLayout, singerName, songListContent, songName);
    }
    // Turns the int id into its package:type/entry name for the message, so a missing auth view is
    // reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
