/*
 * Wraps the listview_theme_song_content_header layout, whose root is a ConstraintLayout, with
 * typed references to its image, button, payment and hint views. inflate creates the view tree and
 * hands it to bind. bind finds six children by id in order and reuses the root itself as the
 * header content layout. If any lookup returns null, bind stops there and throws a
 * NullPointerException naming that id. Because headerViewContent and rootView refer to one object,
 * changes made through either field affect the same view.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class ListviewThemeSongContentHeaderBinding implements ViewBinding {
  /**
   * getRoot returns this field. bind fills it with the cast root, so the layout's top element must
   * be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView headerImgView;

  /**
   * Not looked up by id: bind assigns the root view here as well, so it is identical to rootView.
   */
  @NonNull
  public final ConstraintLayout headerViewContent;

  @NonNull
  public final ImageButton paymentBtn;

  @NonNull
  public final RelativeLayout paymentView;

  @NonNull
  public final ImageButton shareBtn;

  @NonNull
  public final TextView textViewPaymentHint;

  @NonNull
  public final ImageView thumbImgView;

  public ListviewThemeSongContentHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView headerImgView, @NonNull ConstraintLayout headerViewContent,
      @NonNull ImageButton paymentBtn, @NonNull RelativeLayout paymentView,
      @NonNull ImageButton shareBtn, @NonNull TextView textViewPaymentHint,
      @NonNull ImageView thumbImgView) {
    this.rootView = rootView;
    this.headerImgView = headerImgView;
    this.headerViewContent = headerViewContent;
    this.paymentBtn = paymentBtn;
    this.paymentView = paymentView;
    this.shareBtn = shareBtn;
    this.textViewPaymentHint = textViewPaymentHint;
    this.thumbImgView = thumbImgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewThemeSongContentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewThemeSongContentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params. Attaching happens separately below and
    // fails if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.listview_theme_song_content_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewThemeSongContentHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, and the first null result breaks out; later views are then not
      // checked.
      id = R.id.headerImgView;
      ImageView headerImgView = ViewBindings.findChildViewById(rootView, id);
      if (headerImgView == null) {
        break missingId;
      }

      // The root view itself is the header content layout
      ConstraintLayout headerViewContent = (ConstraintLayout) rootView;

      // headerViewContent never causes a break, because it comes from a cast of the root rather
      // than from a search.
      id = R.id.paymentBtn;
      ImageButton paymentBtn = ViewBindings.findChildViewById(rootView, id);
      if (paymentBtn == null) {
        break missingId;
      }

      id = R.id.paymentView;
      RelativeLayout paymentView = ViewBindings.findChildViewById(rootView, id);
      if (paymentView == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      ImageButton shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.text_view_payment_hint;
      TextView textViewPaymentHint = ViewBindings.findChildViewById(rootView, id);
      if (textViewPaymentHint == null) {
        break missingId;
      }

      id = R.id.thumbImgView;
      ImageView thumbImgView = ViewBindings.findChildViewById(rootView, id);
      if (thumbImgView == null) {
        break missingId;
      }

      // rootView is cast twice, once for the root field and once above for headerViewContent, so
      // both fields receive the same reference.
      return new ListviewThemeSongContentHeaderBinding((ConstraintLayout) rootView, headerImgView,
          headerViewContent, paymentBtn, paymentView, shareBtn, textViewPaymentHint, thumbImgView);
    }
    // id still holds the failed lookup's id; getResourceName gives its readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
