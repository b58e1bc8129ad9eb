/*
 * Binds the activity_my_music layout: a LinearLayout root with a categorybar layout, a container
 * frame, a progress bar, a selectButton button and a toolbar. inflate builds the tree, attaches it
 * to a parent only on request, and passes its root to bind. bind resolves the five children one by
 * one in that order, storing each id first. The first lookup that returns null jumps past the
 * constructor call, and the stored id is turned into a resource name for a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the views of activity_my_music.
 */
public final class ActivityMyMusicBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * bind assigns the generic lookup result to a LinearLayout, which casts it. A view of another
   * type with this id therefore fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout categorybar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button selectButton;

  @NonNull
  public final MaterialToolbar toolbar;

  public ActivityMyMusicBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout categorybar,
      @NonNull FrameLayout container, @NonNull ProgressBar progressBar,
      @NonNull Button selectButton, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.categorybar = categorybar;
    this.container = container;
    this.progressBar = progressBar;
    this.selectButton = selectButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached here. Attaching happens only below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyMusicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.categorybar;
      LinearLayout categorybar = ViewBindings.findChildViewById(rootView, id);
      if (categorybar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.selectButton;
      Button selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded, so no argument here is null.
      return new ActivityMyMusicBinding((LinearLayout) rootView, categorybar, container,
          progressBar, selectButton, toolbar);
    }
    // Example: with categorybar, container and progress_bar present but selectButton absent, id
    // equals R.id.selectButton here and the toolbar lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
