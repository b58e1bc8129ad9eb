/*
 * Binds the category_popup_window layout, whose root is a RecyclerView with no bound children;
 * bind casts that root and keeps it as both rootView and recyclerView, so the two fields are one
 * object.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garlavio.ezpeerplus.v4.R;

public final class CategoryPopupWindowBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  /**
   * Same instance as rootView; an adapter or layout manager set through it applies to the root
   * view.
   */
  @NonNull
  public final RecyclerView recyclerView;

  public CategoryPopupWindowBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.category_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryPopupWindowBinding bind(@NonNull View rootView) {
    // The only failure paths are a null rootView, reported as NullPointerException with message
    // rootView, and a root that is not a RecyclerView, which fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView recyclerView = (RecyclerView) rootView;

    return new CategoryPopupWindowBinding((RecyclerView) rootView, recyclerView);
  }
}
