/*
 * Binds the fragment_setting_account_section layout, whose root is a LinearLayout, to typed
 * fields: eight text views, a SwitchCompat, a ConstraintLayout and the root itself. inflate builds
 * the tree and passes its root to bind, which finds nine of the ten view fields by ID.
 * accountLayout is taken from the root rather than looked up. bind also accepts a root inflated
 * elsewhere. Any absent ID ends binding with an exception that names it.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class FragmentSettingAccountSectionBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind also stores this same object in accountLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView account;

  /**
   * Always the same object as rootView, because bind fills it from the root rather than by an ID
   * lookup.
   */
  @NonNull
  public final LinearLayout accountLayout;

  @NonNull
  public final SwitchCompat autoLoginSwitch;

  @NonNull
  public final TextView bindPhoneNumber;

  @NonNull
  public final TextView expiryDate;

  @NonNull
  public final TextView loginAction;

  @NonNull
  public final TextView payment;

  @NonNull
  public final ConstraintLayout paymentLayout;

  @NonNull
  public final TextView resetPwd;

  @NonNull
  public final TextView switchToOffline;

  public FragmentSettingAccountSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView account, @NonNull LinearLayout accountLayout,
      @NonNull SwitchCompat autoLoginSwitch, @NonNull TextView bindPhoneNumber,
      @NonNull TextView expiryDate, @NonNull TextView loginAction, @NonNull TextView payment,
      @NonNull ConstraintLayout paymentLayout, @NonNull TextView resetPwd,
      @NonNull TextView switchToOffline) {
    this.rootView = rootView;
    this.account = account;
    this.accountLayout = accountLayout;
    this.autoLoginSwitch = autoLoginSwitch;
    this.bindPhoneNumber = bindPhoneNumber;
    this.expiryDate = expiryDate;
    this.loginAction = loginAction;
    this.payment = payment;
    this.paymentLayout = paymentLayout;
    this.resetPwd = resetPwd;
    this.switchToOffline = switchToOffline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingAccountSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingAccountSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's LinearLayout root, which bind
    // needs for both rootView and accountLayout.
    View root = inflater.inflate(R.layout.fragment_setting_account_section, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingAccountSectionBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the ID that was not found.
    int id;
    // The nine ID lookups run in field order and stop at the first null. For example, if both
    // expiryDate and resetPwd were absent, only expiryDate would be reported.
    missingId: {
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      // No ID lookup here, so this step never fails, and id keeps the value of the previous
      // lookup. The cast does require a LinearLayout root, and another root type throws
      // ClassCastException at this point.
      LinearLayout accountLayout = (LinearLayout) rootView;

      id = R.id.autoLoginSwitch;
      SwitchCompat autoLoginSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoLoginSwitch == null) {
        break missingId;
      }

      id = R.id.bindPhoneNumber;
      TextView bindPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneNumber == null) {
        break missingId;
      }

      id = R.id.expiryDate;
      TextView expiryDate = ViewBindings.findChildViewById(rootView, id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.loginAction;
      TextView loginAction = ViewBindings.findChildViewById(rootView, id);
      if (loginAction == null) {
        break missingId;
      }

      id = R.id.payment;
      TextView payment = ViewBindings.findChildViewById(rootView, id);
      if (payment == null) {
        break missingId;
      }

      id = R.id.payment_layout;
      // Unlike most IDs in this layout, this one is in underscore form, so it must match
      // payment_layout in the layout exactly.
      ConstraintLayout paymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentLayout == null) {
        break missingId;
      }

      id = R.id.resetPwd;
      TextView resetPwd = ViewBindings.findChildViewById(rootView, id);
      if (resetPwd == null) {
        break missingId;
      }

      id = R.id.switchToOffline;
      TextView switchToOffline = ViewBindings.findChildViewById(rootView, id);
      if (switchToOffline == null) {
        break missingId;
      }

      // The root is cast again for rootView; it is the same object already held in accountLayout.
      return new FragmentSettingAccountSectionBinding((LinearLayout) rootView, account,
          accountLayout, autoLoginSwitch, bindPhoneNumber, expiryDate, loginAction, payment,
          paymentLayout, resetPwd, switchToOffline);
    }
    // Reached only through a break, so id names the absent view; getResourceName gives its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
