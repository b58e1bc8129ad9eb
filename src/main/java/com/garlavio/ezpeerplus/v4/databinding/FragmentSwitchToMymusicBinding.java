/*
 * Holds the views of the fragment_switch_to_mymusic layout as final fields, so callers reach the
 * two buttons, the check box, the description text and the logo without repeated lookups. Both
 * inflate overloads build the view tree and pass its root to bind, which finds each child by ID
 * and hands them to the constructor. bind may also be called on a tree inflated elsewhere. Binding
 * aborts with a NullPointerException naming the first absent view.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class FragmentSwitchToMymusicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button disAgreeButton;

  @NonNull
  public final ImageView logo;

  public FragmentSwitchToMymusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button agreeButton, @NonNull CheckBox checkBox, @NonNull TextView description,
      @NonNull Button disAgreeButton, @NonNull ImageView logo) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.checkBox = checkBox;
    this.description = description;
    this.disAgreeButton = disAgreeButton;
    this.logo = logo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSwitchToMymusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwitchToMymusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, which bind needs, while
    // parent still supplies layout params. Attaching is then done by hand, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_switch_to_mymusic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwitchToMymusicBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the ID that was not found.
    missingId: {
      id = R.id.agreeButton;
      Button agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.disAgreeButton;
      Button disAgreeButton = ViewBindings.findChildViewById(rootView, id);
      if (disAgreeButton == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The root is cast, so the layout's top view must be a ConstraintLayout or this throws
      // ClassCastException.
      return new FragmentSwitchToMymusicBinding((ConstraintLayout) rootView, agreeButton, checkBox,
          description, disAgreeButton, logo);
    }
    // The name comes back in package:type/entry form, so a missing logo gives a message ending in
    // :id/logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
