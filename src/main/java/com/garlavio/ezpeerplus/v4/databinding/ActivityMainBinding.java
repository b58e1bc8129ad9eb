/*
 * Binds the activity_main layout, whose root is a DrawerLayout, to a nested bottom tab bar
 * binding, a container frame and a toolbar. bind resolves bottom_tabbar first and wraps it through
 * BottomTabbarBinding.bind, then finds container and toolbar. Any null lookup breaks out to a
 * NullPointerException that names the id being searched. The drawerLayout field is never looked
 * up; it is the root view itself, so it and rootView refer to the same object.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the views of activity_main.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final BottomTabbarBinding bottomTabbar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  public ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomTabbarBinding bottomTabbar, @NonNull FrameLayout container,
      @NonNull DrawerLayout drawerLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.bottomTabbar = bottomTabbar;
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_tabbar;
      // Typed as a plain View because it is handed to BottomTabbarBinding.bind rather than stored
      // directly. The field holds the resulting binding instead.
      View bottomTabbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabbar == null) {
        break missingId;
      }
      BottomTabbarBinding binding_bottomTabbar = BottomTabbarBinding.bind(bottomTabbar);

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // No lookup or null check happens here because the root is reused. This cast and the one in
      // the constructor call below therefore succeed or fail together.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, binding_bottomTabbar, container,
          drawerLayout, toolbar);
    }
    // Because bottom_tabbar is checked first, a layout missing both it and toolbar reports
    // bottom_tabbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
