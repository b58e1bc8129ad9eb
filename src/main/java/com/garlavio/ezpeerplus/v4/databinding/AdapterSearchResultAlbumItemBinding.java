/*
 * Wraps adapter_search_result_album_item in a holder keeping its root LinearLayout, an album name
 * TextView, an album thumbnail ImageView and a singer name TextView. inflate hands the inflated
 * root to bind. bind resolves the ids in the order album_name, image_view_album_thumb, singer_name
 * and throws on the first it cannot find.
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

/**
 * Holds the views of adapter_search_result_album_item.
 */
public final class AdapterSearchResultAlbumItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView albumName;

  @NonNull
  public final ImageView imageViewAlbumThumb;

  @NonNull
  public final TextView singerName;

  public AdapterSearchResultAlbumItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView albumName, @NonNull ImageView imageViewAlbumThumb,
      @NonNull TextView singerName) {
    this.rootView = rootView;
    this.albumName = albumName;
    this.imageViewAlbumThumb = imageViewAlbumThumb;
    this.singerName = singerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSearchResultAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSearchResultAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the inflated root even when parent is given.
    // parent then only shapes the layout params, and the optional addView needs it non-null.
    View root = inflater.inflate(R.layout.adapter_search_result_album_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSearchResultAlbumItemBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id is the id of the lookup that returned null. A layout whose thumbnail is
    // missing yields a message naming image_view_album_thumb, and singer_name is not looked up.
    missingId: {
      id = R.id.album_name;
      TextView albumName = ViewBindings.findChildViewById(rootView, id);
      if (albumName == null) {
        break missingId;
      }

      id = R.id.image_view_album_thumb;
      ImageView imageViewAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAlbumThumb == null) {
        break missingId;
      }

      id = R.id.singer_name;
      TextView singerName = ViewBindings.findChildViewById(rootView, id);
      if (singerName == null) {
        break missingId;
      }

      return new AdapterSearchResultAlbumItemBinding((LinearLayout) rootView, albumName,
          imageViewAlbumThumb, singerName);
    }
    // The resource name is resolved only on failure, so a successful bind makes no name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
