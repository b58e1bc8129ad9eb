/*
 * Binds recycler_device, a ConstraintLayout row with six TextViews and a plain View divider, and
 * exposes them as final fields. inflate inflates without attaching, optionally adds the root to
 * parent, and hands it to bind. bind finds the seven children one at a time in a fixed order. The
 * first missing id aborts binding with a NullPointerException naming it, and no partial binding is
 * returned.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class RecyclerDeviceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final TextView deviceModel;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceOs;

  /**
   * Declared as a plain View, so a view of any type with this id satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView loginTime;

  public RecyclerDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView delete,
      @NonNull TextView deviceId, @NonNull TextView deviceModel, @NonNull TextView deviceName,
      @NonNull TextView deviceOs, @NonNull View line, @NonNull TextView loginTime) {
    this.rootView = rootView;
    this.delete = delete;
    this.deviceId = deviceId;
    this.deviceModel = deviceModel;
    this.deviceName = deviceName;
    this.deviceOs = deviceOs;
    this.line = line;
    this.loginTime = loginTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the row must be added to a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only contributes layout params; with attachToParent true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.recycler_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerDeviceBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it holds the id of the first view
    // that was missing.
    int id;
    missingId: {
      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // Example: if delete exists but device_id is absent, the break leaves id at R.id.device_id,
      // and device_model through login_time are never searched.
      id = R.id.device_id;
      TextView deviceId = ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }

      id = R.id.device_model;
      TextView deviceModel = ViewBindings.findChildViewById(rootView, id);
      if (deviceModel == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_os;
      TextView deviceOs = ViewBindings.findChildViewById(rootView, id);
      if (deviceOs == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.login_time;
      TextView loginTime = ViewBindings.findChildViewById(rootView, id);
      if (loginTime == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root is cast to ConstraintLayout.
      return new RecyclerDeviceBinding((ConstraintLayout) rootView, delete, deviceId, deviceModel,
          deviceName, deviceOs, line, loginTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
