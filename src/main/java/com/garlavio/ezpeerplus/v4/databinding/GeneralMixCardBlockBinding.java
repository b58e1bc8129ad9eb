/*
 * Inflates the general_mix_card_block layout and keeps typed references to its ConstraintLayout
 * root and nine children: a nested ConstraintLayout, a MaterialCardView, five ShapeableImageViews,
 * and subtitle and title TextViews. inflate hands the new root to bind, which looks up each child
 * by id in a fixed order and builds the binding through the constructor. getRoot returns the root.
 * bind builds nothing unless all nine lookups succeed, so a layout change that drops or renames
 * any of these ids makes bind throw.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class GeneralMixCardBlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found by R.id.background_view, this is a ConstraintLayout below the root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout backgroundView;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * imageView1 to imageView5 map in order to R.id.image_view_1 through R.id.image_view_5.
   */
  @NonNull
  public final ShapeableImageView imageView1;

  @NonNull
  public final ShapeableImageView imageView2;

  @NonNull
  public final ShapeableImageView imageView3;

  @NonNull
  public final ShapeableImageView imageView4;

  @NonNull
  public final ShapeableImageView imageView5;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * Stores each reference as given, with no checks. Going through bind is what makes sure all ten
   * views were found.
   */
  public GeneralMixCardBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundView, @NonNull MaterialCardView cardView,
      @NonNull ShapeableImageView imageView1, @NonNull ShapeableImageView imageView2,
      @NonNull ShapeableImageView imageView3, @NonNull ShapeableImageView imageView4,
      @NonNull ShapeableImageView imageView5, @NonNull TextView subtitleView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.cardView = cardView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralMixCardBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached so the returned view is its own root. A parent, when given,
   * shapes the layout params. The view is added to parent only if attachToParent is true, and
   * parent must then be non-null.
   */
  @NonNull
  public static GeneralMixCardBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.general_mix_card_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The nine lookups run background, card, images 1 to 5, subtitle, title. For example, if
   * image_view_3 is missing, the four views already found are dropped, image_view_4 onward are
   * never searched, and the message names image_view_3.
   */
  @NonNull
  public static GeneralMixCardBlockBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.background_view;
      ConstraintLayout backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.image_view_1;
      ShapeableImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.image_view_2;
      ShapeableImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.image_view_3;
      ShapeableImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.image_view_4;
      ShapeableImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.image_view_5;
      ShapeableImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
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

      // The root cast throws ClassCastException if the view passed to bind is not a
      // ConstraintLayout.
      return new GeneralMixCardBlockBinding((ConstraintLayout) rootView, backgroundView, cardView,
          imageView1, imageView2, imageView3, imageView4, imageView5, subtitleView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
