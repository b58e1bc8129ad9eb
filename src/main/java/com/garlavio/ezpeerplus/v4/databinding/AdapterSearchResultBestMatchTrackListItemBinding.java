/*
 * Binds the layout adapter_search_result_best_match_track_list_item, a ConstraintLayout root
 * holding a ShapeableImageView and a TextView. The inflate overloads build the view tree and pass
 * its root to bind. bind finds both children by id and returns a holder whose fields are all
 * non-null, or throws a NullPointerException naming an id it could not find.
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

public final class AdapterSearchResultBestMatchTrackListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  @NonNull
  public final ShapeableImageView imageViewTrackList;

  @NonNull
  public final TextView textViewTrackListName;

  public AdapterSearchResultBestMatchTrackListItemBinding(
      @NonNull ConstraintLayout rootConstraintLayout,
      @NonNull ShapeableImageView imageViewTrackList, @NonNull TextView textViewTrackListName) {
    this.rootConstraintLayout = rootConstraintLayout;
    this.imageViewTrackList = imageViewTrackList;
    this.textViewTrackListName = textViewTrackListName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootConstraintLayout;
  }

  @NonNull
  public static AdapterSearchResultBestMatchTrackListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSearchResultBestMatchTrackListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is this layout's root, not the parent; the
    // parent is still used for layout params. When attachToParent is true, parent must be non-null
    // for the addView call.
    View root = inflater.inflate(R.layout.adapter_search_result_best_match_track_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSearchResultBestMatchTrackListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break leaves this block with id still set to the lookup that failed. For example, if
    // image_view_track_list is absent, text_view_track_list_name is never searched.
    missingId: {
      id = R.id.image_view_track_list;
      ShapeableImageView imageViewTrackList = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTrackList == null) {
        break missingId;
      }

      id = R.id.text_view_track_list_name;
      TextView textViewTrackListName = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrackListName == null) {
        break missingId;
      }

      // The root is cast only after both children are found; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new AdapterSearchResultBestMatchTrackListItemBinding((ConstraintLayout) rootView,
          imageViewTrackList, textViewTrackListName);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
