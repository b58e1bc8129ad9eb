/*
 * Gives typed access to the recycler_shared_music_edit_item layout: a RelativeLayout root with
 * album and singer text, a thumbnail image and a Material check box. inflate produces the view and
 * passes it to bind. bind looks up the four children in a fixed order and only then builds the
 * binding, so the fields of a bound instance are non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class RecyclerSharedMusicEditItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView albumName;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final ImageView imageViewAlbumThumb;

  @NonNull
  public final TextView singerName;

  public RecyclerSharedMusicEditItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView albumName, @NonNull MaterialCheckBox checkbox,
      @NonNull ImageView imageViewAlbumThumb, @NonNull TextView singerName) {
    this.rootView = rootView;
    this.albumName = albumName;
    this.checkbox = checkbox;
    this.imageViewAlbumThumb = imageViewAlbumThumb;
    this.singerName = singerName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerSharedMusicEditItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerSharedMusicEditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is returned rather than the parent; when attachToParent is
    // true the view is added to parent here, which fails if parent is null.
    View root = inflater.inflate(R.layout.recycler_shared_music_edit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerSharedMusicEditItemBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first one missing is reported by its resource name.
    int id;
    // The lookups run in the order albumName, checkbox, image_view_album_thumb, singerName. If two
    // are missing, only the earlier one, as stored in id when the break fires, appears in the
    // message.
    missingId: {
      id = R.id.albumName;
      TextView albumName = ViewBindings.findChildViewById(rootView, id);
      if (albumName == null) {
        break missingId;
      }

      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.image_view_album_thumb;
      ImageView imageViewAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAlbumThumb == null) {
        break missingId;
      }

      id = R.id.singerName;
      TextView singerName = ViewBindings.findChildViewById(rootView, id);
      if (singerName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new RecyclerSharedMusicEditItemBinding((RelativeLayout) rootView, albumName, checkbox,
          imageViewAlbumThumb, singerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
