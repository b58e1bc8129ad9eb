/*
 * Binds the general_chart_card_item layout. It has a ConstraintLayout root, a MaterialCardView, a
 * card title and three sub-items. Each sub-item has a ConstraintLayout container plus a
 * ShapeableImageView and four TextViews: label, sub-label, subtitle and title. inflate creates the
 * tree and passes its root to bind. bind resolves all twenty children by ID in a fixed sequence
 * and hands them to the constructor. The first lookup that returns null aborts with a
 * NullPointerException naming that ID.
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

public final class GeneralChartCardItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Container of the first sub-item. Its five inner views are held in separate fields and are
   * found by ID across the whole tree under the root, not by searching inside this container. If
   * an ID occurs more than once, the first match found is the one bound.
   */
  @NonNull
  public final ConstraintLayout subItem1;

  @NonNull
  public final ShapeableImageView subItem1ImageView;

  @NonNull
  public final TextView subItem1LabelView;

  @NonNull
  public final TextView subItem1SubLabelView;

  @NonNull
  public final TextView subItem1SubTitleView;

  @NonNull
  public final TextView subItem1TitleView;

  /**
   * Container of the second sub-item, set up the same way as subItem1.
   */
  @NonNull
  public final ConstraintLayout subItem2;

  @NonNull
  public final ShapeableImageView subItem2ImageView;

  @NonNull
  public final TextView subItem2LabelView;

  @NonNull
  public final TextView subItem2SubLabelView;

  @NonNull
  public final TextView subItem2SubTitleView;

  @NonNull
  public final TextView subItem2TitleView;

  /**
   * Container of the third sub-item, set up the same way as subItem1.
   */
  @NonNull
  public final ConstraintLayout subItem3;

  @NonNull
  public final ShapeableImageView subItem3ImageView;

  @NonNull
  public final TextView subItem3LabelView;

  @NonNull
  public final TextView subItem3SubLabelView;

  @NonNull
  public final TextView subItem3SubTitleView;

  @NonNull
  public final TextView subItem3TitleView;

  /**
   * Takes the root and the twenty children in field order. Many parameters share the TextView
   * type, so swapping two of them still compiles but binds the wrong views. Argument order in bind
   * must match this signature exactly.
   */
  public GeneralChartCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardTitle, @NonNull MaterialCardView cardView,
      @NonNull ConstraintLayout subItem1, @NonNull ShapeableImageView subItem1ImageView,
      @NonNull TextView subItem1LabelView, @NonNull TextView subItem1SubLabelView,
      @NonNull TextView subItem1SubTitleView, @NonNull TextView subItem1TitleView,
      @NonNull ConstraintLayout subItem2, @NonNull ShapeableImageView subItem2ImageView,
      @NonNull TextView subItem2LabelView, @NonNull TextView subItem2SubLabelView,
      @NonNull TextView subItem2SubTitleView, @NonNull TextView subItem2TitleView,
      @NonNull ConstraintLayout subItem3, @NonNull ShapeableImageView subItem3ImageView,
      @NonNull TextView subItem3LabelView, @NonNull TextView subItem3SubLabelView,
      @NonNull TextView subItem3SubTitleView, @NonNull TextView subItem3TitleView) {
    this.rootView = rootView;
    this.cardTitle = cardTitle;
    this.cardView = cardView;
    this.subItem1 = subItem1;
    this.subItem1ImageView = subItem1ImageView;
    this.subItem1LabelView = subItem1LabelView;
    this.subItem1SubLabelView = subItem1SubLabelView;
    this.subItem1SubTitleView = subItem1SubTitleView;
    this.subItem1TitleView = subItem1TitleView;
    this.subItem2 = subItem2;
    this.subItem2ImageView = subItem2ImageView;
    this.subItem2LabelView = subItem2LabelView;
    this.subItem2SubLabelView = subItem2SubLabelView;
    this.subItem2SubTitleView = subItem2SubTitleView;
    this.subItem2TitleView = subItem2TitleView;
    this.subItem3 = subItem3;
    this.subItem3ImageView = subItem3ImageView;
    this.subItem3LabelView = subItem3LabelView;
    this.subItem3SubLabelView = subItem3SubLabelView;
    this.subItem3SubTitleView = subItem3SubTitleView;
    this.subItem3TitleView = subItem3TitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralChartCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralChartCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the card's root rather than parent, and bind depends on
    // that. When attachToParent is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.general_chart_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralChartCardItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run top to bottom: card_title and card_view first, then the six views of each
      // sub-item in turn. Each step is reached only if every earlier view was found.
      id = R.id.card_title;
      // findChildViewById checks the descendants of rootView, never rootView itself.
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Start of the first sub-item group: container, then image, label, sub-label, subtitle and
      // title.
      id = R.id.sub_item_1;
      ConstraintLayout subItem1 = ViewBindings.findChildViewById(rootView, id);
      if (subItem1 == null) {
        break missingId;
      }

      id = R.id.sub_item_1_image_view;
      ShapeableImageView subItem1ImageView = ViewBindings.findChildViewById(rootView, id);
      if (subItem1ImageView == null) {
        break missingId;
      }

      id = R.id.sub_item_1_label_view;
      TextView subItem1LabelView = ViewBindings.findChildViewById(rootView, id);
      if (subItem1LabelView == null) {
        break missingId;
      }

      id = R.id.sub_item_1_sub_label_view;
      TextView subItem1SubLabelView = ViewBindings.findChildViewById(rootView, id);
      if (subItem1SubLabelView == null) {
        break missingId;
      }

      id = R.id.sub_item_1_sub_title_view;
      TextView subItem1SubTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subItem1SubTitleView == null) {
        break missingId;
      }

      id = R.id.sub_item_1_title_view;
      TextView subItem1TitleView = ViewBindings.findChildViewById(rootView, id);
      if (subItem1TitleView == null) {
        break missingId;
      }

      // The second sub-item follows the same six-step pattern as the first.
      id = R.id.sub_item_2;
      ConstraintLayout subItem2 = ViewBindings.findChildViewById(rootView, id);
      if (subItem2 == null) {
        break missingId;
      }

      id = R.id.sub_item_2_image_view;
      ShapeableImageView subItem2ImageView = ViewBindings.findChildViewById(rootView, id);
      if (subItem2ImageView == null) {
        break missingId;
      }

      id = R.id.sub_item_2_label_view;
      TextView subItem2LabelView = ViewBindings.findChildViewById(rootView, id);
      if (subItem2LabelView == null) {
        break missingId;
      }

      id = R.id.sub_item_2_sub_label_view;
      TextView subItem2SubLabelView = ViewBindings.findChildViewById(rootView, id);
      if (subItem2SubLabelView == null) {
        break missingId;
      }

      id = R.id.sub_item_2_sub_title_view;
      TextView subItem2SubTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subItem2SubTitleView == null) {
        break missingId;
      }

      id = R.id.sub_item_2_title_view;
      TextView subItem2TitleView = ViewBindings.findChildViewById(rootView, id);
      if (subItem2TitleView == null) {
        break missingId;
      }

      // The third sub-item group ends the sequence. Its title view is the last required child.
      id = R.id.sub_item_3;
      ConstraintLayout subItem3 = ViewBindings.findChildViewById(rootView, id);
      if (subItem3 == null) {
        break missingId;
      }

      id = R.id.sub_item_3_image_view;
      ShapeableImageView subItem3ImageView = ViewBindings.findChildViewById(rootView, id);
      if (subItem3ImageView == null) {
        break missingId;
      }

      id = R.id.sub_item_3_label_view;
      TextView subItem3LabelView = ViewBindings.findChildViewById(rootView, id);
      if (subItem3LabelView == null) {
        break missingId;
      }

      id = R.id.sub_item_3_sub_label_view;
      TextView subItem3SubLabelView = ViewBindings.findChildViewById(rootView, id);
      if (subItem3SubLabelView == null) {
        break missingId;
      }

      id = R.id.sub_item_3_sub_title_view;
      TextView subItem3SubTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subItem3SubTitleView == null) {
        break missingId;
      }

      id = R.id.sub_item_3_title_view;
      TextView subItem3TitleView = ViewBindings.findChildViewById(rootView, id);
      if (subItem3TitleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new GeneralChartCardItemBinding((ConstraintLayout) rootView, cardTitle, cardView,
          subItem1, subItem1ImageView, subItem1LabelView, subItem1SubLabelView, subItem1SubTitleView,
          subItem1TitleView, subItem2, subItem2ImageView, subItem2LabelView, subItem2SubLabelView,
          subItem2SubTitleView, subItem2TitleView, subItem3, subItem3ImageView, subItem3LabelView,
          subItem3SubLabelView, subItem3SubTitleView, subItem3TitleView);
    }
    // id holds the first missing view in sequence order. For example, if sub_item_2_label_view and
    // sub_item_3 are both absent, the break happens at sub_item_2_label_view, so that ID is the
    // one reported. The string passed on is its full resource name from Resources.getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
