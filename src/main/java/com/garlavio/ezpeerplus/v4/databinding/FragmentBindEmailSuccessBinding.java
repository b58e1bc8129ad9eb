/*
 * Binds the fragment_bind_email_success layout, a LinearLayout root holding a Button and two
 * TextViews, into one object with a typed field for each. inflate creates the tree and passes it
 * to bind, which checks the three ids in turn. A NullPointerException carrying the resource name
 * of the first missing view is thrown if any is absent.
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
 * Holds the views of fragment_bind_email_success.
 */
public final class FragmentBindEmailSuccessBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view bind was handed, so any code that attaches or removes the
   * layout works with this object.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final TextView textViewNewAccountMessage;

  @NonNull
  public final TextView textViewPaymentMessage;

  public FragmentBindEmailSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonConfirm, @NonNull TextView textViewNewAccountMessage,
      @NonNull TextView textViewPaymentMessage) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.textViewNewAccountMessage = textViewNewAccountMessage;
    this.textViewPaymentMessage = textViewPaymentMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBindEmailSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach. The root therefore gets no layout parameters from a
    // container, and the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBindEmailSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created detached. When attachToParent is set, it is appended as the last child
    // of parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_bind_email_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBindEmailSuccessBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups stop at the first null. If button_confirm is absent, neither TextView is
    // searched for, and the message names button_confirm.
    missingId: {
      id = R.id.button_confirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.text_view_new_account_message;
      TextView textViewNewAccountMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewAccountMessage == null) {
        break missingId;
      }

      id = R.id.text_view_payment_message;
      TextView textViewPaymentMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewPaymentMessage == null) {
        break missingId;
      }

      return new FragmentBindEmailSuccessBinding((LinearLayout) rootView, buttonConfirm,
          textViewNewAccountMessage, textViewPaymentMessage);
    }
    // getResourceName gives the id in package:type/entry form, which is the text appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
