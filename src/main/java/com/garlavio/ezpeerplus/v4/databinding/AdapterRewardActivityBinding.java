/*
 * Wraps the adapter_reward_activity layout in a holder keeping its root LinearLayout and five
 * children: an action Button, a content LinearLayout, a date TextView, a reward ImageView and a
 * title TextView. inflate passes the inflated view to bind. bind resolves the five ids in order
 * and throws on the first one missing.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of adapter_reward_activity.
 */
public final class AdapterRewardActivityBinding implements ViewBinding {
  /**
   * getRoot returns this field, and bind sets it from the view it was given, cast to LinearLayout;
   * binding a view of another type throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView imageViewReward;

  @NonNull
  public final TextView title;

  public AdapterRewardActivityBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
      @NonNull LinearLayout contentLayout, @NonNull TextView date,
      @NonNull ImageView imageViewReward, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.date = date;
    this.imageViewReward = imageViewReward;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRewardActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRewardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root. addView afterwards
    // attaches it by hand when asked, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.adapter_reward_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRewardActivityBinding bind(@NonNull View rootView) {
    int id;
    // A break lands after the block with id still holding the id just searched. A layout lacking
    // only date gets past action_button and content_layout, then throws naming date.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.image_view_reward;
      ImageView imageViewReward = ViewBindings.findChildViewById(rootView, id);
      if (imageViewReward == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AdapterRewardActivityBinding((LinearLayout) rootView, actionButton, contentLayout,
          date, imageViewReward, title);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
