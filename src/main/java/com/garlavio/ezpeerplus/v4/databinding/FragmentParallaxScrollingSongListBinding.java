/*
 * Binds the fragment_parallax_scrolling_song_list layout, giving direct access to fourteen views
 * beneath a ConstraintLayout root. These include a coordinator layout with an app bar header,
 * image and button views, a message area, a payment area, a progress bar, a recycler view and an
 * edit layout. inflate inflates the layout detached, adds it to the parent only on request and
 * passes the root to bind. bind looks up all fourteen children in alphabetical order of their id
 * names. It returns a binding only when every one is found, and otherwise throws naming the first
 * missing id.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;

import tw.net.galtedor.v10.view.component.EditLayout;

public final class FragmentParallaxScrollingSongListBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout root;

  /**
   * Found by id beneath the root, so it is a different view from root itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final EditLayout editLayout;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final AppBarLayout headerLayout;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final LinearLayout payment;

  @NonNull
  public final ShapeableImageView paymentButton;

  @NonNull
  public final TextView paymentHint;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShapeableImageView shareButton;

  /**
   * Takes the root first, then the fourteen children in the same order bind looks them up. Every
   * argument is stored as given.
   */
  public FragmentParallaxScrollingSongListBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout contentLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull EditLayout editLayout, @NonNull ImageView headerBackground,
      @NonNull AppBarLayout headerLayout, @NonNull ShapeableImageView image,
      @NonNull TextView message, @NonNull LinearLayout messageLayout,
      @NonNull LinearLayout payment, @NonNull ShapeableImageView paymentButton,
      @NonNull TextView paymentHint, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull ShapeableImageView shareButton) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.editLayout = editLayout;
    this.headerBackground = headerBackground;
    this.headerLayout = headerLayout;
    this.image = image;
    this.message = message;
    this.messageLayout = messageLayout;
    this.payment = payment;
    this.paymentButton = paymentButton;
    this.paymentHint = paymentHint;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentParallaxScrollingSongListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParallaxScrollingSongListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides layout parameters. The addView below
    // means a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_parallax_scrolling_song_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParallaxScrollingSongListBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so leaving this block early leaves it at the failing
    // child. If payment_hint is missing, the ten lookups before it succeed, the eleventh returns
    // null with id equal to R.id.payment_hint, and nothing after it is searched.
    missingId: {
      id = R.id.content_layout;
      // Each variable's declared type sets the generic return of findChildViewById, so a view with
      // the right id but a different class fails with ClassCastException at that assignment.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      EditLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.header_background;
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.header_layout;
      AppBarLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.image;
      // image, paymentButton and shareButton are all looked up as ShapeableImageView, so the
      // layout must use that class, or a subclass, for each of them.
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_layout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.payment;
      LinearLayout payment = ViewBindings.findChildViewById(rootView, id);
      if (payment == null) {
        break missingId;
      }

      id = R.id.payment_button;
      ShapeableImageView paymentButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentButton == null) {
        break missingId;
      }

      id = R.id.payment_hint;
      TextView paymentHint = ViewBindings.findChildViewById(rootView, id);
      if (paymentHint == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.share_button;
      ShapeableImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after every child lookup has succeeded.
      return new FragmentParallaxScrollingSongListBinding((ConstraintLayout) rootView,
          contentLayout, coordinatorLayout, editLayout, headerBackground, headerLayout, image,
          message, messageLayout, payment, paymentButton, paymentHint, progressBar, recyclerView,
          shareButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers of bind never receive a partially filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
