/*
 * Builds a typed handle over an inflated header layout with a ConstraintLayout root and two text
 * views. Both inflate overloads inflate the same resource and end in bind. bind resolves the two
 * children once each and throws if either is missing, so callers never get a binding with an
 * absent field.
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

public final class AdapterRecommendSearchResultHeaderInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Both children are TextView, so count and title are told apart only by the id each is looked up
   * with in bind.
   */
  @NonNull
  public final TextView count;

  @NonNull
  public final TextView title;

  public AdapterRecommendSearchResultHeaderInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView count, @NonNull TextView title) {
    this.rootView = rootView;
    this.count = count;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRecommendSearchResultHeaderInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRecommendSearchResultHeaderInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only; attaching is done separately below and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.adapter_recommend_search_result_header_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRecommendSearchResultHeaderInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // count is looked up before title, so if both are missing only R.id.count is reported.
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // count and title have the same type, so their order here must match the constructor's
      // parameters by hand.
      return new AdapterRecommendSearchResultHeaderInfoBinding((ConstraintLayout) rootView, count,
          title);
    }
    // id names the lookup that failed, and getResourceName renders it as a package:id/name string
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
