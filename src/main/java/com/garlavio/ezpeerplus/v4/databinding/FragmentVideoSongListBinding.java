/*
 * Binds the fragment_video_song_list layout to typed view references. inflate builds the view tree
 * and passes its root to bind. bind finds the EditLayout and RecyclerView below that root and
 * stores them, with the NestedScrollView root, in final fields. A layout that lacks either child
 * makes bind throw a NullPointerException instead of returning a partly filled binding.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.v10.view.component.EditLayout;

public final class FragmentVideoSongListBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final EditLayout editLayout;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentVideoSongListBinding(@NonNull NestedScrollView rootView,
      @NonNull EditLayout editLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.editLayout = editLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoSongListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoSongListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false so the call returns the layout's own root,
    // not parent, and bind receives the right view. parent still supplies layout params. A true
    // flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_video_song_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoSongListBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.editLayout;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      EditLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a NestedScrollView.
      return new FragmentVideoSongListBinding((NestedScrollView) rootView, editLayout, recyclerView
          );
    }
    // This point is reached only through a break, so id holds the lookup that failed. For example,
    // if editLayout is found but the list is not, id is R.id.recyclerView and the message carries
    // that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
