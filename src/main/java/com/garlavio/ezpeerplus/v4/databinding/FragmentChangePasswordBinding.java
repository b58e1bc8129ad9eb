/*
 * Wraps the fragment_change_password layout, a LinearLayout root with one Button and three
 * EditTexts. The inflate methods create that tree and pass it to bind. bind looks up the four ids
 * in a fixed order and builds the object only when none are missing. A missing view stops binding
 * with a NullPointerException naming it, and the other fields are left unbound.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of fragment_change_password.
 */
public final class FragmentChangePasswordBinding implements ViewBinding {
  /**
   * This is the view passed to bind; getRoot returns it and it is the one that is added to a
   * parent when attaching.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final EditText editTextNewPassword;

  @NonNull
  public final EditText editTextNewPasswordAgain;

  @NonNull
  public final EditText editTextOldPassword;

  /**
   * The constructor stores the references without checking them, since the NonNull annotations are
   * not enforced at runtime.
   */
  public FragmentChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonConfirm, @NonNull EditText editTextNewPassword,
      @NonNull EditText editTextNewPasswordAgain, @NonNull EditText editTextOldPassword) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.editTextNewPassword = editTextNewPassword;
    this.editTextNewPasswordAgain = editTextNewPasswordAgain;
    this.editTextOldPassword = editTextOldPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root has no container layout parameters, and it is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent while leaving attachToRoot false lets the layout parameters come
    // from parent. The actual add happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // The order is button_confirm, edit_text_new_password, edit_text_new_password_again,
    // edit_text_old_password. If only edit_text_new_password_again is absent, the first two are
    // found, this third lookup breaks out, id still holds its value, and edit_text_old_password is
    // never searched.
    missingId: {
      id = R.id.button_confirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.edit_text_new_password;
      EditText editTextNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextNewPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_new_password_again;
      EditText editTextNewPasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (editTextNewPasswordAgain == null) {
        break missingId;
      }

      id = R.id.edit_text_old_password;
      EditText editTextOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextOldPassword == null) {
        break missingId;
      }

      return new FragmentChangePasswordBinding((LinearLayout) rootView, buttonConfirm,
          editTextNewPassword, editTextNewPasswordAgain, editTextOldPassword);
    }
    // The numeric id is converted back to its resource name for the error text. The same lookup
    // then serves as the message for whichever step failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
