/*
 * Gives typed access to the views of the featured board card layout: a card with title, subtitle,
 * top and bottom images, a play image, a show-more text and five item rows. Each row is a
 * container plus an image, label, title and subtitle. The inflate overloads build the view tree
 * from the layout resource and pass its root to bind. bind looks up every required child by ID in
 * a fixed order, then either builds the binding or throws, naming the first ID it could not find.
 * Callers read the public final fields, and getRoot returns the outer ConstraintLayout.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * A view binding class for the layout file(adapter_featured_board_card.xml).
 */
public final class AdapterFeaturedBoardCardBinding implements ViewBinding {
  /**
   * Outer view of the layout, returned by getRoot; bind casts the view it is given to
   * ConstraintLayout, so the layout's root has to be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final TextView cardSubtitle;

  @NonNull
  public final TextView cardTitle;

  /**
   * Card container inside the root; the card texts and images are looked up from the root, not
   * from this view, so they only need to sit somewhere under the root.
   */
  @NonNull
  public final MaterialCardView cardView;

  /**
   * Container of the first of five rows; rows 2 to 5 repeat the same pattern of a ConstraintLayout
   * with image, label, subtitle and title fields, so row code must address each row by its own
   * field names rather than by position.
   */
  @NonNull
  public final ConstraintLayout item1;

  @NonNull
  public final ShapeableImageView item1ImageView;

  @NonNull
  public final TextView item1LabelView;

  @NonNull
  public final TextView item1SubtitleView;

  @NonNull
  public final TextView item1TitleView;

  @NonNull
  public final ConstraintLayout item2;

  @NonNull
  public final ShapeableImageView item2ImageView;

  @NonNull
  public final TextView item2LabelView;

  @NonNull
  public final TextView item2SubtitleView;

  @NonNull
  public final TextView item2TitleView;

  @NonNull
  public final ConstraintLayout item3;

  @NonNull
  public final ShapeableImageView item3ImageView;

  @NonNull
  public final TextView item3LabelView;

  @NonNull
  public final TextView item3SubtitleView;

  @NonNull
  public final TextView item3TitleView;

  @NonNull
  public final ConstraintLayout item4;

  @NonNull
  public final ShapeableImageView item4ImageView;

  @NonNull
  public final TextView item4LabelView;

  @NonNull
  public final TextView item4SubtitleView;

  @NonNull
  public final TextView item4TitleView;

  @NonNull
  public final ConstraintLayout item5;

  @NonNull
  public final ShapeableImageView item5ImageView;

  @NonNull
  public final TextView item5LabelView;

  @NonNull
  public final TextView item5SubtitleView;

  @NonNull
  public final TextView item5TitleView;

  /**
   * The play control is an image view, not a Button, and nothing here attaches click handling to
   * it; any action has to be set by the code holding the binding.
   */
  @NonNull
  public final ShapeableImageView playButton;

  @NonNull
  public final TextView showMore;

  @NonNull
  public final ImageView topImage;

