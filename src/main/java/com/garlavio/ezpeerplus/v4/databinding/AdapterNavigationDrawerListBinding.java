/*
 * Binds one navigation drawer list row: inflate loads adapter_navigation_drawer_list and passes
 * the view to bind, which finds the arrow, name and songNum children by id and keeps them with the
 * LinearLayout root in final fields, so callers read fields instead of searching the view tree.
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

public final class AdapterNavigationDrawerListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView songNum;

  public AdapterNavigationDrawerListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrow, @NonNull TextView name, @NonNull TextView songNum) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.name = name;
    this.songNum = songNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterNavigationDrawerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterNavigationDrawerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately, so bind always
    // receives the row's own root and never the parent. A non-null parent is required when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_navigation_drawer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterNavigationDrawerListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // id is set before each search, so a break leaves it naming the first absent child in the
    // order arrow, name, songNum.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.songNum;
      TextView songNum = ViewBindings.findChildViewById(rootView, id);
      if (songNum == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all three lookups
      // succeeded.
      return new AdapterNavigationDrawerListBinding((LinearLayout) rootView, arrow, name, songNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
