/*
 * Holds typed references to the five required views of the fragment_sms_verify layout, whose root
 * is a ScrollView. inflate builds the tree from the resource and calls bind, which looks up each
 * view by id in a fixed order. bind throws with the resource name of the first view that is
 * missing, so a returned binding always has every field set.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentSmsVerifyBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonSend;

  @NonNull
  public final EditText editTextSmsVerifyCode;

  @NonNull
  public final TextView textViewChangePhone;

  @NonNull
  public final TextView textViewGetSms;

  @NonNull
  public final TextView textViewSendToPhone;

  /**
   * Stores the references unchecked; bind is the path that guarantees none of them is null.
   */
  public FragmentSmsVerifyBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonSend, @NonNull EditText editTextSmsVerifyCode,
      @NonNull TextView textViewChangePhone, @NonNull TextView textViewGetSms,
      @NonNull TextView textViewSendToPhone) {
    this.rootView = rootView;
    this.buttonSend = buttonSend;
    this.editTextSmsVerifyCode = editTextSmsVerifyCode;
    this.textViewChangePhone = textViewChangePhone;
    this.textViewGetSms = textViewGetSms;
    this.textViewSendToPhone = textViewSendToPhone;
  }

  /**
   * Returns the root typed as a ScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmsVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmsVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so layout parameters come from parent while the returned
    // root stays the layout's ScrollView. parent must be non-null when attachment is requested.
    View root = inflater.inflate(R.layout.fragment_sms_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmsVerifyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_send;
      MaterialButton buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.edit_text_sms_verify_code;
      EditText editTextSmsVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (editTextSmsVerifyCode == null) {
        break missingId;
      }

      id = R.id.text_view_change_phone;
      TextView textViewChangePhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewChangePhone == null) {
        break missingId;
      }

      id = R.id.text_view_get_sms;
      TextView textViewGetSms = ViewBindings.findChildViewById(rootView, id);
      if (textViewGetSms == null) {
        break missingId;
      }

      id = R.id.text_view_send_to_phone;
      TextView textViewSendToPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewSendToPhone == null) {
        break missingId;
      }

      // The root is cast to ScrollView without a check, so a layout with a different root type
      // fails here with ClassCastException.
      return new FragmentSmsVerifyBinding((ScrollView) rootView, buttonSend, editTextSmsVerifyCode,
          textViewChangePhone, textViewGetSms, textViewSendToPhone);
    }
    // If both the button and the code field were missing, the message names button_send, since it
    // is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
