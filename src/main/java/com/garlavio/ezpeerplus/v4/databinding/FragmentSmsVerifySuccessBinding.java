/*
 * Binds the fragment_sms_verify_success layout, a RelativeLayout root with one required button.
 * inflate creates the tree and calls bind, which needs only a single lookup, so it checks and
 * throws directly instead of using a labeled block.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentSmsVerifySuccessBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MaterialButton buttonConfirm;

  public FragmentSmsVerifySuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton buttonConfirm) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmsVerifySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmsVerifySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters, and it must be non-null when attachToParent is
    // true because of addView.
    View root = inflater.inflate(R.layout.fragment_sms_verify_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmsVerifySuccessBinding bind(@NonNull View rootView) {
    int id = R.id.button_confirm;
    MaterialButton buttonConfirm = ViewBindings.findChildViewById(rootView, id);
    if (buttonConfirm == null) {
      // Puts the missing id into the message through getResourceName, so the failing layout can be
      // identified.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the root is not a RelativeLayout.
    return new FragmentSmsVerifySuccessBinding((RelativeLayout) rootView, buttonConfirm);
  }
}
