/*
 * Binds the fragment_singer_category layout, whose root is a RelativeLayout holding a TextView
 * with the singer_no_data_view id and a RecyclerView. The inflate methods create the tree and pass
 * its root to bind. bind resolves both children by id and builds the binding only when both exist,
 * otherwise throwing a NullPointerException with the missing resource name.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class FragmentSingerCategoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView singerNoDataView;

  @NonNull
  public final RecyclerView singerRecyclerView;

  public FragmentSingerCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView singerNoDataView, @NonNull RecyclerView singerRecyclerView) {
    this.rootView = rootView;
    this.singerNoDataView = singerNoDataView;
    this.singerRecyclerView = singerRecyclerView;
  }

  /**
   * Typed as RelativeLayout to match the root, so callers get it without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingerCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingerCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; the optional attach is done
    // by addView below.
    View root = inflater.inflate(R.layout.fragment_singer_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingerCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up before the RecyclerView, so if both are missing the exception names
      // singer_no_data_view.
      id = R.id.singer_no_data_view;
      TextView singerNoDataView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (singerNoDataView == null) {
        break missingId;
      }

      id = R.id.singer_recycler_view;
      RecyclerView singerRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (singerRecyclerView == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a RelativeLayout; another type fails
      // here with ClassCastException.
      return new FragmentSingerCategoryBinding((RelativeLayout) rootView, singerNoDataView,
          singerRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
