/*
 * Binds the single_banner_block layout, holding its ConstraintLayout root and the
 * imageViewSingleBanner ShapeableImageView. inflate creates the view and passes it to bind. bind
 * requires that one child and returns a binding wrapping the same root view it was given.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class SingleBannerBlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewSingleBanner;

  public SingleBannerBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageViewSingleBanner) {
    this.rootView = rootView;
    this.imageViewSingleBanner = imageViewSingleBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleBannerBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout_ attributes are not turned into
    // layout params; adding it to a container is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleBannerBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.single_banner_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleBannerBlockBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      // This single lookup is the only check; if it fails, the exception message carries the
      // image_view_single_banner resource name.
      id = R.id.image_view_single_banner;
      ShapeableImageView imageViewSingleBanner = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSingleBanner == null) {
        break missingId;
      }

      // Casting to ConstraintLayout ties bind to views whose root has that class; another root
      // type throws ClassCastException.
      return new SingleBannerBlockBinding((ConstraintLayout) rootView, imageViewSingleBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