  /**
   * Stores the given views without any lookup; bind is the path that checks each one exists before
   * calling this.
   */
  public AdapterFeaturedBoardCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomImage, @NonNull TextView cardSubtitle, @NonNull TextView cardTitle,
      @NonNull MaterialCardView cardView, @NonNull ConstraintLayout item1,
      @NonNull ShapeableImageView item1ImageView, @NonNull TextView item1LabelView,
      @NonNull TextView item1SubtitleView, @NonNull TextView item1TitleView,
      @NonNull ConstraintLayout item2, @NonNull ShapeableImageView item2ImageView,
      @NonNull TextView item2LabelView, @NonNull TextView item2SubtitleView,
      @NonNull TextView item2TitleView, @NonNull ConstraintLayout item3,
      @NonNull ShapeableImageView item3ImageView, @NonNull TextView item3LabelView,
      @NonNull TextView item3SubtitleView, @NonNull TextView item3TitleView,
      @NonNull ConstraintLayout item4, @NonNull ShapeableImageView item4ImageView,
      @NonNull TextView item4LabelView, @NonNull TextView item4SubtitleView,
      @NonNull TextView item4TitleView, @NonNull ConstraintLayout item5,
      @NonNull ShapeableImageView item5ImageView, @NonNull TextView item5LabelView,
      @NonNull TextView item5SubtitleView, @NonNull TextView item5TitleView,
      @NonNull ShapeableImageView playButton, @NonNull TextView showMore,
      @NonNull ImageView topImage) {
    // Plain assignments: the NonNull annotations are not enforced at run time, so a null passed
    // here directly would only surface when that field is used.
    this.rootView = rootView;
    this.bottomImage = bottomImage;
    this.cardSubtitle = cardSubtitle;
    this.cardTitle = cardTitle;
    this.cardView = cardView;
    this.item1 = item1;
    this.item1ImageView = item1ImageView;
    this.item1LabelView = item1LabelView;
    this.item1SubtitleView = item1SubtitleView;
    this.item1TitleView = item1TitleView;
    this.item2 = item2;
    this.item2ImageView = item2ImageView;
    this.item2LabelView = item2LabelView;
    this.item2SubtitleView = item2SubtitleView;
    this.item2TitleView = item2TitleView;
    this.item3 = item3;
    this.item3ImageView = item3ImageView;
    this.item3LabelView = item3LabelView;
    this.item3SubtitleView = item3SubtitleView;
    this.item3TitleView = item3TitleView;
    this.item4 = item4;
    this.item4ImageView = item4ImageView;
    this.item4LabelView = item4LabelView;
    this.item4SubtitleView = item4SubtitleView;
    this.item4TitleView = item4TitleView;
    this.item5 = item5;
    this.item5ImageView = item5ImageView;
    this.item5LabelView = item5LabelView;
    this.item5SubtitleView = item5SubtitleView;
    this.item5TitleView = item5TitleView;
    this.playButton = playButton;
    this.showMore = showMore;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFeaturedBoardCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_width and layout_height attributes are not turned into
    // layout params until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFeaturedBoardCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, because LayoutInflater would then return the parent
    // instead of the card root, and bind needs the card root; a non-null parent still supplies the
    // layout params.
    View root = inflater.inflate(R.layout.adapter_featured_board_card, parent, false);
    if (attachToParent) {
      // Adding the view after inflation gives the same attached result while root keeps pointing
      // at the card view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Turns an already inflated card view into a binding; it works on any view whose children carry
   * all these IDs, whether it came from inflate or from elsewhere.
   */
  @NonNull
  public static AdapterFeaturedBoardCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return below while id
    // still holds the ID that failed; for example, if card_title is absent, id equals
    // R.id.card_title when the block exits and the message names it.
    missingId: {
      id = R.id.bottom_image;
      // findChildViewById searches the views under rootView, not rootView itself, and returns null
      // rather than throwing when nothing matches.
      ImageView bottomImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomImage == null) {
        break missingId;
      }

      id = R.id.card_subtitle;
      TextView cardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cardSubtitle == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.item1;
      // Lookups run in field order, so when several views are missing only the earliest in this
      // sequence, such as item1 before item5, is reported.
      ConstraintLayout item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item1_image_view;
      ShapeableImageView item1ImageView = ViewBindings.findChildViewById(rootView, id);
      if (item1ImageView == null) {
        break missingId;
      }

      id = R.id.item1_label_view;
      TextView item1LabelView = ViewBindings.findChildViewById(rootView, id);
      if (item1LabelView == null) {
        break missingId;
      }

      id = R.id.item1_subtitle_view;
      TextView item1SubtitleView = ViewBindings.findChildViewById(rootView, id);
      if (item1SubtitleView == null) {
        break missingId;
      }

      id = R.id.item1_title_view;
      TextView item1TitleView = ViewBindings.findChildViewById(rootView, id);
      if (item1TitleView == null) {
        break missingId;
      }

      id = R.id.item2;
      ConstraintLayout item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item2_image_view;
      ShapeableImageView item2ImageView = ViewBindings.findChildViewById(rootView, id);
      if (item2ImageView == null) {
        break missingId;
      }

      id = R.id.item2_label_view;
      TextView item2LabelView = ViewBindings.findChildViewById(rootView, id);
      if (item2LabelView == null) {
        break missingId;
      }

      id = R.id.item2_subtitle_view;
      TextView item2SubtitleView = ViewBindings.findChildViewById(rootView, id);
      if (item2SubtitleView == null) {
        break missingId;
      }

      id = R.id.item2_title_view;
      TextView item2TitleView = ViewBindings.findChildViewById(rootView, id);
      if (item2TitleView == null) {
        break missingId;
      }

      id = R.id.item3;
      ConstraintLayout item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.item3_image_view;
      ShapeableImageView item3ImageView = ViewBindings.findChildViewById(rootView, id);
      if (item3ImageView == null) {
        break missingId;
      }

      id = R.id.item3_label_view;
      TextView item3LabelView = ViewBindings.findChildViewById(rootView, id);
      if (item3LabelView == null) {
        break missingId;
      }

      id = R.id.item3_subtitle_view;
      TextView item3SubtitleView = ViewBindings.findChildViewById(rootView, id);
      if (item3SubtitleView == null) {
        break missingId;
      }

      id = R.id.item3_title_view;
      TextView item3TitleView = ViewBindings.findChildViewById(rootView, id);
      if (item3TitleView == null) {
        break missingId;
      }

      id = R.id.item4;
      ConstraintLayout item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.item4_image_view;
      ShapeableImageView item4ImageView = ViewBindings.findChildViewById(rootView, id);
      if (item4ImageView == null) {
        break missingId;
      }

      id = R.id.item4_label_view;
      TextView item4LabelView = ViewBindings.findChildViewById(rootView, id);
      if (item4LabelView == null) {
        break missingId;
      }

      id = R.id.item4_subtitle_view;
      TextView item4SubtitleView = ViewBindings.findChildViewById(rootView, id);
      if (item4SubtitleView == null) {
        break missingId;
      }

      id = R.id.item4_title_view;
      TextView item4TitleView = ViewBindings.findChildViewById(rootView, id);
      if (item4TitleView == null) {
        break missingId;
      }

      id = R.id.item5;
      ConstraintLayout item5 = ViewBindings.findChildViewById(rootView, id);
      if (item5 == null) {
        break missingId;
      }

      id = R.id.item5_image_view;
      ShapeableImageView item5ImageView = ViewBindings.findChildViewById(rootView, id);
      if (item5ImageView == null) {
        break missingId;
      }

      id = R.id.item5_label_view;
      TextView item5LabelView = ViewBindings.findChildViewById(rootView, id);
      if (item5LabelView == null) {
        break missingId;
      }

      id = R.id.item5_subtitle_view;
      TextView item5SubtitleView = ViewBindings.findChildViewById(rootView, id);
      if (item5SubtitleView == null) {
        break missingId;
      }

      id = R.id.item5_title_view;
      TextView item5TitleView = ViewBindings.findChildViewById(rootView, id);
      if (item5TitleView == null) {
        break missingId;
      }

      id = R.id.play_button;
      ShapeableImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.show_more;
      TextView showMore = ViewBindings.findChildViewById(rootView, id);
      if (showMore == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeeded; the cast fails with ClassCastException if the
      // root is some other view type.
      return new AdapterFeaturedBoardCardBinding((ConstraintLayout) rootView, bottomImage,
          cardSubtitle, cardTitle, cardView, item1, item1ImageView, item1LabelView,
          item1SubtitleView, item1TitleView, item2, item2ImageView, item2LabelView,
          item2SubtitleView, item2TitleView, item3, item3ImageView, item3LabelView,
          item3SubtitleView, item3TitleView, item4, item4ImageView, item4LabelView,
          item4SubtitleView, item4TitleView, item5, item5ImageView, item5LabelView,
          item5SubtitleView, item5TitleView, playButton, showMore, topImage);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message shows
    // the layout's own ID name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is unchecked, so neither bind nor inflate declares it; a layout missing any of
    // these views fails here at bind time instead of later, when a field is read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
