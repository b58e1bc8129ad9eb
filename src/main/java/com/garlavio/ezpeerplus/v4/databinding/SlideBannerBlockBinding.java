/*
 * Binds the slide_banner_block layout: a ConstraintLayout root, the bannerCounterView TextView and
 * the bannerView Banner from the com.youth.banner library. inflate builds the tree, optionally
 * attaches it to a parent, and hands the root to bind. bind looks up both children and either
 * constructs the binding or throws, naming the first missing id.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.youth.banner.Banner;

public final class SlideBannerBlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bannerCounterView;

  @NonNull
  public final Banner bannerView;

  public SlideBannerBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bannerCounterView, @NonNull Banner bannerView) {
    this.rootView = rootView;
    this.bannerCounterView = bannerCounterView;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideBannerBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideBannerBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout root; when
    // attachToParent is true, the root is added to the parent afterwards.
    View root = inflater.inflate(R.layout.slide_banner_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideBannerBlockBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.banner_counter_view;
      TextView bannerCounterView = ViewBindings.findChildViewById(rootView, id);
      if (bannerCounterView == null) {
        break missingId;
      }

      id = R.id.banner_view;
      // Assigned to Banner, so a view with this id of another class throws ClassCastException
      // instead of breaking to the error below.
      Banner bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      return new SlideBannerBlockBinding((ConstraintLayout) rootView, bannerCounterView,
          bannerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
