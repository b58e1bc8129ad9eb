/*
 * Binds the search_suggestion_list_item layout, exposing its ConstraintLayout root and the two
 * suggestion text views. inflate builds the view tree and hands it to bind. bind resolves both
 * children in order and constructs the binding only once both exist, so every instance returned
 * from it holds non-null views.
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

public final class SearchSuggestionListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewSuggestionQuery;

  @NonNull
  public final TextView textViewSuggestionType;

  public SearchSuggestionListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewSuggestionQuery, @NonNull TextView textViewSuggestionType) {
    this.rootView = rootView;
    this.textViewSuggestionQuery = textViewSuggestionQuery;
    this.textViewSuggestionType = textViewSuggestionType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSuggestionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSuggestionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_suggestion_list_item, parent, false);
    // Passing attachToParent as true requires a non-null parent; with null, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSuggestionListItemBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      // Lookups run in field order and id is overwritten before each one, so after a break it
      // names the first child not found.
      id = R.id.text_view_suggestion_query;
      TextView textViewSuggestionQuery = ViewBindings.findChildViewById(rootView, id);
      if (textViewSuggestionQuery == null) {
        break missingId;
      }

      id = R.id.text_view_suggestion_type;
      TextView textViewSuggestionType = ViewBindings.findChildViewById(rootView, id);
      if (textViewSuggestionType == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new SearchSuggestionListItemBinding((ConstraintLayout) rootView,
          textViewSuggestionQuery, textViewSuggestionType);
    }
    // Example: if text_view_suggestion_query is found but text_view_suggestion_type is not, id
    // still holds R.id.text_view_suggestion_type here, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
