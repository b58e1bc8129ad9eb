/*
 * Wraps the inflated activity_billing tree, whose required views are frame and toolbar. Both
 * inflate overloads inflate it unattached, optionally add the root to the parent, then hand it to
 * bind. bind builds the binding only when both lookups succeed; otherwise it throws a
 * NullPointerException naming the missing resource, and a root that is not a LinearLayout fails
 * the cast.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the views of activity_billing.
 */
public final class ActivityBillingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final MaterialToolbar toolbar;

  public ActivityBillingBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frame,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.frame = frame;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes LayoutParams but is not attached to here; attachToParent true with a null
    // parent throws.
    View root = inflater.inflate(R.layout.activity_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillingBinding bind(@NonNull View rootView) {
    int id;
    // frame is checked before toolbar, so with both missing only frame is reported.
    missingId: {
      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityBillingBinding((LinearLayout) rootView, frame, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
