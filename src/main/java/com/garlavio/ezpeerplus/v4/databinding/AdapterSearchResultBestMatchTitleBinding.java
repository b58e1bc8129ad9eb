/*
 * Binds the layout adapter_search_result_best_match_title, whose root is itself a TextView, so
 * both public fields hold the same view. The inflate overloads build the view and pass it to bind,
 * which casts it and wraps it. bind can also wrap a view that was inflated elsewhere.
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

public final class AdapterSearchResultBestMatchTitleBinding implements ViewBinding {
  @NonNull
  public final TextView rootTextView;

  @NonNull
  public final TextView textViewBestMatchTitle;

  public AdapterSearchResultBestMatchTitleBinding(@NonNull TextView rootTextView,
      @NonNull TextView textViewBestMatchTitle) {
    this.rootTextView = rootTextView;
    this.textViewBestMatchTitle = textViewBestMatchTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootTextView;
  }

  @NonNull
  public static AdapterSearchResultBestMatchTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSearchResultBestMatchTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind needs; parent still supplies layout params. When attachToParent is true,
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.adapter_search_result_best_match_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSearchResultBestMatchTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed; this cast throws ClassCastException if the root is not a
    // TextView.
    TextView textViewBestMatchTitle = (TextView) rootView;
    return new AdapterSearchResultBestMatchTitleBinding((TextView) rootView, textViewBestMatchTitle
        );
  }
}
