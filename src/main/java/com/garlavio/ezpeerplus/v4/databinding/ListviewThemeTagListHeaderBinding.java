/*
 * Binds the listview_theme_tag_list_header layout, which has a LinearLayout root, to its single
 * child view headerPadding. inflate builds the tree, and bind checks for that one child and throws
 * a NullPointerException naming its id if the child is not present.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class ListviewThemeTagListHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView headerPadding;

  /**
   * Both arguments are stored as given; bind supplies the cast root and the looked-up child.
   */
  public ListviewThemeTagListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headerPadding) {
    this.rootView = rootView;
    this.headerPadding = headerPadding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewThemeTagListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewThemeTagListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listview_theme_tag_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewThemeTagListHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search runs below rootView, so the root itself is not a candidate for this id.
      id = R.id.headerPadding;
      TextView headerPadding = ViewBindings.findChildViewById(rootView, id);
      if (headerPadding == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other class raises
      // ClassCastException here.
      return new ListviewThemeTagListHeaderBinding((LinearLayout) rootView, headerPadding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
