/*
 * Holds typed references to the views of one radio-album item whose root is a ConstraintLayout.
 * The inflate overloads create the item layout and pass its root to bind. bind fetches five
 * children in a fixed order and stops at the first one absent, reporting it by resource name in a
 * NullPointerException. Only a complete lookup yields an instance.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdapterAlbumRadioItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewAlbumThumb;

  @NonNull
  public final ImageView imageViewStationIcon;

  @NonNull
  public final LinearLayout linearLayoutAlbumInfo;

  @NonNull
  public final TextView textViewAlbumName;

  @NonNull
  public final TextView textViewSingerName;

  /**
   * Takes views that have already been found and does no checking of its own, so callers who use
   * it directly bypass the checks in bind.
   */
  public AdapterAlbumRadioItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageViewAlbumThumb, @NonNull ImageView imageViewStationIcon,
      @NonNull LinearLayout linearLayoutAlbumInfo, @NonNull TextView textViewAlbumName,
      @NonNull TextView textViewSingerName) {
    this.rootView = rootView;
    this.imageViewAlbumThumb = imageViewAlbumThumb;
    this.imageViewStationIcon = imageViewStationIcon;
    this.linearLayoutAlbumInfo = linearLayoutAlbumInfo;
    this.textViewAlbumName = textViewAlbumName;
    this.textViewSingerName = textViewSingerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAlbumRadioItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout_ attributes of the root element are not applied, because
    // LayoutInflater needs a parent to build layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAlbumRadioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.adapter_album_radio_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAlbumRadioItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the failure path below knows which view was missing. For
    // instance, a layout lacking text_view_album_name exits here with id set to that ID, and
    // text_view_singer_name is never searched.
    missingId: {
      id = R.id.image_view_album_thumb;
      ShapeableImageView imageViewAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAlbumThumb == null) {
        break missingId;
      }

      id = R.id.image_view_station_icon;
      ImageView imageViewStationIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStationIcon == null) {
        break missingId;
      }

      id = R.id.linear_layout_album_info;
      LinearLayout linearLayoutAlbumInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAlbumInfo == null) {
        break missingId;
      }

      id = R.id.text_view_album_name;
      TextView textViewAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (textViewAlbumName == null) {
        break missingId;
      }

      id = R.id.text_view_singer_name;
      TextView textViewSingerName = ViewBindings.findChildViewById(rootView, id);
      if (textViewSingerName == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is
      // another type.
      return new AdapterAlbumRadioItemBinding((ConstraintLayout) rootView, imageViewAlbumThumb,
          imageViewStationIcon, linearLayoutAlbumInfo, textViewAlbumName, textViewSingerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
