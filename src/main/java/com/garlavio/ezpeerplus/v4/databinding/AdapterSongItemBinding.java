/*
 * Binds the song-item layout, whose root is a ConstraintLayout, and keeps sixteen named child
 * views, including a Material checkbox, a shapeable album image and several collect, download and
 * singer-info blocks. Callers either inflate through one of the two inflate overloads or call bind
 * on a view they already have. Both routes end in bind, which finds the children one by one and
 * fails fast on the first absent ID. The resulting object is immutable and exposes its root
 * through getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Instances exist only with all sixteen child references filled when built through bind. The
 * public constructor skips that check.
 */
public final class AdapterSongItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView albumImage;

  @NonNull
  public final TextView auth;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final TextView collect;

  @NonNull
  public final RelativeLayout collectLayout;

  @NonNull
  public final TextView download;

  @NonNull
  public final RelativeLayout downloadLayout;

  @NonNull
  public final TextView downloadStatus;

  @NonNull
  public final ImageButton shortcutMenuButton;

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
   * Parameter order must match the argument order used in bind, because several neighbouring
   * parameters share the same type and a swap would still compile.
   */
  public AdapterSongItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView albumImage, @NonNull TextView auth,
      @NonNull MaterialCheckBox checkbox, @NonNull TextView collect,
      @NonNull RelativeLayout collectLayout, @NonNull TextView download,
      @NonNull RelativeLayout downloadLayout, @NonNull TextView downloadStatus,
      @NonNull ImageButton shortcutMenuButton, @NonNull LinearLayout shortcutMenuLayout,
      @NonNull TextView singerInfo, @NonNull RelativeLayout singerInfoLayout,
      @NonNull TextView singerName, @NonNull LinearLayout songContent,
      @NonNull LinearLayout songInfoLayout, @NonNull TextView songName) {
    this.rootView = rootView;
    this.albumImage = albumImage;
    this.auth = auth;
    this.checkbox = checkbox;
    this.collect = collect;
    this.collectLayout = collectLayout;
    this.download = download;
    this.downloadLayout = downloadLayout;
    this.downloadStatus = downloadStatus;
    this.shortcutMenuButton = shortcutMenuButton;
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSongItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating a detached row. The view has no parent and no layout parameters from
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSongItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is deferred to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.adapter_song_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSongItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // The lookups run in a fixed order, and the first one that finds nothing breaks out with id
    // still set to that view's ID. Later IDs are then never searched.
    missingId: {
      id = R.id.album_image;
      // The result is cast to the declared local type on assignment, so a view of another class
      // under this ID throws ClassCastException instead of breaking out.
      ShapeableImageView albumImage = ViewBindings.findChildViewById(rootView, id);
      if (albumImage == null) {
        break missingId;
      }

      id = R.id.auth;
      TextView auth = ViewBindings.findChildViewById(rootView, id);
      if (auth == null) {
        break missingId;
      }

      id = R.id.checkbox;
      // Expects a MaterialCheckBox specifically. A plain CheckBox under this ID fails the cast
      // described above.
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.collect;
      TextView collect = ViewBindings.findChildViewById(rootView, id);
      if (collect == null) {
        break missingId;
      }

      id = R.id.collect_layout;
      // Both the collect text and its enclosing collect_layout are required. Losing either one
      // from the layout makes bind throw.
      RelativeLayout collectLayout = ViewBindings.findChildViewById(rootView, id);
      if (collectLayout == null) {
        break missingId;
      }

      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.download_layout;
      RelativeLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
        break missingId;
      }

      // This layout uses the download_status ID, a different resource from the downloadStatus ID
      // looked up by the expandable-row binding, so the two layouts cannot share that lookup.
      id = R.id.download_status;
      TextView downloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatus == null) {
        break missingId;
      }

      id = R.id.shortcut_menu_button;
      ImageButton shortcutMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (shortcutMenuButton == null) {
        break missingId;
      }

      id = R.id.shortcut_menu_layout;
      LinearLayout shortcutMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (shortcutMenuLayout == null) {
        break missingId;
      }

      id = R.id.singer_info;
      TextView singerInfo = ViewBindings.findChildViewById(rootView, id);
      if (singerInfo == null) {
        break missingId;
      }

      id = R.id.singer_info_layout;
      RelativeLayout singerInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (singerInfoLayout == null) {
        break missingId;
      }

      id = R.id.singer_name;
      TextView singerName = ViewBindings.findChildViewById(rootView, id);
      if (singerName == null) {
        break missingId;
      }

      id = R.id.song_content;
      LinearLayout songContent = ViewBindings.findChildViewById(rootView, id);
      if (songContent == null) {
        break missingId;
      }

      id = R.id.song_info_layout;
      LinearLayout songInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (songInfoLayout == null) {
        break missingId;
      }

      id = R.id.song_name;
      TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned views. The cast requires the inflated root
      // to be a ConstraintLayout.
      return new AdapterSongItemBinding((ConstraintLayout) rootView, albumImage, auth, checkbox,
          collect, collectLayout, download, downloadLayout, downloadStatus, shortcutMenuButton,
          shortcutMenuLayout, singerInfo, singerInfoLayout, singerName, songContent, songInfoLayout,
          songName);
    }
    // For example, if song_info_layout were absent, the message would end with that ID's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
