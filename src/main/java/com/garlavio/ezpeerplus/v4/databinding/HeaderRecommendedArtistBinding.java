/*
 * Binds the header_recommended_artist layout, whose root is one TextView, to typed fields. Both
 * inflate overloads end in bind, which casts the root and stores that same view twice, as rootView
 * and recommendTip.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlavio.ezpeerplus.v4.R;

public final class HeaderRecommendedArtistBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView recommendTip;

  public HeaderRecommendedArtistBinding(@NonNull TextView rootView,
      @NonNull TextView recommendTip) {
    this.rootView = rootView;
    this.recommendTip = recommendTip;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderRecommendedArtistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderRecommendedArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while attaching is left to
    // addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.header_recommended_artist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderRecommendedArtistBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException, and no child lookup is
    // done because the tip view is the root itself.
    TextView recommendTip = (TextView) rootView;

    return new HeaderRecommendedArtistBinding((TextView) rootView, recommendTip);
  }
}
