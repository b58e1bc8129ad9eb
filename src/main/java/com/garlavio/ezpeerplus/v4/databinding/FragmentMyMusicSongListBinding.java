/*
 * Binds fragment_my_music_song_list, a RelativeLayout root holding an EditLayout, a no-data
 * TextView and a RecyclerView. inflate creates the tree and passes it to bind, which looks the
 * three children up in that order. It builds the binding only once all three are found; otherwise
 * it throws naming the first missing ID. Callers that already hold an inflated view can call bind
 * directly.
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

import tw.net.galtedor.v10.view.component.EditLayout;

public final class FragmentMyMusicSongListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditLayout editLayout;

  @NonNull
  public final TextView noDataView;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentMyMusicSongListBinding(@NonNull RelativeLayout rootView,
      @NonNull EditLayout editLayout, @NonNull TextView noDataView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.editLayout = editLayout;
    this.noDataView = noDataView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyMusicSongListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyMusicSongListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater; addView below does it, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_music_song_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyMusicSongListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // If editLayout and recyclerView are both missing, only editLayout is reported, because the
    // block exits at the first null.
    missingId: {
      id = R.id.editLayout;
      EditLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.noDataView;
      TextView noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Unchecked cast: a root other than a RelativeLayout throws ClassCastException, but only
      // after all three children were found.
      return new FragmentMyMusicSongListBinding((RelativeLayout) rootView, editLayout, noDataView,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
