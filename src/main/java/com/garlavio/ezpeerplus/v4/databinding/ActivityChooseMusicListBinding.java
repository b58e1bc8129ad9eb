/*
 * Wraps the inflated activity_choose_music_list tree. Both inflate overloads inflate without
 * attaching, add the root to the parent when asked, then call bind, which looks up
 * button_new_music_list, containerLayout, progress_bar, recycler_view and toolbar in that order.
 * The binding is built only when all five are found; a missing one throws a NullPointerException
 * naming its resource, and a root that is not a LinearLayout fails the cast.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the views of activity_choose_music_list.
 */
public final class ActivityChooseMusicListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button buttonNewMusicList;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  public ActivityChooseMusicListBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonNewMusicList, @NonNull FrameLayout containerLayout,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonNewMusicList = buttonNewMusicList;
    this.containerLayout = containerLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without LayoutParams from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams; the root is added by hand, so attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_choose_music_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseMusicListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss, with id left on it: if
    // button_new_music_list and containerLayout are found but progress_bar is not, progress_bar is
    // reported even when recycler_view is missing too.
    missingId: {
      id = R.id.button_new_music_list;
      Button buttonNewMusicList = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewMusicList == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityChooseMusicListBinding((LinearLayout) rootView, buttonNewMusicList,
          containerLayout, progressBar, recyclerView, toolbar);
    }
    // getResourceName turns the int ID into its package:type/entry name, e.g. one ending in
    // id/recycler_view when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
