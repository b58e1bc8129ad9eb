/*
 * Binds the views of the fragment_search layout to typed final fields, so callers reach the submit
 * text, the hot-keyword flow layout, two recycler views, the search view and four labels without
 * looking them up themselves. Both inflate methods build the view tree and end in bind. bind can
 * also take a root that was inflated elsewhere. bind finds each of the nine children once, by ID,
 * and passes them with the root to the constructor. The root must be a ConstraintLayout and all
 * nine IDs must be present, or bind throws before any binding exists.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.nex3z.flowlayout.FlowLayout;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonSubmit;

  @NonNull
  public final FlowLayout flowLayoutHotKeyword;

  @NonNull
  public final RecyclerView recyclerViewAutoComplete;

  @NonNull
  public final RecyclerView recyclerViewSearchRecords;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView textViewBrowseSinger;

  @NonNull
  public final TextView textViewClearSearchRecords;

  @NonNull
  public final TextView textViewHotKeyword;

  @NonNull
  public final TextView textViewSearchRecords;

  public FragmentSearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView buttonSubmit,
      @NonNull FlowLayout flowLayoutHotKeyword, @NonNull RecyclerView recyclerViewAutoComplete,
      @NonNull RecyclerView recyclerViewSearchRecords, @NonNull SearchView searchView,
      @NonNull TextView textViewBrowseSinger, @NonNull TextView textViewClearSearchRecords,
      @NonNull TextView textViewHotKeyword, @NonNull TextView textViewSearchRecords) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.flowLayoutHotKeyword = flowLayoutHotKeyword;
    this.recyclerViewAutoComplete = recyclerViewAutoComplete;
    this.recyclerViewSearchRecords = recyclerViewSearchRecords;
    this.searchView = searchView;
    this.textViewBrowseSinger = textViewBrowseSinger;
    this.textViewClearSearchRecords = textViewClearSearchRecords;
    this.textViewHotKeyword = textViewHotKeyword;
    this.textViewSearchRecords = textViewSearchRecords;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attachment stays false here and is done below, so bind always receives the layout's own root
    // and not the parent.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break out of the block it still holds the ID that
    // was not found.
    int id;
    // Any lookup that returns null leaves the labeled block early, and only when all nine views
    // are found does the return inside it run. Lookups go in field order, so if both search_view
    // and text_view_hot_keyword were absent, only search_view would be reported.
    missingId: {
      id = R.id.button_submit;
      TextView buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.flow_layout_hot_keyword;
      FlowLayout flowLayoutHotKeyword = ViewBindings.findChildViewById(rootView, id);
      if (flowLayoutHotKeyword == null) {
        break missingId;
      }

      id = R.id.recycler_view_auto_complete;
      RecyclerView recyclerViewAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAutoComplete == null) {
        break missingId;
      }

      id = R.id.recycler_view_search_records;
      RecyclerView recyclerViewSearchRecords = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSearchRecords == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.text_view_browse_singer;
      TextView textViewBrowseSinger = ViewBindings.findChildViewById(rootView, id);
      if (textViewBrowseSinger == null) {
        break missingId;
      }

      id = R.id.text_view_clear_search_records;
      TextView textViewClearSearchRecords = ViewBindings.findChildViewById(rootView, id);
      if (textViewClearSearchRecords == null) {
        break missingId;
      }

      id = R.id.text_view_hot_keyword;
      TextView textViewHotKeyword = ViewBindings.findChildViewById(rootView, id);
      if (textViewHotKeyword == null) {
        break missingId;
      }

      id = R.id.text_view_search_records;
      TextView textViewSearchRecords = ViewBindings.findChildViewById(rootView, id);
      if (textViewSearchRecords == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; another root type throws
      // ClassCastException here even when every child was found.
      return new FragmentSearchBinding((ConstraintLayout) rootView, buttonSubmit,
          flowLayoutHotKeyword, recyclerViewAutoComplete, recyclerViewSearchRecords, searchView,
          textViewBrowseSinger, textViewClearSearchRecords, textViewHotKeyword,
          textViewSearchRecords);
    }
    // Turns the numeric ID into its full resource name, in package:type/entry form, so the
    // exception message names the absent view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
