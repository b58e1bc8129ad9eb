/*
 * Builds a typed handle over an inflated item layout with a ConstraintLayout root, one shaped
 * image for an artist picture and one text view for a singer name. Both inflate overloads inflate
 * the same resource and finish in bind, which resolves the two children and fails before
 * construction if either is missing.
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

public final class AdapterPronIndexSingerItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The view at R.id.image_view_artist must be a ShapeableImageView, because the lookup result is
   * cast to it on assignment. A plain ImageView there fails with a ClassCastException.
   */
  @NonNull
  public final ShapeableImageView imageViewArtist;

  @NonNull
  public final TextView textViewSingerName;

  public AdapterPronIndexSingerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageViewArtist, @NonNull TextView textViewSingerName) {
    this.rootView = rootView;
    this.imageViewArtist = imageViewArtist;
    this.textViewSingerName = textViewSingerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPronIndexSingerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPronIndexSingerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_pron_index_singer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding always comes after inflation, so a view added to the parent is still checked for
    // both children.
    return bind(root);
  }

  @NonNull
  public static AdapterPronIndexSingerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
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

      // Both children are non-null at this point; the root cast to ConstraintLayout is the last
      // check that can fail.
      return new AdapterPronIndexSingerItemBinding((ConstraintLayout) rootView, imageViewArtist,
          textViewSingerName);
    }
    // Example: a layout with the image but without R.id.text_view_singer_name leaves that id here,
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
