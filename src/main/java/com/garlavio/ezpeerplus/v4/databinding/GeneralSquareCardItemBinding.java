/*
 * Binds the general_square_card_item layout, resolving four required children (an icon image, a
 * main image, a subtitle and a title) into final public fields. inflate creates the layout and
 * hands its root to bind; bind looks the children up in that order and throws NullPointerException
 * naming the first one missing. A returned binding always has all four views and a
 * ConstraintLayout root.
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

public final class GeneralSquareCardItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * iconView and imageView share a type and differ only by id, so bind cannot tell them apart if
   * the ids are swapped in the layout.
   */
  @NonNull
  public final ShapeableImageView iconView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  public GeneralSquareCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView iconView, @NonNull ShapeableImageView imageView,
      @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.imageView = imageView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralSquareCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the XML root's layout attributes have no parent to build layout
    // params from; the caller adds the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralSquareCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind searches, not
    // parent.
    View root = inflater.inflate(R.layout.general_square_card_item, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralSquareCardItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // icon_view is checked first, so with icon_view and title_view both absent the error names
      // icon_view.
      id = R.id.icon_view;
      // The generic lookup result is cast at this assignment, so a child with this id but another
      // view type throws ClassCastException here instead of the missing-view error.
      ShapeableImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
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

      // Built only when all four lookups succeed; the root cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new GeneralSquareCardItemBinding((ConstraintLayout) rootView, iconView, imageView,
          subtitleView, titleView);
    }
    // getResourceName returns package:type/entry, so a missing subtitle_view gives a message
    // ending in ":id/subtitle_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
