/*
 * Binds the pop_window_my_station_category layout, whose root is itself the ListView. No child
 * lookup happens, so bind never reports a missing ID; its only failures are a null root or a root
 * of the wrong type.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlavio.ezpeerplus.v4.R;

public final class PopWindowMyStationCategoryBinding implements ViewBinding {
  @NonNull
  public final ListView rootView;

  /**
   * For instances made by bind this is the same ListView as rootView.
   */
  @NonNull
  public final ListView categoryListView;

  public PopWindowMyStationCategoryBinding(@NonNull ListView rootView,
      @NonNull ListView categoryListView) {
    this.rootView = rootView;
    this.categoryListView = categoryListView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowMyStationCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowMyStationCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_window_my_station_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowMyStationCategoryBinding bind(@NonNull View rootView) {
    // Casting null would succeed without error, so this explicit check is what stops a null root
    // from being stored. The message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ListView throws ClassCastException here.
    ListView categoryListView = (ListView) rootView;

    return new PopWindowMyStationCategoryBinding((ListView) rootView, categoryListView);
  }
}
