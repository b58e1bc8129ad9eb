/*
 * Gives typed access to the album category screen: a FrameLayout root holding a no-data TextView
 * and the album RecyclerView. inflate loads the layout unattached, adds it to the parent only if
 * asked, and calls bind. bind looks up album_no_data_view and then album_recycler_view, and builds
 * the holder once both exist. The first ID that cannot be found is turned into its resource name
 * and thrown in a NullPointerException.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of fragment_album_category.
 */
public final class FragmentAlbumCategoryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView albumNoDataView;

  @NonNull
  public final RecyclerView albumRecyclerView;

  public FragmentAlbumCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull TextView albumNoDataView, @NonNull RecyclerView albumRecyclerView) {
    this.rootView = rootView;
    this.albumNoDataView = albumNoDataView;
    this.albumRecyclerView = albumRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root, not the parent. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_album_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.album_no_data_view;
      TextView albumNoDataView = ViewBindings.findChildViewById(rootView, id);
      if (albumNoDataView == null) {
        break missingId;
      }

      id = R.id.album_recycler_view;
      RecyclerView albumRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (albumRecyclerView == null) {
        break missingId;
      }

      return new FragmentAlbumCategoryBinding((FrameLayout) rootView, albumNoDataView,
          albumRecyclerView);
    }
    // id still holds the last ID tried, which is the missing one; getResourceName turns it into a
    // readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
