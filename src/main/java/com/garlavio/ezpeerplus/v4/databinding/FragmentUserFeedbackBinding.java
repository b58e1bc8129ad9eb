/*
 * Binds fragment_user_feedback, whose root is a ScrollView, to its send button, log checkbox, two
 * text fields and question type spinner. Each inflate overload builds the tree and hands it to
 * bind. bind looks up button_send, check_box_send_log, edit_text_email, edit_text_question and
 * spinner_question_type in that order. It constructs the binding only when all five exist, so a
 * returned binding has no unset field; otherwise it throws with the first absent id.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of fragment_user_feedback.
 */
public final class FragmentUserFeedbackBinding implements ViewBinding {
  /**
   * The ScrollView that getRoot returns and that bind casts the given root to.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button buttonSend;

  @NonNull
  public final CheckBox checkBoxSendLog;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final EditText editTextQuestion;

  @NonNull
  public final Spinner spinnerQuestionType;

  public FragmentUserFeedbackBinding(@NonNull ScrollView rootView, @NonNull Button buttonSend,
      @NonNull CheckBox checkBoxSendLog, @NonNull EditText editTextEmail,
      @NonNull EditText editTextQuestion, @NonNull Spinner spinnerQuestionType) {
    this.rootView = rootView;
    this.buttonSend = buttonSend;
    this.checkBoxSendLog = checkBoxSendLog;
    this.editTextEmail = editTextEmail;
    this.editTextQuestion = editTextQuestion;
    this.spinnerQuestionType = spinnerQuestionType;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params. With attachToParent true the view
    // is then added through addView, which fails on a null parent.
    View root = inflater.inflate(R.layout.fragment_user_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserFeedbackBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so a break can report which view was absent.
    int id;
    missingId: {
      id = R.id.button_send;
      Button buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.check_box_send_log;
      CheckBox checkBoxSendLog = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSendLog == null) {
        break missingId;
      }

      id = R.id.edit_text_email;
      EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.edit_text_question;
      EditText editTextQuestion = ViewBindings.findChildViewById(rootView, id);
      if (editTextQuestion == null) {
        break missingId;
      }

      id = R.id.spinner_question_type;
      Spinner spinnerQuestionType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerQuestionType == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's top view is not a ScrollView.
      return new FragmentUserFeedbackBinding((ScrollView) rootView, buttonSend, checkBoxSendLog,
          editTextEmail, editTextQuestion, spinnerQuestionType);
    }
    // getResourceName yields the package:id/entry form, for example ending in
    // id/spinner_question_type when only the spinner is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
