/*
 * Wraps dialog_fragment_add_to_shared_music_list in a holder keeping its root LinearLayout and
 * five children: a message TextView, a ProgressBar, a RecyclerView, a header TextView and a
 * MaterialToolbar. Callers get it from inflate, which inflates the layout and calls bind, or from
 * bind on an existing view. bind finds the children by id in a fixed order and throws on the first
 * missing one, so a returned holder has all five.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the views of dialog_fragment_add_to_shared_music_list.
 */
public final class DialogFragmentAddToSharedMusicListBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; bind requires the view it gets to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView msgView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewHeader;

  @NonNull
  public final MaterialToolbar toolbar;

  public DialogFragmentAddToSharedMusicListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView msgView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView textViewHeader,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.msgView = msgView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.textViewHeader = textViewHeader;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAddToSharedMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAddToSharedMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root rather than parent. Attaching
    // happens through addView below and so needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_add_to_shared_music_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAddToSharedMusicListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run msgView, progress_bar, recycler_view, text_view_header, toolbar, and id keeps
    // the last one tried. A layout missing only the toolbar fails after four successful lookups
    // with a message naming toolbar.
    missingId: {
      id = R.id.msgView;
      TextView msgView = ViewBindings.findChildViewById(rootView, id);
      if (msgView == null) {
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

      id = R.id.text_view_header;
      TextView textViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // findChildViewById is generic, so each result is cast to the declared type of its variable.
      // A view with this id of another class would fail with ClassCastException.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new DialogFragmentAddToSharedMusicListBinding((LinearLayout) rootView, msgView,
          progressBar, recyclerView, textViewHeader, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
