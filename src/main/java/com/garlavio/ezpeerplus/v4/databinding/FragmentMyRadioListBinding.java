/*
 * Binds fragment_my_radio_list, a RelativeLayout root with fifteen required children. These
 * include a pull-down list, text views for no-data and no-match states, a progress bar, and
 * several layouts. inflate builds the tree and passes it to bind, which checks each child in field
 * order. It returns the binding only when all fifteen are present; otherwise it throws naming the
 * first missing ID.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.widget.PullDownListView;

public final class FragmentMyRadioListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buttonLayout;

  @NonNull
  public final RelativeLayout categoryBar;

  @NonNull
  public final RelativeLayout createRadio;

  @NonNull
  public final RelativeLayout delete;

  /**
   * Typed as a plain LinearLayout, so the view found under R.id.editLayout in this layout must be
   * a LinearLayout.
   */
  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final RelativeLayout editRadio;

  @NonNull
  public final PullDownListView listView;

  @NonNull
  public final TextView noDataView;

  @NonNull
  public final TextView noMatchView;

  @NonNull
  public final LinearLayout normalLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout select;

  @NonNull
  public final TextView selectButton;

  @NonNull
  public final TextView selectTextView;

  @NonNull
  public final RelativeLayout sort;

  /**
   * Arguments are positional and follow field order. Eight parameters share the type
   * RelativeLayout and four share TextView, so swapped arguments still compile and silently put
   * views in the wrong fields.
   */
  public FragmentMyRadioListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonLayout, @NonNull RelativeLayout categoryBar,
      @NonNull RelativeLayout createRadio, @NonNull RelativeLayout delete,
      @NonNull LinearLayout editLayout, @NonNull RelativeLayout editRadio,
      @NonNull PullDownListView listView, @NonNull TextView noDataView,
      @NonNull TextView noMatchView, @NonNull LinearLayout normalLayout,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout select,
      @NonNull TextView selectButton, @NonNull TextView selectTextView,
      @NonNull RelativeLayout sort) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.categoryBar = categoryBar;
    this.createRadio = createRadio;
    this.delete = delete;
    this.editLayout = editLayout;
    this.editRadio = editRadio;
    this.listView = listView;
    this.noDataView = noDataView;
    this.noMatchView = noMatchView;
    this.normalLayout = normalLayout;
    this.progressBar = progressBar;
    this.select = select;
    this.selectButton = selectButton;
    this.selectTextView = selectTextView;
    this.sort = sort;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyRadioListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyRadioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The tree is attached by addView, never by the
    // inflater, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_radio_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyRadioListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The generic lookup casts each result to the declared type at assignment. A view found under
    // the right ID but of another type therefore fails with ClassCastException instead of the
    // missing-ID error.
    missingId: {
      id = R.id.buttonLayout;
      RelativeLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.categoryBar;
      RelativeLayout categoryBar = ViewBindings.findChildViewById(rootView, id);
      if (categoryBar == null) {
        break missingId;
      }

      id = R.id.createRadio;
      RelativeLayout createRadio = ViewBindings.findChildViewById(rootView, id);
      if (createRadio == null) {
        break missingId;
      }

      id = R.id.delete;
      RelativeLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.editLayout;
      LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.editRadio;
      RelativeLayout editRadio = ViewBindings.findChildViewById(rootView, id);
      if (editRadio == null) {
        break missingId;
      }

      id = R.id.listView;
      PullDownListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.noDataView;
      TextView noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }

      id = R.id.noMatchView;
      TextView noMatchView = ViewBindings.findChildViewById(rootView, id);
      if (noMatchView == null) {
        break missingId;
      }

      id = R.id.normalLayout;
      LinearLayout normalLayout = ViewBindings.findChildViewById(rootView, id);
      if (normalLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.select;
      RelativeLayout select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.selectButton;
      TextView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.selectTextView;
      TextView selectTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectTextView == null) {
        break missingId;
      }

      id = R.id.sort;
      RelativeLayout sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      // The root itself is cast, not looked up. A layout whose root is not a RelativeLayout throws
      // ClassCastException here, after all fifteen children were found.
      return new FragmentMyRadioListBinding((RelativeLayout) rootView, buttonLayout, categoryBar,
          createRadio, delete, editLayout, editRadio, listView, noDataView, noMatchView,
          normalLayout, progressBar, select, selectButton, selectTextView, sort);
    }
    // For example, a layout lacking both noDataView and sort reports only noDataView, because the
    // lookup for sort never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
