/*
 * Binds the pop_window_my_music_category layout: a LinearLayout root holding three required
 * LinearLayout children. The root also serves as categoryLayout, so only three IDs are searched
 * for. bind fails on the first one that is absent. The inflate overloads follow the same path:
 * inflate without attaching, add to parent on request, then bind.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class PopWindowMyMusicCategoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout albumLayout;

  /**
   * For instances made by bind this is the same object as rootView, because it is taken from the
   * root rather than found by ID.
   */
  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final LinearLayout singerLayout;

  @NonNull
  public final LinearLayout songLayout;

  public PopWindowMyMusicCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout albumLayout, @NonNull LinearLayout categoryLayout,
      @NonNull LinearLayout singerLayout, @NonNull LinearLayout songLayout) {
    this.rootView = rootView;
    this.albumLayout = albumLayout;
    this.categoryLayout = categoryLayout;
    this.singerLayout = singerLayout;
    this.songLayout = songLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowMyMusicCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. Otherwise it is used only for layout
   * params.
   */
  @NonNull
  public static PopWindowMyMusicCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_window_my_music_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowMyMusicCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order albumLayout, singerLayout, songLayout. If singerLayout is missing,
    // id is left at R.id.singerLayout and that name is reported, even when songLayout is also
    // absent.
    missingId: {
      id = R.id.albumLayout;
      LinearLayout albumLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumLayout == null) {
        break missingId;
      }

      // Casting the root here means a root that is not a LinearLayout throws ClassCastException
      // before singerLayout is looked up.
      LinearLayout categoryLayout = (LinearLayout) rootView;

      id = R.id.singerLayout;
      LinearLayout singerLayout = ViewBindings.findChildViewById(rootView, id);
      if (singerLayout == null) {
        break missingId;
      }

      id = R.id.songLayout;
      LinearLayout songLayout = ViewBindings.findChildViewById(rootView, id);
      if (songLayout == null) {
        break missingId;
      }

      return new PopWindowMyMusicCategoryBinding((LinearLayout) rootView, albumLayout,
          categoryLayout, singerLayout, songLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
