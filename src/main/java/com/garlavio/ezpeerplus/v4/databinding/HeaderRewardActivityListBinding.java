/*
 * Binds the header_reward_activity_list layout, whose root is a lone TextView, to typed fields.
 * Each inflate path ends in bind, which casts that root and keeps it under two names, rootView and
 * countView, so text set through either shows in the same view.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlavio.ezpeerplus.v4.R;

public final class HeaderRewardActivityListBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView countView;

  public HeaderRewardActivityListBinding(@NonNull TextView rootView,
      @NonNull TextView countView) {
    this.rootView = rootView;
    this.countView = countView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderRewardActivityListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderRewardActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is attached by addView when attachToParent
    // is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.header_reward_activity_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderRewardActivityListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens because the count view is the root itself; a non-TextView root
    // throws ClassCastException.
    TextView countView = (TextView) rootView;

    return new HeaderRewardActivityListBinding((TextView) rootView, countView);
  }
}
