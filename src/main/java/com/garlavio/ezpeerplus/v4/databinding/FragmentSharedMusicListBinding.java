/*
 * Binds a FrameLayout root and its three children from fragment_shared_music_list: a TextView
 * msgView, a ProgressBar and a RecyclerView. Inflation always flows through bind. bind resolves
 * msgView, progressBar and recyclerView in that order and fails with a NullPointerException naming
 * the first one it cannot find.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class FragmentSharedMusicListBinding implements ViewBinding {
  /**
   * bind casts the given root to FrameLayout, so the layout's top view must be a FrameLayout or a
   * subclass of it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView msgView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentSharedMusicListBinding(@NonNull FrameLayout rootView, @NonNull TextView msgView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.msgView = msgView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharedMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharedMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the view handed to bind is the layout root even when the
    // caller wants it added to parent.
    View root = inflater.inflate(R.layout.fragment_shared_music_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharedMusicListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // If progressBar is missing, msgView has already been found and id holds R.id.progressBar at
    // the break. recyclerView is then never looked up.
    missingId: {
      id = R.id.msgView;
      TextView msgView = ViewBindings.findChildViewById(rootView, id);
      if (msgView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentSharedMusicListBinding((FrameLayout) rootView, msgView, progressBar,
          recyclerView);
    }
    // Converting the ID to its name needs the root's Resources, so the message names the resource
    // entry instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
