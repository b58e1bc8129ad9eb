/*
 * Wraps the annual-board card layout, whose ConstraintLayout root holds two ShapeableImageViews,
 * three text views and a guideline. Creation goes through inflate, which builds the layout and
 * hands its root to bind. bind resolves the six children one after another and returns a holder
 * only if each one is found. Otherwise it throws a NullPointerException naming the first missing
 * ID by resource name.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdapterAnnualBoardCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Both image fields share the ShapeableImageView type; background and cardImage are told apart
   * only by their IDs.
   */
  @NonNull
  public final ShapeableImageView background;

  @NonNull
  public final ShapeableImageView cardImage;

  @NonNull
  public final TextView cardImageLabel;

  @NonNull
  public final TextView cardSubtitle;

  @NonNull
  public final TextView cardTitle;

  /**
   * A Guideline is an invisible ConstraintLayout helper, yet it still has to be present for bind
   * to succeed.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Assigns the root and the six child references with no checks. bind is the path that guarantees
   * none of them is null.
   */
  public AdapterAnnualBoardCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView background, @NonNull ShapeableImageView cardImage,
      @NonNull TextView cardImageLabel, @NonNull TextView cardSubtitle,
      @NonNull TextView cardTitle, @NonNull Guideline guideline) {
    this.rootView = rootView;
    this.background = background;
    this.cardImage = cardImage;
    this.cardImageLabel = cardImageLabel;
    this.cardSubtitle = cardSubtitle;
    this.cardTitle = cardTitle;
    this.guideline = guideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAnnualBoardCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAnnualBoardCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.adapter_annual_board_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAnnualBoardCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. For example, with card_subtitle absent, id is
    // R.id.card_subtitle at the break, and card_title and guideline are skipped.
    missingId: {
      id = R.id.background;
      ShapeableImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.card_image;
      ShapeableImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_image_label;
      TextView cardImageLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardImageLabel == null) {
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

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      return new AdapterAnnualBoardCardBinding((ConstraintLayout) rootView, background, cardImage,
          cardImageLabel, cardSubtitle, cardTitle, guideline);
    }
    // Converts the integer ID to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
