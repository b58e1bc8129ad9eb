/*
 * Builds a typed handle over an inflated layout whose ConstraintLayout root holds one LinearLayout
 * child. Both inflate overloads inflate the same resource and finish in bind. bind checks that the
 * child exists before building the binding.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class AdapterRecommendSearchNoResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The only child the binding exposes. Any other views in the layout stay reachable only through
   * getRoot.
   */
  @NonNull
  public final LinearLayout emptyMsg;

  public AdapterRecommendSearchNoResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emptyMsg) {
    this.rootView = rootView;
    this.emptyMsg = emptyMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRecommendSearchNoResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRecommendSearchNoResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent, which may be null, only affects the root's layout
    // params.
    View root = inflater.inflate(R.layout.adapter_recommend_search_no_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRecommendSearchNoResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // With a single lookup, the only id that can reach the exception is R.id.empty_msg.
    missingId: {
      id = R.id.empty_msg;
      LinearLayout emptyMsg = ViewBindings.findChildViewById(rootView, id);
      if (emptyMsg == null) {
        break missingId;
      }

      // The root cast happens only after the child was found, so a missing child is reported
      // first.
      return new AdapterRecommendSearchNoResultBinding((ConstraintLayout) rootView, emptyMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
