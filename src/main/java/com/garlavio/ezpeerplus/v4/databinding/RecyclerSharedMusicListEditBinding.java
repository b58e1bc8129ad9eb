/*
 * Wraps recycler_shared_music_list_edit, a ConstraintLayout row with cancel and track-list images
 * plus edit and name text views. inflate inflates the layout, optionally attaches it to a parent
 * and delegates to bind. bind resolves the four children in declaration order and throws on the
 * first that is absent, so a binding it returns carries a found view for every field.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class RecyclerSharedMusicListEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final TextView edit;

  @NonNull
  public final ImageView imageViewTrackList;

  @NonNull
  public final TextView name;

  public RecyclerSharedMusicListEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancel, @NonNull TextView edit, @NonNull ImageView imageViewTrackList,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.edit = edit;
    this.imageViewTrackList = imageViewTrackList;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerSharedMusicListEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerSharedMusicListEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_shared_music_list_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerSharedMusicListEditBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first one missing is reported by its resource name.
    int id;
    // When cancel, edit, image_view_track_list or name is not found, break skips construction and
    // id keeps that view's id for the error. For example, a missing edit view leaves id equal to
    // R.id.edit.
    missingId: {
      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.image_view_track_list;
      ImageView imageViewTrackList = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTrackList == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's root is a ConstraintLayout.
      return new RecyclerSharedMusicListEditBinding((ConstraintLayout) rootView, cancel, edit,
          imageViewTrackList, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than null returned, so callers never receive a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
