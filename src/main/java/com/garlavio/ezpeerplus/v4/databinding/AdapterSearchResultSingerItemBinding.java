/*
 * Binds the layout adapter_search_result_singer_item: a ConstraintLayout root with an artist image
 * and a TextView whose id is name. The inflate overloads build the tree and hand its root to bind.
 * bind resolves both children by id and returns a holder with non-null fields, or throws a
 * NullPointerException naming the first id it could not find.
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

public final class AdapterSearchResultSingerItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  @NonNull
  public final ShapeableImageView imageViewArtist;

  /**
   * Filled from the view with id R.id.name; the field takes the bare id as its name.
   */
  @NonNull
  public final TextView name;

  public AdapterSearchResultSingerItemBinding(@NonNull ConstraintLayout rootConstraintLayout,
      @NonNull ShapeableImageView imageViewArtist, @NonNull TextView name) {
    this.rootConstraintLayout = rootConstraintLayout;
    this.imageViewArtist = imageViewArtist;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootConstraintLayout;
  }

  @NonNull
  public static AdapterSearchResultSingerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSearchResultSingerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's own root rather than the parent; the
    // parent is used only for layout params. attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.adapter_search_result_singer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSearchResultSingerItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Lookups run image_view_artist then name, and a break leaves id set to whichever failed.
    missingId: {
      id = R.id.image_view_artist;
      ShapeableImageView imageViewArtist = ViewBindings.findChildViewById(rootView, id);
      if (imageViewArtist == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only once both children are found and throws
      // ClassCastException on any other root type.
      return new AdapterSearchResultSingerItemBinding((ConstraintLayout) rootView, imageViewArtist,
          name);
    }
    // The numeric id is turned into its package:type/entry resource name so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
