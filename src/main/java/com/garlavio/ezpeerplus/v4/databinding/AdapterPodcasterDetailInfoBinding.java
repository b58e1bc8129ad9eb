/*
 * Builds a typed handle over the inflated podcaster info layout: a ConstraintLayout root holding
 * three text views, a shaped image and a plain image. Both inflate overloads inflate the same
 * layout resource and then call bind. Callers holding an already inflated view can call bind
 * directly. bind looks up each child once, so later code reads these final fields instead of
 * searching the view tree again. It returns a binding only when every child is present.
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

public final class AdapterPodcasterDetailInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView follow;

  @NonNull
  public final TextView followCount;

  @NonNull
  public final ShapeableImageView imageViewPodcaster;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView shareBtn;

  public AdapterPodcasterDetailInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView follow, @NonNull TextView followCount,
      @NonNull ShapeableImageView imageViewPodcaster, @NonNull TextView name,
      @NonNull ImageView shareBtn) {
    this.rootView = rootView;
    this.follow = follow;
    this.followCount = followCount;
    this.imageViewPodcaster = imageViewPodcaster;
    this.name = name;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPodcasterDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPodcasterDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach set to false, so the root can still get layout
    // params from the parent while adding it is left to the check below. attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.adapter_podcaster_detail_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPodcasterDetailInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.follow;
      TextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.follow_count;
      TextView followCount = ViewBindings.findChildViewById(rootView, id);
      if (followCount == null) {
        break missingId;
      }

      id = R.id.image_view_podcaster;
      ShapeableImageView imageViewPodcaster = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPodcaster == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.share_btn;
      ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null, so every field of the new binding is
      // filled.
      return new AdapterPodcasterDetailInfoBinding((ConstraintLayout) rootView, follow, followCount,
          imageViewPodcaster, name, shareBtn);
    }
    // Example: if follow is found but follow_count is not, id still holds R.id.follow_count here,
    // and the message ends with that entry in the package:id/name form that getResourceName
    // returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
