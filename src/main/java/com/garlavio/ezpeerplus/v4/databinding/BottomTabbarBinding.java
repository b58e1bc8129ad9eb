/*
 * Binds the bottom_tabbar layout, whose LinearLayout root holds five TextViews used as buttons A
 * through E. bind treats the root itself as bottomTabbar, so rootView and bottomTabbar are the
 * same object, then looks up the five children in order and throws naming the first one absent.
 * The inflate overloads only load the layout and hand its root to bind.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class BottomTabbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Refers to the same view as rootView, so a property set through either field changes the same
   * layout.
   */
  @NonNull
  public final LinearLayout bottomTabbar;

  @NonNull
  public final TextView buttonA;

  @NonNull
  public final TextView buttonB;

  @NonNull
  public final TextView buttonC;

  @NonNull
  public final TextView buttonD;

  @NonNull
  public final TextView buttonE;

  public BottomTabbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomTabbar,
      @NonNull TextView buttonA, @NonNull TextView buttonB, @NonNull TextView buttonC,
      @NonNull TextView buttonD, @NonNull TextView buttonE) {
    this.rootView = rootView;
    this.bottomTabbar = bottomTabbar;
    this.buttonA = buttonA;
    this.buttonB = buttonB;
    this.buttonC = buttonC;
    this.buttonD = buttonD;
    this.buttonE = buttonE;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomTabbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomTabbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_tabbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomTabbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Taken from the root itself rather than looked up, so this step never leaves the block; a
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout bottomTabbar = (LinearLayout) rootView;

      // The order of checks sets which id is reported: with button_c and button_e both missing,
      // the message names button_c.
      id = R.id.button_a;
      TextView buttonA = ViewBindings.findChildViewById(rootView, id);
      if (buttonA == null) {
        break missingId;
      }

      id = R.id.button_b;
      TextView buttonB = ViewBindings.findChildViewById(rootView, id);
      if (buttonB == null) {
        break missingId;
      }

      id = R.id.button_c;
      TextView buttonC = ViewBindings.findChildViewById(rootView, id);
      if (buttonC == null) {
        break missingId;
      }

      id = R.id.button_d;
      TextView buttonD = ViewBindings.findChildViewById(rootView, id);
      if (buttonD == null) {
        break missingId;
      }

      id = R.id.button_e;
      TextView buttonE = ViewBindings.findChildViewById(rootView, id);
      if (buttonE == null) {
        break missingId;
      }

      // Passes the same root twice, once as rootView and once as bottomTabbar.
      return new BottomTabbarBinding((LinearLayout) rootView, bottomTabbar, buttonA, buttonB,
          buttonC, buttonD, buttonE);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
