/*
 * Binds the fragment_reset_pwd_success layout to three typed fields plus its LinearLayout root.
 * inflate builds the tree and calls bind, which resolves account_text, button and pwd_text in that
 * order. bind constructs the binding only when all three are found; otherwise it throws, naming
 * the first absent id.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of fragment_reset_pwd_success.
 */
public final class FragmentResetPwdSuccessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView pwdText;

  public FragmentResetPwdSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountText, @NonNull Button button, @NonNull TextView pwdText) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.button = button;
    this.pwdText = pwdText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPwdSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed with false so it only shapes layout params. The view is added manually
   * when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static FragmentResetPwdSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reset_pwd_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPwdSuccessBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup; a break leaves the failed one here for the message
    // below.
    int id;
    missingId: {
      id = R.id.account_text;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.pwd_text;
      TextView pwdText = ViewBindings.findChildViewById(rootView, id);
      if (pwdText == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new FragmentResetPwdSuccessBinding((LinearLayout) rootView, accountText, button,
          pwdText);
    }
    // If both button and pwd_text are missing, only button is named, since the search stops at the
    // first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
