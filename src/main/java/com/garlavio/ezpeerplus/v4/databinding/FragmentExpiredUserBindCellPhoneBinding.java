/*
 * Gives typed access to the views of fragment_expired_user_bind_cell_phone: a confirm button, a
 * phone text field and a FAQ text view under a LinearLayout root. Callers inflate through one of
 * the two inflate overloads, or pass an already inflated root to bind. bind requires all three ids
 * to be present and throws otherwise, so every field of a returned instance is non-null.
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

/**
 * Holds the views of fragment_expired_user_bind_cell_phone.
 */
public final class FragmentExpiredUserBindCellPhoneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final EditText editTextPhone;

  @NonNull
  public final TextView faqText;

  public FragmentExpiredUserBindCellPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonConfirm, @NonNull EditText editTextPhone, @NonNull TextView faqText) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.editTextPhone = editTextPhone;
    this.faqText = faqText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExpiredUserBindCellPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpiredUserBindCellPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_expired_user_bind_cell_phone, parent, false);
    if (attachToParent) {
      // Attached only after inflation, so the returned root is the layout's own view and addView
      // appends it as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpiredUserBindCellPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button_confirm, edit_text_phone, faq_text; with both edit_text_phone and
    // faq_text absent, the exception names edit_text_phone only, since the block exits at the
    // first null.
    missingId: {
      id = R.id.button_confirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.edit_text_phone;
      EditText editTextPhone = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhone == null) {
        break missingId;
      }

      id = R.id.faq_text;
      TextView faqText = ViewBindings.findChildViewById(rootView, id);
      if (faqText == null) {
        break missingId;
      }

      return new FragmentExpiredUserBindCellPhoneBinding((LinearLayout) rootView, buttonConfirm,
          editTextPhone, faqText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
