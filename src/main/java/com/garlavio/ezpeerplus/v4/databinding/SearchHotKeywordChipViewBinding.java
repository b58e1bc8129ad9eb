/*
 * Wraps the search_hot_keyword_chip_view layout, whose root is a single TextView, in a binding.
 * The layout has no child lookups, so bind only checks for null and casts the root.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlavio.ezpeerplus.v4.R;

public final class SearchHotKeywordChipViewBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * Refers to the same TextView as rootView, since the layout's root is the keyword view itself.
   */
  @NonNull
  public final TextView textViewSearchHotKeyword;

  public SearchHotKeywordChipViewBinding(@NonNull TextView rootView,
      @NonNull TextView textViewSearchHotKeyword) {
    this.rootView = rootView;
    this.textViewSearchHotKeyword = textViewSearchHotKeyword;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHotKeywordChipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHotKeywordChipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_hot_keyword_chip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHotKeywordChipViewBinding bind(@NonNull View rootView) {
    // Rejects a null root with an exception whose message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casts the root instead of searching for a child; a root that is not a TextView throws
    // ClassCastException.
    TextView textViewSearchHotKeyword = (TextView) rootView;

    return new SearchHotKeywordChipViewBinding((TextView) rootView, textViewSearchHotKeyword);
  }
}
