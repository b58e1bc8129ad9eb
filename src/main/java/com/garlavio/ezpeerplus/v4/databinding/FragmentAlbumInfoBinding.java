/*
 * Holds the album info layout's views under a LinearLayout root: a custom EditLayout, a
 * ProgressBar and a RecyclerView. inflate loads the root without attaching it, attaches it on
 * request, and calls bind. bind resolves edit_layout, progress_bar and recycler_view in that
 * order. Each lookup reuses the same id variable, so when one fails the thrown
 * NullPointerException names exactly that ID; on success every field of the holder is non-null.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.v10.view.component.EditLayout;

/**
 * Holds the views of fragment_album_info.
 */
public final class FragmentAlbumInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditLayout editLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentAlbumInfoBinding(@NonNull LinearLayout rootView, @NonNull EditLayout editLayout,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.editLayout = editLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root. Attaching is done afterward
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_album_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edit_layout;
      // The lookup is by ID only and its result is cast to the target type on assignment. If the
      // view with this ID is not an EditLayout, a ClassCastException is thrown here instead of the
      // missing-ID error.
      EditLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentAlbumInfoBinding((LinearLayout) rootView, editLayout, progressBar,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
