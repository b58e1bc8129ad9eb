/*
 * Wraps a header layout whose LinearLayout root holds a Button and a RecyclerView. bind looks up
 * the button first and the list second under the root, and returns a binding only when both exist.
 * Otherwise it throws a NullPointerException naming the first absent id; both inflate overloads
 * end in bind.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of adapter_recommend_search_result_header_selected_item.
 */
public final class AdapterRecommendSearchResultHeaderSelectedItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button detailBtn;

  @NonNull
  public final RecyclerView recyclerView;

  public AdapterRecommendSearchResultHeaderSelectedItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button detailBtn, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.detailBtn = detailBtn;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRecommendSearchResultHeaderSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRecommendSearchResultHeaderSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attaching is the separate addView step,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_recommend_search_result_header_selected_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRecommendSearchResultHeaderSelectedItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.detail_btn;
      // The button is checked before the list, so when both are absent only detail_btn is
      // reported.
      Button detailBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailBtn == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The lookup is confined to views under rootView, so an outer RecyclerView sharing this id
      // is not matched.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new AdapterRecommendSearchResultHeaderSelectedItemBinding((LinearLayout) rootView,
          detailBtn, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
