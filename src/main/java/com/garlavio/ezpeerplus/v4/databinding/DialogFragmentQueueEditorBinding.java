/*
 * Wraps dialog_fragment_queue_editor in a holder keeping its root LinearLayout and five children:
 * a cancel Button, an EditMenu, a ContentLoadingProgressBar, a RecyclerView and a selected-count
 * TextView. Both inflate overloads inflate the layout and call bind. bind finds the children by id
 * and throws on the first one absent, so callers never get a holder with a missing view.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.widget.EditMenu;

/**
 * Holds the views of dialog_fragment_queue_editor.
 */
public final class DialogFragmentQueueEditorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  /**
   * EditMenu is a custom widget type, and the view with id edit_menu must be that class for the
   * lookup's cast to pass.
   */
  @NonNull
  public final EditMenu editMenu;

  /**
   * Typed as ContentLoadingProgressBar rather than plain ProgressBar, so the progress_bar view in
   * this layout must be that subclass.
   */
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewSelectedCount;

  public DialogFragmentQueueEditorBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull EditMenu editMenu,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView textViewSelectedCount) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.editMenu = editMenu;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.textViewSelectedCount = textViewSelectedCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentQueueEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentQueueEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself because attach is false. When attachToParent is true the root
    // is added afterwards, so parent must be non-null then.
    View root = inflater.inflate(R.layout.dialog_fragment_queue_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentQueueEditorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cancel_button, edit_menu, progress_bar, recycler_view, text_view_selected_count,
    // and a break leaves id on the failing one. A layout without the count TextView fails after
    // four successful lookups with text_view_selected_count in the message.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.edit_menu;
      EditMenu editMenu = ViewBindings.findChildViewById(rootView, id);
      if (editMenu == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_selected_count;
      TextView textViewSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectedCount == null) {
        break missingId;
      }

      return new DialogFragmentQueueEditorBinding((LinearLayout) rootView, cancelButton, editMenu,
          progressBar, recyclerView, textViewSelectedCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
