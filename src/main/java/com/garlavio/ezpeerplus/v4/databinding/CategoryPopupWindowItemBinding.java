/*
 * Binds the category_popup_window_item layout, a single TextView root with no children; bind casts
 * the root and stores it twice, as rootView and categoryTextView, so text set through either field
 * shows on the same view.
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

public final class CategoryPopupWindowItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView categoryTextView;

  public CategoryPopupWindowItemBinding(@NonNull TextView rootView,
      @NonNull TextView categoryTextView) {
    this.rootView = rootView;
    this.categoryTextView = categoryTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryPopupWindowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryPopupWindowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the TextView itself, not parent, reaches bind; this matters because
    // bind casts what it receives to TextView.
    View root = inflater.inflate(R.layout.category_popup_window_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryPopupWindowItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView.
    TextView categoryTextView = (TextView) rootView;

    return new CategoryPopupWindowItemBinding((TextView) rootView, categoryTextView);
  }
}
