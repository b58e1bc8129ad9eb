/*
 * Binds the item_live_info layout, whose root is a CardView containing a live image view. The root
 * itself doubles as the cardView field, so rootView and cardView always refer to the same object.
 * Only image_view_live is looked up, and bind throws if it is missing.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class ItemLiveInfoBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageViewLive;

  public ItemLiveInfoBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView imageViewLive) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageViewLive = imageViewLive;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the card layout params only; attaching happens through addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_live_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast straight to CardView instead of being searched for, so a root of another
      // type throws ClassCastException before any id lookup.
      CardView cardView = (CardView) rootView;

      id = R.id.image_view_live;
      // If this lookup fails, id still holds image_view_live, which the error message below
      // reports.
      ImageView imageViewLive = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLive == null) {
        break missingId;
      }

      return new ItemLiveInfoBinding((CardView) rootView, cardView, imageViewLive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
