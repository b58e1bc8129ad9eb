/*
 * Binds the list_item_singer_album layout, a RelativeLayout root holding an album thumbnail image
 * and a title text view. inflate builds the row and calls bind. bind resolves
 * image_view_album_thumb, then tvTitle, and throws on the first one missing, so a returned binding
 * has both set.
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

public final class ListItemSingerAlbumBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewAlbumThumb;

  @NonNull
  public final TextView tvTitle;

  public ListItemSingerAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewAlbumThumb, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imageViewAlbumThumb = imageViewAlbumThumb;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSingerAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSingerAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root layout params for that container. Attachment is left
    // to the addView below, which throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_singer_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSingerAlbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view_album_thumb;
      ImageView imageViewAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAlbumThumb == null) {
        break missingId;
      }

      // id is overwritten only once the thumbnail is found. Reaching the throw from here names
      // tvTitle; reaching it from the first break names image_view_album_thumb.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException.
      return new ListItemSingerAlbumBinding((RelativeLayout) rootView, imageViewAlbumThumb, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
