/*
 * Binds the layout adapter_singer_radio_item: a ConstraintLayout root with a ShapeableImageView
 * and a TextView. The inflate overloads build the view tree and pass its root to bind. bind finds
 * both children by id and returns a holder with non-null fields, or throws a NullPointerException
 * naming an id it could not find.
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

public final class AdapterSingerRadioItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  @NonNull
  public final ShapeableImageView imageViewArtist;

  @NonNull
  public final TextView textViewSingerName;

  public AdapterSingerRadioItemBinding(@NonNull ConstraintLayout rootConstraintLayout,
      @NonNull ShapeableImageView imageViewArtist, @NonNull TextView textViewSingerName) {
    this.rootConstraintLayout = rootConstraintLayout;
    this.imageViewArtist = imageViewArtist;
    this.textViewSingerName = textViewSingerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootConstraintLayout;
  }

  @NonNull
  public static AdapterSingerRadioItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSingerRadioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is this layout's own root rather than the parent; the
    // parent only supplies layout params. When attachToParent is true, parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.adapter_singer_radio_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSingerRadioItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Lookups run image_view_artist then text_view_singer_name. A break leaves id set to the
    // failed one, so a missing image is reported even if the text view is also absent.
    missingId: {
      id = R.id.image_view_artist;
      ShapeableImageView imageViewArtist = ViewBindings.findChildViewById(rootView, id);
      if (imageViewArtist == null) {
        break missingId;
      }

      id = R.id.text_view_singer_name;
      TextView textViewSingerName = ViewBindings.findChildViewById(rootView, id);
      if (textViewSingerName == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root of any other type throws
      // ClassCastException.
      return new AdapterSingerRadioItemBinding((ConstraintLayout) rootView, imageViewArtist,
          textViewSingerName);
    }
    // The numeric id is turned into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
