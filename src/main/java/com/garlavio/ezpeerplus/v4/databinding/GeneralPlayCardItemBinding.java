/*
 * Wraps one inflated general_play_card_item layout and resolves its 21 required child views by id
 * into final public fields, so callers reach them without repeated lookups. A binding is made
 * either through inflate, which inflates the layout and hands the root to bind, or through bind
 * directly for a view inflated elsewhere. bind checks each child in a fixed order and either
 * builds the binding from all of them or throws, so a binding it returns never holds a null view.
 * Besides the top-level title, subtitle, image, card and action views, three numbered sub-item
 * groups carry five views each.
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

import com.airbnb.lottie.LottieAnimationView;
import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Holds only view references; each field is assigned once, in the constructor, and no other state
 * is kept.
 */
public final class GeneralPlayCardItemBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind casts the given view to ConstraintLayout to fill it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView subActionView;

  /**
   * First of three sub-item groups; subItem1, subItem2 and subItem3 each come with an animation,
   * image, title and subtitle view found under the same root.
   */
  @NonNull
  public final ConstraintLayout subItem1;

  @NonNull
  public final LottieAnimationView subItem1AnimationView;

  @NonNull
  public final ShapeableImageView subItem1ImageView;

  @NonNull
  public final TextView subItem1SubTitleView;

  @NonNull
  public final TextView subItem1TitleView;

  /**
   * Second sub-item group, with the same five fields as the first.
   */
  @NonNull
  public final ConstraintLayout subItem2;

  @NonNull
  public final LottieAnimationView subItem2AnimationView;

  @NonNull
  public final ShapeableImageView subItem2ImageView;

  @NonNull
  public final TextView subItem2SubTitleView;

  @NonNull
  public final TextView subItem2TitleView;

  /**
   * Third sub-item group; bind checks its five views only after the second group's.
   */
  @NonNull
  public final ConstraintLayout subItem3;

  @NonNull
  public final LottieAnimationView subItem3AnimationView;

  @NonNull
  public final ShapeableImageView subItem3ImageView;

  @NonNull
  public final TextView subItem3SubTitleView;

  @NonNull
  public final TextView subItem3TitleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  public GeneralPlayCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionView, @NonNull MaterialCardView cardView,
      @NonNull ShapeableImageView imageView, @NonNull TextView subActionView,
      @NonNull ConstraintLayout subItem1, @NonNull LottieAnimationView subItem1AnimationView,
      @NonNull ShapeableImageView subItem1ImageView, @NonNull TextView subItem1SubTitleView,
      @NonNull TextView subItem1TitleView, @NonNull ConstraintLayout subItem2,
      @NonNull LottieAnimationView subItem2AnimationView,
      @NonNull ShapeableImageView subItem2ImageView, @NonNull TextView subItem2SubTitleView,
      @NonNull TextView subItem2TitleView, @NonNull ConstraintLayout subItem3,
      @NonNull LottieAnimationView subItem3AnimationView,
      @NonNull ShapeableImageView subItem3ImageView, @NonNull TextView subItem3SubTitleView,
      @NonNull TextView subItem3TitleView, @NonNull TextView subtitleView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.subActionView = subActionView;
    this.subItem1 = subItem1;
    this.subItem1AnimationView = subItem1AnimationView;
    this.subItem1ImageView = subItem1ImageView;
    this.subItem1SubTitleView = subItem1SubTitleView;
    this.subItem1TitleView = subItem1TitleView;
    this.subItem2 = subItem2;
    this.subItem2AnimationView = subItem2AnimationView;
    this.subItem2ImageView = subItem2ImageView;
    this.subItem2SubTitleView = subItem2SubTitleView;
    this.subItem2TitleView = subItem2TitleView;
    this.subItem3 = subItem3;
    this.subItem3AnimationView = subItem3AnimationView;
    this.subItem3ImageView = subItem3ImageView;
    this.subItem3SubTitleView = subItem3SubTitleView;
    this.subItem3TitleView = subItem3TitleView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  /**
   * Returns the stored root, the same instance on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the XML root's layout attributes get no parent to build
   * layout params from and the caller must add the view itself.
   */
  @NonNull
  public static GeneralPlayCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralPlayCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: parent, when given, still supplies layout params, and the
    // returned view is the layout root rather than parent, which is the view bind must search.
    View root = inflater.inflate(R.layout.general_play_card_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if it throws for a missing child the root stays added to
    // parent.
    return bind(root);
  }

  /**
   * Looks each required child up under rootView with ViewBindings.findChildViewById, in the same
   * order as the fields are declared.
   */
  @NonNull
  public static GeneralPlayCardItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // Every lookup assigns id before searching, so a break leaves id naming exactly the view not
    // found; when several are missing the first checked wins, e.g. with card_view and title_view
    // both absent the error names card_view.
    missingId: {
      id = R.id.action_view;
      ConstraintLayout actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.sub_action_view;
      TextView subActionView = ViewBindings.findChildViewById(rootView, id);
      if (subActionView == null) {
        break missingId;
      }

      // Sub-item views are checked group by group, container first: sub_item_1, then its
      // animation, image, subtitle and title views.
      id = R.id.sub_item_1;
      ConstraintLayout subItem1 = ViewBindings.findChildViewById(rootView, id);
      if (subItem1 == null) {
        break missingId;
      }

      id = R.id.sub_item_1_animation_view;
      LottieAnimationView subItem1AnimationView = ViewBindings.findChildViewById(rootView, id);
      if (subItem1AnimationView == null) {
        break missingId;
      }

      id = R.id.sub_item_1_image_view;
      ShapeableImageView subItem1ImageView = ViewBindings.findChildViewById(rootView, id);
      if (subItem1ImageView == null) {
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

      id = R.id.sub_item_2;
      ConstraintLayout subItem2 = ViewBindings.findChildViewById(rootView, id);
      if (subItem2 == null) {
        break missingId;
      }

      id = R.id.sub_item_2_animation_view;
      LottieAnimationView subItem2AnimationView = ViewBindings.findChildViewById(rootView, id);
      if (subItem2AnimationView == null) {
        break missingId;
      }

      id = R.id.sub_item_2_image_view;
      ShapeableImageView subItem2ImageView = ViewBindings.findChildViewById(rootView, id);
      if (subItem2ImageView == null) {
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

      id = R.id.sub_item_3;
      ConstraintLayout subItem3 = ViewBindings.findChildViewById(rootView, id);
      if (subItem3 == null) {
        break missingId;
      }

      id = R.id.sub_item_3_animation_view;
      LottieAnimationView subItem3AnimationView = ViewBindings.findChildViewById(rootView, id);
      if (subItem3AnimationView == null) {
        break missingId;
      }

      id = R.id.sub_item_3_image_view;
      ShapeableImageView subItem3ImageView = ViewBindings.findChildViewById(rootView, id);
      if (subItem3ImageView == null) {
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

      // Reached only when all 21 lookups succeed; the cast throws ClassCastException for a root
      // that is not a ConstraintLayout, so a wrong root type with a missing child reports the
      // missing child instead.
      return new GeneralPlayCardItemBinding((ConstraintLayout) rootView, actionView, cardView,
          imageView, subActionView, subItem1, subItem1AnimationView, subItem1ImageView,
          subItem1SubTitleView, subItem1TitleView, subItem2, subItem2AnimationView, subItem2ImageView,
          subItem2SubTitleView, subItem2TitleView, subItem3, subItem3AnimationView, subItem3ImageView,
          subItem3SubTitleView, subItem3TitleView, subtitleView, titleView);
    }
    // getResourceName gives the qualified package:type/entry form, so a missing title_view yields
    // a message ending in ":id/title_view".
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so a mismatch between the layout and this class shows up
    // only at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
