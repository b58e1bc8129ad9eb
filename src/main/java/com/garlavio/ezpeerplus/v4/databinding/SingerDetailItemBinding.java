/*
 * Binds the singer_detail_item layout, holding its ConstraintLayout root, the singerName text and
 * the singerPicture ShapeableImageView. The one-argument inflate delegates to the three-argument
 * one, which inflates, optionally attaches, then calls bind. Only bind checks that the children
 * exist, so a binding made through the public constructor gets no such check.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class SingerDetailItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView singerName;

  @NonNull
  public final ShapeableImageView singerPicture;

  public SingerDetailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView singerName, @NonNull ShapeableImageView singerPicture) {
    this.rootView = rootView;
    this.singerName = singerName;
    this.singerPicture = singerPicture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingerDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingerDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params to the inflated root; adding to it is
    // left to the next step so the root itself reaches bind.
    View root = inflater.inflate(R.layout.singer_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingerDetailItemBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.singer_name;
      TextView singerName = ViewBindings.findChildViewById(rootView, id);
      if (singerName == null) {
        break missingId;
      }

      // Reached only once singerName was found; if singerPicture is missing, the thrown message
      // names singer_picture, not singer_name.
      id = R.id.singer_picture;
      ShapeableImageView singerPicture = ViewBindings.findChildViewById(rootView, id);
      if (singerPicture == null) {
        break missingId;
      }

      return new SingerDetailItemBinding((ConstraintLayout) rootView, singerName, singerPicture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
