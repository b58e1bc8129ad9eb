/*
 * Binds the adapter_channel_header layout, a ConstraintLayout holding a divider, two image views
 * and five text views. bind searches the root's descendants for eight IDs in a fixed order and
 * returns a binding holding them, or throws a NullPointerException naming the first ID not found.
 * The inflate overloads build the tree and delegate to bind.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdapterChannelHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with the divider ID is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView follow;

  @NonNull
  public final TextView name;

  @NonNull
  public final ShapeableImageView pic;

  @NonNull
  public final TextView podcaster;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final TextView topic;

  @NonNull
  public final TextView updateFrequency;

  /**
   * Stores the arguments unchanged without checks; bind passes them in this parameter order.
   */
  public AdapterChannelHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView follow, @NonNull TextView name, @NonNull ShapeableImageView pic,
      @NonNull TextView podcaster, @NonNull ImageView shareBtn, @NonNull TextView topic,
      @NonNull TextView updateFrequency) {
    this.rootView = rootView;
    this.divider = divider;
    this.follow = follow;
    this.name = name;
    this.pic = pic;
    this.podcaster = podcaster;
    this.shareBtn = shareBtn;
    this.topic = topic;
    this.updateFrequency = updateFrequency;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterChannelHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a container, so its
    // layout_ XML attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterChannelHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it when asked, so a true flag with a null parent
    // throws NullPointerException there.
    View root = inflater.inflate(R.layout.adapter_channel_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterChannelHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is updated before each lookup, so the break carries the failing ID out. A layout lacking
    // both follow and share_btn reports follow, the second check, because the search stops at the
    // first miss.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.follow;
      TextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pic;
      ShapeableImageView pic = ViewBindings.findChildViewById(rootView, id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.podcaster;
      TextView podcaster = ViewBindings.findChildViewById(rootView, id);
      if (podcaster == null) {
        break missingId;
      }

      id = R.id.share_btn;
      ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.topic;
      TextView topic = ViewBindings.findChildViewById(rootView, id);
      if (topic == null) {
        break missingId;
      }

      id = R.id.update_frequency;
      TextView updateFrequency = ViewBindings.findChildViewById(rootView, id);
      if (updateFrequency == null) {
        break missingId;
      }

      return new AdapterChannelHeaderBinding((ConstraintLayout) rootView, divider, follow, name, pic,
          podcaster, shareBtn, topic, updateFrequency);
    }
    // getResourceName returns package:type/entry, and throws Resources.NotFoundException for an id
    // without a name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
