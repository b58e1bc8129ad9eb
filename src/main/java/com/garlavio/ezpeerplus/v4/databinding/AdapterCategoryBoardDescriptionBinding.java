/*
 * Wraps the category board description block: a LinearLayout root with a button, a subtitle and a
 * title. inflate creates the layout and passes the root to bind, which looks up the three children
 * by id in a fixed order and either returns a complete binding or throws naming the first child it
 * could not find.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of adapter_category_board_description.
 */
public final class AdapterCategoryBoardDescriptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public AdapterCategoryBoardDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull Button button, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCategoryBoardDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCategoryBoardDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; attaching happens next and
    // throws NullPointerException if requested with a null parent.
    View root = inflater.inflate(R.layout.adapter_category_board_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCategoryBoardDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button, subtitle, title; id keeps the one being searched, so with button found
    // and subtitle absent the message names subtitle and title is not searched.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException instead
      // of the missing-view error.
      return new AdapterCategoryBoardDescriptionBinding((LinearLayout) rootView, button, subtitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName converts the numeric id into its package:type/entry resource name for the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
