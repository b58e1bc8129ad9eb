/*
 * Binds fragment_register_authentication, a LinearLayout root with a button, three text views and
 * a Material TextInputEditText. Both inflate overloads end in bind, which resolves the five
 * children in the order button, change_view, desc_view, resend_text_view, text_input_edit_text and
 * throws naming the first one that is absent. An instance made by bind holds a real view in every
 * field.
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
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds the views of fragment_register_authentication.
 */
public final class FragmentRegisterAuthenticationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView changeView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final TextView resendTextView;

  /**
   * Typed as TextInputEditText, so the layout must declare that class at this ID for the lookup to
   * assign.
   */
  @NonNull
  public final TextInputEditText textInputEditText;

  /**
   * Three parameters are plain TextViews, so changeView, descView and resendTextView must be
   * passed in this order or the fields would silently swap.
   */
  public FragmentRegisterAuthenticationBinding(@NonNull LinearLayout rootView,
      @NonNull Button button, @NonNull TextView changeView, @NonNull TextView descView,
      @NonNull TextView resendTextView, @NonNull TextInputEditText textInputEditText) {
    this.rootView = rootView;
    this.button = button;
    this.changeView = changeView;
    this.descView = descView;
    this.resendTextView = resendTextView;
    this.textInputEditText = textInputEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only gives layout params, and the inflated LinearLayout
    // root is what bind receives.
    View root = inflater.inflate(R.layout.fragment_register_authentication, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterAuthenticationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so when a null check breaks out, id names that view for the error
    // below.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.change_view;
      TextView changeView = ViewBindings.findChildViewById(rootView, id);
      if (changeView == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.resend_text_view;
      TextView resendTextView = ViewBindings.findChildViewById(rootView, id);
      if (resendTextView == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text;
      TextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; all five children are found by this point.
      return new FragmentRegisterAuthenticationBinding((LinearLayout) rootView, button, changeView,
          descView, resendTextView, textInputEditText);
    }
    // Builds the message from the resource name, for example one ending in id/resend_text_view
    // when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
