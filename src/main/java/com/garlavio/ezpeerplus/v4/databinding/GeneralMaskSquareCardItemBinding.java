/*
 * Inflates the general_mask_square_card_item layout and wraps its ConstraintLayout root, two
 * ShapeableImageViews (image and mask), and subtitle and title TextViews. Both inflate overloads
 * funnel into bind, which resolves the four children by id and passes them to the constructor.
 * getRoot gives back the root. A missing child stops bind with an exception, so every field of a
 * binding made through bind refers to a view that was found.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class GeneralMaskSquareCardItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final ShapeableImageView maskView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  public GeneralMaskSquareCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull ShapeableImageView maskView,
      @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.maskView = maskView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralMaskSquareCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   * Inflation itself never attaches, so root is the layout's own root.
   */
  @NonNull
  public static GeneralMaskSquareCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.general_mask_square_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The four lookups run image, mask, subtitle, title, and a miss skips the rest. With mask_view
   * absent the exception names mask_view, even if later ids are missing too.
   */
  @NonNull
  public static GeneralMaskSquareCardItemBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.image_view;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.mask_view;
      ShapeableImageView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the bound root is of another
      // type.
      return new GeneralMaskSquareCardItemBinding((ConstraintLayout) rootView, imageView, maskView,
          subtitleView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
