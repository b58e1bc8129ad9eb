/*
 * Wraps the category board footer, a layout whose root view is the only view kept, so bind
 * performs no child lookups and only rejects a null root.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of adapter_category_board_footer.
 */
public final class AdapterCategoryBoardFooterBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public AdapterCategoryBoardFooterBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCategoryBoardFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCategoryBoardFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching applies the parent's layout parameters; a
    // requested attach with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.adapter_category_board_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCategoryBoardFooterBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not enforced at runtime, so this explicit check is what turns a
    // null root into a NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view type is accepted as the root, since no cast to a narrower class is made.
    return new AdapterCategoryBoardFooterBinding((View) rootView);
  }
}
