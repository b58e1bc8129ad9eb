/*
 * Binds fragment_register, a LinearLayout root holding a MaterialToolbar, two EditText fields, a
 * button and two text views. The inflate overloads create the tree and pass its root to bind,
 * which looks up the six children in a fixed order and either builds the holder or throws naming
 * the first missing ID. Callers reach each view through the public final fields.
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
 * Holds the views of fragment_register.
 */
public final class FragmentRegisterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView clauseText;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView faqText;

  @NonNull
  public final EditText phoneEditText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Two EditTexts and two TextViews share types, so each must be passed in its own slot or the
   * wrong view would be bound without a compile error.
   */
  public FragmentRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextView clauseText, @NonNull EditText emailEditText, @NonNull TextView faqText,
      @NonNull EditText phoneEditText, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.clauseText = clauseText;
    this.emailEditText = emailEditText;
    this.faqText = faqText;
    this.phoneEditText = phoneEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if any, only supplies layout params; attachment is done separately below.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that a break leaves it on the first view not found.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.clause_text;
      TextView clauseText = ViewBindings.findChildViewById(rootView, id);
      if (clauseText == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.faq_text;
      TextView faqText = ViewBindings.findChildViewById(rootView, id);
      if (faqText == null) {
        break missingId;
      }

      // Unlike the other IDs here, this one is written phoneEditText, so the constant must be
      // referenced with exactly that spelling.
      id = R.id.phoneEditText;
      EditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneEditText == null) {
        break missingId;
      }

      // Typed as MaterialToolbar, so the view at this ID must be that class.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; all six children are present by now.
      return new FragmentRegisterBinding((LinearLayout) rootView, button, clauseText, emailEditText,
          faqText, phoneEditText, toolbar);
    }
    // Turns the leftover id into its resource name, such as one ending in id/toolbar, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
