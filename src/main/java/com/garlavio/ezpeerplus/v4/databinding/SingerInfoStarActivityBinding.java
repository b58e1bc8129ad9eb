/*
 * Binds the singer_info_star_activity layout. It holds a LinearLayout root with the ivStarActivity
 * image, the RelativeLayouts rltDay and rltMonth, and the text views tvAddr, tvDay, tvMonth and
 * tvTitle. inflate produces the view tree, and bind checks the seven children in a fixed order,
 * returning a fully populated binding or throwing for the first absent one. Nothing is cached
 * across calls: each bind searches the tree again and builds a new instance.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class SingerInfoStarActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivStarActivity;

  @NonNull
  public final RelativeLayout rltDay;

  @NonNull
  public final RelativeLayout rltMonth;

  @NonNull
  public final TextView tvAddr;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order matches the order in which bind finds the children, and each argument is
   * stored unchanged in its same-named field.
   */
  public SingerInfoStarActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivStarActivity, @NonNull RelativeLayout rltDay,
      @NonNull RelativeLayout rltMonth, @NonNull TextView tvAddr, @NonNull TextView tvDay,
      @NonNull TextView tvMonth, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivStarActivity = ivStarActivity;
    this.rltDay = rltDay;
    this.rltMonth = rltMonth;
    this.tvAddr = tvAddr;
    this.tvDay = tvDay;
    this.tvMonth = tvMonth;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingerInfoStarActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingerInfoStarActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the root's layout_ attributes are resolved against it even though the root is
    // not attached here.
    View root = inflater.inflate(R.layout.singer_info_star_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingerInfoStarActivityBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      // Example: on a tree missing only tvMonth, the first five lookups succeed, the sixth sets id
      // to R.id.tvMonth and breaks, tvTitle is not searched, and the exception names tvMonth.
      id = R.id.ivStarActivity;
      ImageView ivStarActivity = ViewBindings.findChildViewById(rootView, id);
      if (ivStarActivity == null) {
        break missingId;
      }

      id = R.id.rltDay;
      RelativeLayout rltDay = ViewBindings.findChildViewById(rootView, id);
      if (rltDay == null) {
        break missingId;
      }

      id = R.id.rltMonth;
      RelativeLayout rltMonth = ViewBindings.findChildViewById(rootView, id);
      if (rltMonth == null) {
        break missingId;
      }

      id = R.id.tvAddr;
      TextView tvAddr = ViewBindings.findChildViewById(rootView, id);
      if (tvAddr == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvMonth;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SingerInfoStarActivityBinding((LinearLayout) rootView, ivStarActivity, rltDay,
          rltMonth, tvAddr, tvDay, tvMonth, tvTitle);
    }
    // The views found before the missing one are discarded and no binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
