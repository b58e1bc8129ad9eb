/*
 * Builds a typed handle over an inflated card layout with six text views for a product's title,
 * description, trial period and three benefit lines. Both inflate overloads use the same layout
 * resource and finish in bind. bind looks up all six children in a fixed order, then wraps them
 * with the CardView root. A layout missing any one of them makes bind throw instead of returning a
 * partial binding.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class AdapterProductItemBinding implements ViewBinding {
  /**
   * bind casts its argument to CardView, so the layout's top element must be a CardView or a
   * subclass.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView textViewBenefitOne;

  @NonNull
  public final TextView textViewBenefitThree;

  @NonNull
  public final TextView textViewBenefitTwo;

  @NonNull
  public final TextView textViewFreeTrialPeriod;

  @NonNull
  public final TextView textViewProductDescription;

  @NonNull
  public final TextView textViewProductTitle;

  public AdapterProductItemBinding(@NonNull CardView rootView,
      @NonNull TextView textViewBenefitOne, @NonNull TextView textViewBenefitThree,
      @NonNull TextView textViewBenefitTwo, @NonNull TextView textViewFreeTrialPeriod,
      @NonNull TextView textViewProductDescription, @NonNull TextView textViewProductTitle) {
    this.rootView = rootView;
    this.textViewBenefitOne = textViewBenefitOne;
    this.textViewBenefitThree = textViewBenefitThree;
    this.textViewBenefitTwo = textViewBenefitTwo;
    this.textViewFreeTrialPeriod = textViewFreeTrialPeriod;
    this.textViewProductDescription = textViewProductDescription;
    this.textViewProductTitle = textViewProductTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for the root's layout params here; it is added to the parent, if at
    // all, by the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterProductItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Lookups run in the order one, three, two, trial, description, title, and the first missing
    // id stops the block. Example: if both text_view_benefit_two and text_view_product_title are
    // absent, only benefit_two is named in the exception.
    missingId: {
      id = R.id.text_view_benefit_one;
      TextView textViewBenefitOne = ViewBindings.findChildViewById(rootView, id);
      if (textViewBenefitOne == null) {
        break missingId;
      }

      id = R.id.text_view_benefit_three;
      TextView textViewBenefitThree = ViewBindings.findChildViewById(rootView, id);
      if (textViewBenefitThree == null) {
        break missingId;
      }

      id = R.id.text_view_benefit_two;
      TextView textViewBenefitTwo = ViewBindings.findChildViewById(rootView, id);
      if (textViewBenefitTwo == null) {
        break missingId;
      }

      id = R.id.text_view_free_trial_period;
      TextView textViewFreeTrialPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textViewFreeTrialPeriod == null) {
        break missingId;
      }

      id = R.id.text_view_product_description;
      TextView textViewProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductDescription == null) {
        break missingId;
      }

      id = R.id.text_view_product_title;
      TextView textViewProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductTitle == null) {
        break missingId;
      }

      // All six arguments are TextView, so the compiler cannot catch a swap. The order here must
      // match the constructor's parameters, which put benefit three before benefit two.
      return new AdapterProductItemBinding((CardView) rootView, textViewBenefitOne,
          textViewBenefitThree, textViewBenefitTwo, textViewFreeTrialPeriod,
          textViewProductDescription, textViewProductTitle);
    }
    // id holds whichever lookup failed last before the break. getResourceName turns it into a
    // readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
