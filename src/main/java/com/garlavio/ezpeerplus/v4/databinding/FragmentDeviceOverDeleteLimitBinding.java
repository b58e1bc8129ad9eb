/*
 * Binds the fragment_device_over_delete_limit layout, a LinearLayout root holding one Button found
 * by the trial_login_button id. inflate creates the tree and passes it to bind, which throws a
 * NullPointerException naming that id if the Button is absent.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of fragment_device_over_delete_limit.
 */
public final class FragmentDeviceOverDeleteLimitBinding implements ViewBinding {
  /**
   * This is the same view that bind received, and getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button trialLoginButton;

  public FragmentDeviceOverDeleteLimitBinding(@NonNull LinearLayout rootView,
      @NonNull Button trialLoginButton) {
    this.rootView = rootView;
    this.trialLoginButton = trialLoginButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceOverDeleteLimitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the returned root has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceOverDeleteLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_over_delete_limit, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceOverDeleteLimitBinding bind(@NonNull View rootView) {
    int id;
    // Only one id is checked, so any failure here reports trial_login_button.
    missingId: {
      id = R.id.trial_login_button;
      Button trialLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (trialLoginButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new FragmentDeviceOverDeleteLimitBinding((LinearLayout) rootView, trialLoginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
