/*
 * Binds the general_slide_banner_block layout, exposing its Banner view and the TextView with id
 * banner_counter_view as final fields. inflate creates the layout and hands its root to bind,
 * which checks the counter view first and then the banner, throwing NullPointerException for the
 * first one missing. A returned binding therefore always holds both views and a ConstraintLayout
 * root.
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

public final class GeneralSlideBannerBlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bannerCounterView;

  /**
   * Only the reference is kept; this class sets nothing on the Banner, so its data and behaviour
   * are up to the caller.
   */
  @NonNull
  public final Banner bannerView;

  public GeneralSlideBannerBlockBinding(@NonNull ConstraintLayout rootView,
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
  public static GeneralSlideBannerBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralSlideBannerBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root that bind searches;
    // parent, if given, only provides layout params.
    View root = inflater.inflate(R.layout.general_slide_banner_block, parent, false);
    // parent must be non-null here, or addView throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralSlideBannerBlockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // Checked before banner_view, so if both are missing the error names banner_counter_view.
      id = R.id.banner_counter_view;
      TextView bannerCounterView = ViewBindings.findChildViewById(rootView, id);
      if (bannerCounterView == null) {
        break missingId;
      }

      id = R.id.banner_view;
      Banner bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      // Built only after both lookups succeed; the cast throws ClassCastException if rootView is
      // not a ConstraintLayout.
      return new GeneralSlideBannerBlockBinding((ConstraintLayout) rootView, bannerCounterView,
          bannerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
