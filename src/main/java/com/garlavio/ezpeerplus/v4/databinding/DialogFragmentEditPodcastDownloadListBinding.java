/*
 * Wraps dialog_fragment_edit_podcast_download_list in a holder whose root is a FrameLayout and
 * keeps six children: cancel and count TextViews, a delete Button, a RecyclerView, a select
 * TextView and an inner window LinearLayout. inflate passes the inflated root to bind. bind looks
 * up the six ids in order and either builds the holder or throws naming the first missing id.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of dialog_fragment_edit_podcast_download_list.
 */
public final class DialogFragmentEditPodcastDownloadListBinding implements ViewBinding {
  /**
   * The root is a FrameLayout; getRoot returns it with that type and bind casts the given view to
   * it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView count;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectButton;

  @NonNull
  public final LinearLayout windowLayout;

  public DialogFragmentEditPodcastDownloadListBinding(@NonNull FrameLayout rootView,
      @NonNull TextView cancel, @NonNull TextView count, @NonNull Button deleteButton,
      @NonNull RecyclerView recyclerView, @NonNull TextView selectButton,
      @NonNull LinearLayout windowLayout) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.count = count;
    this.deleteButton = deleteButton;
    this.recyclerView = recyclerView;
    this.selectButton = selectButton;
    this.windowLayout = windowLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentEditPodcastDownloadListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentEditPodcastDownloadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater hands back the FrameLayout root itself. attachToParent then
    // adds it by hand and needs parent non-null.
    View root = inflater.inflate(R.layout.dialog_fragment_edit_podcast_download_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentEditPodcastDownloadListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cancel, count, delete_button, recycler_view, selectButton, window_layout, and a
    // break leaves id on the one that failed. For example, a missing delete button gives a message
    // naming delete_button after cancel and count were found.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // selectButton is declared as a TextView, so whatever view carries this id is used through
      // the TextView type.
      id = R.id.selectButton;
      TextView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.window_layout;
      LinearLayout windowLayout = ViewBindings.findChildViewById(rootView, id);
      if (windowLayout == null) {
        break missingId;
      }

      // rootView must be a FrameLayout here; another root type throws ClassCastException instead
      // of the missing-view error.
      return new DialogFragmentEditPodcastDownloadListBinding((FrameLayout) rootView, cancel, count,
          deleteButton, recyclerView, selectButton, windowLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
