/*
 * Binds the album_detail_item layout, a ConstraintLayout root with an album name TextView, a
 * ShapeableImageView thumbnail and a singer name TextView. The inflate overloads load the layout
 * and delegate to bind, which looks up the three children in a fixed order and throws on the first
 * one absent. The resulting fields are final references into that one view tree.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AlbumDetailItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView albumName;

  @NonNull
  public final ShapeableImageView imageViewAlbumThumb;

  @NonNull
  public final TextView singerName;

  public AlbumDetailItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView albumName,
      @NonNull ShapeableImageView imageViewAlbumThumb, @NonNull TextView singerName) {
    this.rootView = rootView;
    this.albumName = albumName;
    this.imageViewAlbumThumb = imageViewAlbumThumb;
    this.singerName = singerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumDetailItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Checks run album_name, then image_view_album_thumb, then singer_name, so if the thumbnail
    // and the singer name are both gone the error names only image_view_album_thumb.
    missingId: {
      id = R.id.album_name;
      TextView albumName = ViewBindings.findChildViewById(rootView, id);
      if (albumName == null) {
        break missingId;
      }

      id = R.id.image_view_album_thumb;
      // findChildViewById returns whatever type the variable asks for, so a view with this id that
      // is not a ShapeableImageView fails here with ClassCastException rather than coming back as
      // null.
      ShapeableImageView imageViewAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAlbumThumb == null) {
        break missingId;
      }

      id = R.id.singer_name;
      TextView singerName = ViewBindings.findChildViewById(rootView, id);
      if (singerName == null) {
        break missingId;
      }

      // rootView itself is cast, so the layout's root must be a ConstraintLayout.
      return new AlbumDetailItemBinding((ConstraintLayout) rootView, albumName, imageViewAlbumThumb,
          singerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
