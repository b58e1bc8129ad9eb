/*
 * Binds the activity_naming layout: a LinearLayout root with negative and positive buttons, an
 * EditText named editTextName, a progress bar, a label TextView and a toolbar. inflate creates the
 * tree, adds it to a parent only when asked, and passes the root to bind. bind checks the six
 * children in the order listed here, storing each id before its lookup. The first null breaks out
 * of the labeled block, and the stored id becomes the resource name in a NullPointerException.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the views of activity_naming.
 */
public final class ActivityNamingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button buttonNegative;

  @NonNull
  public final Button buttonPositive;

  @NonNull
  public final EditText editTextName;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * All seven views are taken as given. bind is the route that ensures none of them is null.
   */
  public ActivityNamingBinding(@NonNull LinearLayout rootView, @NonNull Button buttonNegative,
      @NonNull Button buttonPositive, @NonNull EditText editTextName,
      @NonNull ProgressBar progressBar, @NonNull TextView textViewLabel,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.editTextName = editTextName;
    this.progressBar = progressBar;
    this.textViewLabel = textViewLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNamingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params without attaching it. A true attachToParent needs
    // a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_naming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNamingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_negative;
      Button buttonNegative = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.button_positive;
      Button buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.edit_text_name;
      // The generic lookup result is cast on assignment, so a view with this id that is not an
      // EditText would throw ClassCastException.
      EditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_view_label;
      TextView textViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached once every lookup has returned a view, so all six children and the cast root
      // are non-null.
      return new ActivityNamingBinding((LinearLayout) rootView, buttonNegative, buttonPositive,
          editTextName, progressBar, textViewLabel, toolbar);
    }
    // Example: with both buttons found but edit_text_name absent, id equals R.id.edit_text_name
    // and the three later lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
