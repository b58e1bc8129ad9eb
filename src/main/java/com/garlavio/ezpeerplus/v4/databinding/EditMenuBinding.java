/*
 * Binds the edit_menu layout, whose root is a ConstraintLayout, to four text views: two typed as
 * MaterialTextView and two as plain TextView. Both inflate overloads delegate to bind. bind checks
 * text_view_add_list, text_view_delete, text_view_download and text_view_select_all in that order.
 * It throws a NullPointerException naming the first one that is absent.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.textview.MaterialTextView;

public final class EditMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as MaterialTextView, so the view under text_view_add_list must be that class or a
   * subclass. A plain TextView there makes bind fail with ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public final MaterialTextView textViewAddList;

  @NonNull
  public final MaterialTextView textViewDelete;

  /**
   * Typed as plain TextView, which a MaterialTextView also satisfies, so this field accepts either
   * class in the layout.
   */
  @NonNull
  public final TextView textViewDownload;

  @NonNull
  public final TextView textViewSelectAll;

  public EditMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView textViewAddList, @NonNull MaterialTextView textViewDelete,
      @NonNull TextView textViewDownload, @NonNull TextView textViewSelectAll) {
    this.rootView = rootView;
    this.textViewAddList = textViewAddList;
    this.textViewDelete = textViewDelete;
    this.textViewDownload = textViewDownload;
    this.textViewSelectAll = textViewSelectAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params. Attaching happens
    // next and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.edit_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break exits with id on the failed lookup. For example, a layout without text_view_delete
    // reports it, and the download and select-all lookups are skipped.
    missingId: {
      id = R.id.text_view_add_list;
      MaterialTextView textViewAddList = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddList == null) {
        break missingId;
      }

      id = R.id.text_view_delete;
      MaterialTextView textViewDelete = ViewBindings.findChildViewById(rootView, id);
      if (textViewDelete == null) {
        break missingId;
      }

      id = R.id.text_view_download;
      TextView textViewDownload = ViewBindings.findChildViewById(rootView, id);
      if (textViewDownload == null) {
        break missingId;
      }

      id = R.id.text_view_select_all;
      TextView textViewSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectAll == null) {
        break missingId;
      }

      // The root is cast only after all four views are found.
      return new EditMenuBinding((ConstraintLayout) rootView, textViewAddList, textViewDelete,
          textViewDownload, textViewSelectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
