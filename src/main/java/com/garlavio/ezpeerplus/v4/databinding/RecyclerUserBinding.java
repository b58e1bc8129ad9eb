/*
 * Gives typed access to the two views of the recycler_user layout: a user image and a user name
 * inside a ConstraintLayout root. inflate creates the layout and passes its root to bind. bind
 * finds both children by id and returns the holder, or throws naming the first id that is missing.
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

public final class RecyclerUserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewUser;

  @NonNull
  public final TextView userName;

  public RecyclerUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageViewUser, @NonNull TextView userName) {
    this.rootView = rootView;
    this.imageViewUser = imageViewUser;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; false returns the layout root, and the view is added
    // to the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerUserBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so a break reports which of the two views was absent.
    int id;
    // A null lookup breaks to the throw; if image_view_user is missing, userName is never
    // searched.
    missingId: {
      id = R.id.image_view_user;
      ShapeableImageView imageViewUser = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUser == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException.
      return new RecyclerUserBinding((ConstraintLayout) rootView, imageViewUser, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
