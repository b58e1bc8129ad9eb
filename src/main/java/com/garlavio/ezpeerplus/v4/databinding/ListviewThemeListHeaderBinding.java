/*
 * Binds the listview_theme_list_header layout, whose root is a LinearLayout, to three typed child
 * views. It works like the other bindings in this package: inflate produces the view tree, and
 * bind looks up each child by id in a fixed order. If any child is absent, bind throws instead of
 * returning a partly filled object.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class ListviewThemeListHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed as LinearLayout because bind casts the root to that class.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView catDescription;

  @NonNull
  public final TextView headerPadding;

  @NonNull
  public final ImageView imageViewHeader;

  public ListviewThemeListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView catDescription, @NonNull TextView headerPadding,
      @NonNull ImageView imageViewHeader) {
    this.rootView = rootView;
    this.catDescription = catDescription;
    this.headerPadding = headerPadding;
    this.imageViewHeader = imageViewHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewThemeListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewThemeListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached only through the explicit addView below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.listview_theme_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewThemeListHeaderBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so when the block is left early it holds the id that
    // failed, for example image_view_header if the first two views were found.
    int id;
    missingId: {
      id = R.id.catDescription;
      TextView catDescription = ViewBindings.findChildViewById(rootView, id);
      if (catDescription == null) {
        break missingId;
      }

      id = R.id.headerPadding;
      TextView headerPadding = ViewBindings.findChildViewById(rootView, id);
      if (headerPadding == null) {
        break missingId;
      }

      id = R.id.image_view_header;
      ImageView imageViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHeader == null) {
        break missingId;
      }

      return new ListviewThemeListHeaderBinding((LinearLayout) rootView, catDescription,
          headerPadding, imageViewHeader);
    }
    // Resolves the id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
