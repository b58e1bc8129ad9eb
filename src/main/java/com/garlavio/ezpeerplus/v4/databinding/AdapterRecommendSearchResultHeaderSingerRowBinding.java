/*
 * Wraps a row layout whose LinearLayout root holds three TextViews and three ShapeableImageViews,
 * numbered 1 to 3, as typed fields. bind looks up the three names and then the three pictures in
 * number order, and throws a NullPointerException naming the first id it cannot find, so a
 * returned binding has all six children. The constructor takes them by position, names before
 * pictures, which is the order bind passes them.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Holds the views of adapter_recommend_search_result_header_singer_row.
 */
public final class AdapterRecommendSearchResultHeaderSingerRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView name1;

  @NonNull
  public final TextView name2;

  @NonNull
  public final TextView name3;

  @NonNull
  public final ShapeableImageView picture1;

  @NonNull
  public final ShapeableImageView picture2;

  @NonNull
  public final ShapeableImageView picture3;

  /**
   * Neighbours of the same type make order matter: swapping name2 and name3 here or in the bind
   * call would compile but wire the wrong views.
   */
  public AdapterRecommendSearchResultHeaderSingerRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView name1, @NonNull TextView name2, @NonNull TextView name3,
      @NonNull ShapeableImageView picture1, @NonNull ShapeableImageView picture2,
      @NonNull ShapeableImageView picture3) {
    this.rootView = rootView;
    this.name1 = name1;
    this.name2 = name2;
    this.name3 = name3;
    this.picture1 = picture1;
    this.picture2 = picture2;
    this.picture3 = picture3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRecommendSearchResultHeaderSingerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRecommendSearchResultHeaderSingerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps attaching optional; with attachToParent true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.adapter_recommend_search_result_header_singer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRecommendSearchResultHeaderSingerRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it still names the view that was
      // not found.
      id = R.id.name1;
      TextView name1 = ViewBindings.findChildViewById(rootView, id);
      if (name1 == null) {
        break missingId;
      }

      id = R.id.name2;
      TextView name2 = ViewBindings.findChildViewById(rootView, id);
      if (name2 == null) {
        break missingId;
      }

      id = R.id.name3;
      TextView name3 = ViewBindings.findChildViewById(rootView, id);
      if (name3 == null) {
        break missingId;
      }

      id = R.id.picture1;
      // Pictures are looked up only after all three names succeed.
      ShapeableImageView picture1 = ViewBindings.findChildViewById(rootView, id);
      if (picture1 == null) {
        break missingId;
      }

      id = R.id.picture2;
      ShapeableImageView picture2 = ViewBindings.findChildViewById(rootView, id);
      if (picture2 == null) {
        break missingId;
      }

      id = R.id.picture3;
      // A view with this id that is not a ShapeableImageView fails the assignment with
      // ClassCastException.
      ShapeableImageView picture3 = ViewBindings.findChildViewById(rootView, id);
      if (picture3 == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new AdapterRecommendSearchResultHeaderSingerRowBinding((LinearLayout) rootView, name1,
          name2, name3, picture1, picture2, picture3);
    }
    // For example, a row with every name but no picture2 passes the first four checks and breaks
    // at the fifth, and the message carries the full resource name of picture2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
