/*
 * Binds the category_bar layout, a RelativeLayout root with one TextView child,
 * categoryChangeTextView. bind first looks up that child and throws naming it if absent, then
 * reuses the root as categorybar, so rootView and categorybar point to one view.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class CategoryBarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView categoryChangeTextView;

  @NonNull
  public final RelativeLayout categorybar;

  public CategoryBarBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView categoryChangeTextView, @NonNull RelativeLayout categorybar) {
    this.rootView = rootView;
    this.categoryChangeTextView = categoryChangeTextView;
    this.categorybar = categorybar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view stays the layout root, which bind needs.
    View root = inflater.inflate(R.layout.category_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // This lookup is the only step that can leave the block, so the error path can only ever
      // report categoryChangeTextView.
      id = R.id.categoryChangeTextView;
      TextView categoryChangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (categoryChangeTextView == null) {
        break missingId;
      }

      // The root is cast here and again on the next line, so a root that is not a RelativeLayout
      // throws ClassCastException before any binding is built.
      RelativeLayout categorybar = (RelativeLayout) rootView;

      return new CategoryBarBinding((RelativeLayout) rootView, categoryChangeTextView, categorybar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
