/*
 * Wraps the paid walkthrough screen's views, a FrameLayout root with a view pager and a skip
 * image, behind final fields. The inflate overloads inflate the layout and pass the root to bind,
 * which looks up each child by id and throws if any is absent, so a built binding never holds a
 * null view.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of activity_walkthrough_pay.
 */
public final class ActivityWalkthroughPayBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ImageView skipImage;

  public ActivityWalkthroughPayBinding(@NonNull FrameLayout rootView, @NonNull ViewPager pager,
      @NonNull ImageView skipImage) {
    this.rootView = rootView;
    this.pager = pager;
    this.skipImage = skipImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalkthroughPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalkthroughPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attaching happens on the next line, and
    // requesting it with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_walkthrough_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalkthroughPayBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run pager first, then skip_image; a break leaves id on the failing one, so if pager
    // is absent the message names pager and skip_image is never searched.
    missingId: {
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.skip_image;
      ImageView skipImage = ViewBindings.findChildViewById(rootView, id);
      if (skipImage == null) {
        break missingId;
      }

      return new ActivityWalkthroughPayBinding((FrameLayout) rootView, pager, skipImage);
    }
    // getResourceName turns the numeric id into its package:type/entry resource name for a
    // readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
