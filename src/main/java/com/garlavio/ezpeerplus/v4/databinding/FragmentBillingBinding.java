/*
 * Binds the fragment_billing layout to typed fields. The root is a SwipeRefreshLayout that holds
 * an image, a nested scroll view and seven text views used as tappable labels. inflate builds the
 * tree and calls bind. bind looks up each required child in a fixed order and builds the holder
 * only when every one is present; otherwise it throws with the name of the first absent id. The
 * instance has no state beyond these final view references.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * All fields are final and set once in the constructor, so one instance always points at the same
 * view tree it was bound to.
 */
public final class FragmentBillingBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewBilling;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * This field holds the same object as rootView, because bind fills it from the root itself
   * rather than from a child lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewLinkToGooglePlay;

  @NonNull
  public final TextView textViewMemberServiceTerms;

  @NonNull
  public final TextView textViewPrivatePolicy;

  @NonNull
  public final TextView textViewQueryPurchases;

  @NonNull
  public final TextView textViewSubscribeNow;

  @NonNull
  public final TextView textViewSupportFunction;

  @NonNull
  public final TextView textViewTermsOfService;

  /**
   * The constructor takes the eleven views in the order bind finds them; it does no checks of its
   * own, so direct callers must supply non-null views.
   */
  public FragmentBillingBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ShapeableImageView imageViewBilling, @NonNull NestedScrollView nestedScrollView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView textViewLinkToGooglePlay, @NonNull TextView textViewMemberServiceTerms,
      @NonNull TextView textViewPrivatePolicy, @NonNull TextView textViewQueryPurchases,
      @NonNull TextView textViewSubscribeNow, @NonNull TextView textViewSupportFunction,
      @NonNull TextView textViewTermsOfService) {
    this.rootView = rootView;
    this.imageViewBilling = imageViewBilling;
    this.nestedScrollView = nestedScrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewLinkToGooglePlay = textViewLinkToGooglePlay;
    this.textViewMemberServiceTerms = textViewMemberServiceTerms;
    this.textViewPrivatePolicy = textViewPrivatePolicy;
    this.textViewQueryPurchases = textViewQueryPurchases;
    this.textViewSubscribeNow = textViewSubscribeNow;
    this.textViewSupportFunction = textViewSupportFunction;
    this.textViewTermsOfService = textViewTermsOfService;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view here, so it is added at most once, by the addView
    // below. That path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first and breaks on null, so when the block is left early, id holds
    // the missing view's id. For example, if the image and scroll view are found but
    // text_view_private_policy is absent, lookups stop there and the remaining text views are
    // never searched.
    missingId: {
      id = R.id.image_view_billing;
      ShapeableImageView imageViewBilling = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBilling == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // No lookup is needed here: the swipe container is the layout root, so it is cast directly.
      // A root of any other type fails with ClassCastException.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.text_view_link_to_google_play;
      TextView textViewLinkToGooglePlay = ViewBindings.findChildViewById(rootView, id);
      if (textViewLinkToGooglePlay == null) {
        break missingId;
      }

      id = R.id.text_view_member_service_terms;
      TextView textViewMemberServiceTerms = ViewBindings.findChildViewById(rootView, id);
      if (textViewMemberServiceTerms == null) {
        break missingId;
      }

      id = R.id.text_view_private_policy;
      TextView textViewPrivatePolicy = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrivatePolicy == null) {
        break missingId;
      }

      id = R.id.text_view_query_purchases;
      TextView textViewQueryPurchases = ViewBindings.findChildViewById(rootView, id);
      if (textViewQueryPurchases == null) {
        break missingId;
      }

      id = R.id.text_view_subscribe_now;
      TextView textViewSubscribeNow = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubscribeNow == null) {
        break missingId;
      }

      id = R.id.text_view_support_function;
      TextView textViewSupportFunction = ViewBindings.findChildViewById(rootView, id);
      if (textViewSupportFunction == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means all nine child lookups succeeded.
      id = R.id.text_view_terms_of_service;
      TextView textViewTermsOfService = ViewBindings.findChildViewById(rootView, id);
      if (textViewTermsOfService == null) {
        break missingId;
      }

      return new FragmentBillingBinding((SwipeRefreshLayout) rootView, imageViewBilling,
          nestedScrollView, swipeRefreshLayout, textViewLinkToGooglePlay, textViewMemberServiceTerms,
          textViewPrivatePolicy, textViewQueryPurchases, textViewSubscribeNow,
          textViewSupportFunction, textViewTermsOfService);
    }
    // getResourceName turns the id into a readable resource name, so the error message names the
    // layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
