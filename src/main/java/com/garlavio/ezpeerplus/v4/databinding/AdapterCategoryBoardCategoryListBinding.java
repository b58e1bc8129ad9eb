/*
 * Wraps the category board's horizontally scrolling chip row: a HorizontalScrollView root whose
 * single looked-up child is a ChipGroup. inflate creates the layout and passes the root to bind,
 * which finds the chip group by id and throws if it is absent.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.chip.ChipGroup;

/**
 * Holds the views of adapter_category_board_category_list.
 */
public final class AdapterCategoryBoardCategoryListBinding implements ViewBinding {
  @NonNull
  public final HorizontalScrollView rootView;

  @NonNull
  public final ChipGroup chipGroup;

  public AdapterCategoryBoardCategoryListBinding(@NonNull HorizontalScrollView rootView,
      @NonNull ChipGroup chipGroup) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCategoryBoardCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCategoryBoardCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout parameters;
    // attaching happens only on request, and a null parent then throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.adapter_category_board_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCategoryBoardCategoryListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one id is checked, so the error, when raised, always names chip_group.
      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      // The root must be a HorizontalScrollView; any other type throws ClassCastException here.
      return new AdapterCategoryBoardCategoryListBinding((HorizontalScrollView) rootView,
          chipGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing NullPointerException instead of returning null means a built binding always holds
    // its chip group.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
