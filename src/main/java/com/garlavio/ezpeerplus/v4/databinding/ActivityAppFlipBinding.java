/*
 * Wraps the inflated activity_app_flip tree. Both inflate overloads inflate it unattached, add the
 * root to the parent when asked, then call bind, which looks up containerLayout and then
 * progress_layout, both FrameLayouts. The binding is built only when both are found; otherwise a
 * NullPointerException names the missing resource, and a root that is not a FrameLayout fails the
 * cast.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of activity_app_flip.
 */
public final class ActivityAppFlipBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final FrameLayout progressLayout;

  public ActivityAppFlipBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout containerLayout,
      @NonNull FrameLayout progressLayout) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppFlipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppFlipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent for LayoutParams; attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_app_flip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppFlipBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block ends early at the first failed lookup, leaving id on that view, e.g.
    // progress_layout when containerLayout was found.
    missingId: {
      id = R.id.containerLayout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      return new ActivityAppFlipBinding((FrameLayout) rootView, containerLayout, progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
