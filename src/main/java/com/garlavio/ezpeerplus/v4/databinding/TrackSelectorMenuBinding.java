/*
 * Binds the track_selector_menu layout, a ConstraintLayout root with two required text views.
 * inflate produces the view tree and hands it to bind. bind looks up the add-list view and then
 * the download view, throwing on the first one absent. The returned object keeps the root and both
 * views in final fields.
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
import com.google.android.material.textview.MaterialTextView;

public final class TrackSelectorMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView textViewAddList;

  @NonNull
  public final TextView textViewDownload;

  public TrackSelectorMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView textViewAddList, @NonNull TextView textViewDownload) {
    this.rootView = rootView;
    this.textViewAddList = textViewAddList;
    this.textViewDownload = textViewDownload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackSelectorMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackSelectorMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root the parent's layout parameters without
    // attaching it. Attaching happens only through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.track_selector_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackSelectorMenuBinding bind(@NonNull View rootView) {
    // id holds the ID of the first required child view that is missing
    int id;
    missingId: {
      id = R.id.text_view_add_list;
      // The add-list view is typed MaterialTextView. If the view with this ID is of another class,
      // the implicit cast on this assignment throws ClassCastException rather than breaking to the
      // missing-ID path.
      MaterialTextView textViewAddList = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddList == null) {
        break missingId;
      }

      id = R.id.text_view_download;
      TextView textViewDownload = ViewBindings.findChildViewById(rootView, id);
      if (textViewDownload == null) {
        break missingId;
      }

      return new TrackSelectorMenuBinding((ConstraintLayout) rootView, textViewAddList,
          textViewDownload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
