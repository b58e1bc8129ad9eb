/*
 * Binds the fragment_password_changed layout, whose only bound child is a confirm button beneath a
 * RelativeLayout root. inflate inflates detached, attaches to the parent only when asked and then
 * calls bind. bind returns the binding, or throws if the button is missing.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentPasswordChangedBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final MaterialButton buttonConfirm;

  public FragmentPasswordChangedBinding(@NonNull RelativeLayout root,
      @NonNull MaterialButton buttonConfirm) {
    this.root = root;
    this.buttonConfirm = buttonConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPasswordChangedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordChangedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters. A true attachToParent
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_password_changed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordChangedBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id can only be R.id.button_confirm when the block is left early, so
    // the exception always names that id.
    missingId: {
      id = R.id.button_confirm;
      MaterialButton buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a RelativeLayout fails with
      // ClassCastException.
      return new FragmentPasswordChangedBinding((RelativeLayout) rootView, buttonConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
