/*
 * Provides typed handles to fragment_forgot_password: a toolbar, a text field, an error-message
 * view and a button inside a LinearLayout root. Both inflate variants end in bind, which is also
 * the entry point when the view tree was inflated elsewhere. bind checks the four ids in a fixed
 * order and throws a NullPointerException naming the first absent id; otherwise it returns a
 * holder whose fields are all set.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the views of fragment_forgot_password.
 */
public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView errorMsgView;

  /**
   * MaterialToolbar from the Material Components library; the lookup in bind is typed, so a view
   * with this id of another class fails with ClassCastException at the assignment.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  public FragmentForgotPasswordBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull EditText editText, @NonNull TextView errorMsgView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.editText = editText;
    this.errorMsgView = errorMsgView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the inflated root, not the parent; the root still
    // receives layout parameters from parent when parent is non-null.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.error_msg_view;
      TextView errorMsgView = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgView == null) {
        break missingId;
      }

      // toolbar is checked last, so the error names it only when button, edit_text and
      // error_msg_view were all found.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentForgotPasswordBinding((LinearLayout) rootView, button, editText,
          errorMsgView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
