/*
 * Wraps the album detail layout in a holder with final fields: a FrameLayout root with a
 * RecyclerView list and a ProgressBar. The inflate overloads produce the root unattached,
 * optionally add it to the parent, and delegate to bind. bind finds album_detail_list and then
 * progress_bar by ID. It returns a holder only when both are present and otherwise throws a
 * NullPointerException naming the first missing ID.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of fragment_album_detail.
 */
public final class FragmentAlbumDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView albumDetailList;

  @NonNull
  public final ProgressBar progressBar;

  public FragmentAlbumDetailBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView albumDetailList, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.albumDetailList = albumDetailList;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_album_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.album_detail_list;
      // A null result jumps out of the labeled block to the throw below and skips the progress bar
      // lookup.
      RecyclerView albumDetailList = ViewBindings.findChildViewById(rootView, id);
      if (albumDetailList == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException at this
      // cast.
      return new FragmentAlbumDetailBinding((FrameLayout) rootView, albumDetailList, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
