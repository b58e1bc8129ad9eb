/*
 * Binds the layout adapter_search_result_song_item: a LinearLayout root with an album thumbnail, a
 * quick-menu icon, an included quick-menu layout, a song-info container and three text views. The
 * inflate overloads build the tree and pass its root to bind. bind looks up each child by id in a
 * fixed order, wraps the include in an AdapterQuickMenuBinding, and returns a holder only when
 * every lookup succeeds. Otherwise it throws, naming the id that failed.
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

public final class AdapterSearchResultSongItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLinearLayout;

  @NonNull
  public final ShapeableImageView imageViewAlbumThumb;

  @NonNull
  public final ImageView imageViewQuickMenu;

  /**
   * A nested binding rather than a View, built from the view found under include_quick_menu; the
   * quick-menu's own child views are reached through it.
   */
  @NonNull
  public final AdapterQuickMenuBinding includeQuickMenu;

  @NonNull
  public final LinearLayout linearLayoutSongInfo;

  @NonNull
  public final TextView textViewDownloadStatus;

  @NonNull
  public final TextView textViewSingerName;

  @NonNull
  public final TextView textViewSongName;

  public AdapterSearchResultSongItemBinding(@NonNull LinearLayout rootLinearLayout,
      @NonNull ShapeableImageView imageViewAlbumThumb, @NonNull ImageView imageViewQuickMenu,
      @NonNull AdapterQuickMenuBinding includeQuickMenu,
      @NonNull LinearLayout linearLayoutSongInfo, @NonNull TextView textViewDownloadStatus,
      @NonNull TextView textViewSingerName, @NonNull TextView textViewSongName) {
    this.rootLinearLayout = rootLinearLayout;
    this.imageViewAlbumThumb = imageViewAlbumThumb;
    this.imageViewQuickMenu = imageViewQuickMenu;
    this.includeQuickMenu = includeQuickMenu;
    this.linearLayoutSongInfo = linearLayoutSongInfo;
    this.textViewDownloadStatus = textViewDownloadStatus;
    this.textViewSingerName = textViewSingerName;
    this.textViewSongName = textViewSongName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLinearLayout;
  }

  @NonNull
  public static AdapterSearchResultSongItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSearchResultSongItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is this layout's own root, not the parent; the parent
    // still supplies layout params. Pass a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_search_result_song_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSearchResultSongItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.image_view_album_thumb;
      ShapeableImageView imageViewAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAlbumThumb == null) {
        break missingId;
      }

      id = R.id.image_view_quick_menu;
      ImageView imageViewQuickMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageViewQuickMenu == null) {
        break missingId;
      }

      // The include is looked up as a plain View and bound right away with
      // AdapterQuickMenuBinding.bind. So the nested binding exists before linear_layout_song_info
      // and the three text views are searched.
      id = R.id.include_quick_menu;
      View includeQuickMenu = ViewBindings.findChildViewById(rootView, id);
      if (includeQuickMenu == null) {
        break missingId;
      }
      AdapterQuickMenuBinding binding_includeQuickMenu = AdapterQuickMenuBinding.bind(includeQuickMenu);

      id = R.id.linear_layout_song_info;
      LinearLayout linearLayoutSongInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSongInfo == null) {
        break missingId;
      }

      id = R.id.text_view_download_status;
      TextView textViewDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewDownloadStatus == null) {
        break missingId;
      }

      id = R.id.text_view_singer_name;
      TextView textViewSingerName = ViewBindings.findChildViewById(rootView, id);
      if (textViewSingerName == null) {
        break missingId;
      }

      id = R.id.text_view_song_name;
      TextView textViewSongName = ViewBindings.findChildViewById(rootView, id);
      if (textViewSongName == null) {
        break missingId;
      }

      // The root cast runs only after all seven lookups succeed and throws ClassCastException if
      // the root is not a LinearLayout.
      return new AdapterSearchResultSongItemBinding((LinearLayout) rootView, imageViewAlbumThumb,
          imageViewQuickMenu, binding_includeQuickMenu, linearLayoutSongInfo,
          textViewDownloadStatus, textViewSingerName, textViewSongName);
    }
    // id holds the failed lookup. For example, if only text_view_song_name is missing, every
    // earlier child has been found, and the message ends with that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
