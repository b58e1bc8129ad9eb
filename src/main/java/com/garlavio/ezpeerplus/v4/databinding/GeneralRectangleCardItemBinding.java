/*
 * Binds the general_rectangle_card_item layout, whose two required children are an image view and
 * a title view. inflate creates the layout, optionally adds it to a parent, and hands the root to
 * bind; bind returns a binding only when both children are found under the root and otherwise
 * throws NullPointerException naming the missing one.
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

public final class GeneralRectangleCardItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView titleView;

  public GeneralRectangleCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralRectangleCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the XML root's layout attributes have no parent to build layout params from;
    // the caller adds the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralRectangleCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.general_rectangle_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a failed bind leaves the root attached to parent.
    return bind(root);
  }

  @NonNull
  public static GeneralRectangleCardItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // image_view is checked before title_view, so with both missing the error names image_view.
      id = R.id.image_view;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new GeneralRectangleCardItemBinding((ConstraintLayout) rootView, imageView, titleView);
    }
    // For a missing title_view the message ends in ":id/title_view", since getResourceName returns
    // the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
