/*
 * Wraps the album-category counter footer layout so callers get its root LinearLayout and counter
 * TextView as fields. Inflation never attaches during inflate; when asked, the root is added to
 * the parent afterward and then passed to bind. bind finds album_counter_view by ID and, if that
 * child is absent, throws a NullPointerException carrying the ID's resource name instead of
 * returning a partial holder.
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
 * Holds the views of footer_my_album_category_counter.
 */
public final class FooterMyAlbumCategoryCounterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView albumCounterView;

  public FooterMyAlbumCategoryCounterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView albumCounterView) {
    this.rootView = rootView;
    this.albumCounterView = albumCounterView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterMyAlbumCategoryCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterMyAlbumCategoryCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.footer_my_album_category_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterMyAlbumCategoryCounterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.album_counter_view;
      TextView albumCounterView = ViewBindings.findChildViewById(rootView, id);
      if (albumCounterView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FooterMyAlbumCategoryCounterBinding((LinearLayout) rootView, albumCounterView);
    }
    // Reached only through the break above, with id still holding the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
