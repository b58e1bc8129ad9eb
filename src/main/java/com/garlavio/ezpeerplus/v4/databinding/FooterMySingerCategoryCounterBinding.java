/*
 * Wraps the singer-category counter footer layout so callers get its root LinearLayout and its
 * singer counter TextView as final fields. inflate loads the layout unattached, optionally adds it
 * to the parent, and then calls bind. bind finds singer_counter_view by ID and either returns the
 * holder or throws a NullPointerException naming the missing ID's resource.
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

/**
 * Holds the views of footer_my_singer_category_counter.
 */
public final class FooterMySingerCategoryCounterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView singerCounterView;

  public FooterMySingerCategoryCounterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView singerCounterView) {
    this.rootView = rootView;
    this.singerCounterView = singerCounterView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterMySingerCategoryCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterMySingerCategoryCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the layout root is returned rather than the parent. A true
    // attachToParent then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.footer_my_singer_category_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterMySingerCategoryCounterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.singer_counter_view;
      TextView singerCounterView = ViewBindings.findChildViewById(rootView, id);
      if (singerCounterView == null) {
        break missingId;
      }

      return new FooterMySingerCategoryCounterBinding((LinearLayout) rootView, singerCounterView);
    }
    // Reached only through the break above, so id is the ID that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
