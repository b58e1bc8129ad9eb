/*
 * Builds a typed handle over an inflated list-row layout with a LinearLayout root, a material
 * checkbox, two image views and two text views. Both inflate overloads inflate the same resource
 * and end in bind. bind resolves the five children once each, in declaration order. It throws
 * before any binding is built if one is missing.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class AdapterRadioListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The view at R.id.checkbox must be a MaterialCheckBox or a subclass, because bind casts the
   * lookup result on assignment. A plain CheckBox would throw a ClassCastException there.
   */
  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final ImageView imageViewRadioCover;

  @NonNull
  public final ImageView radioIcon;

  @NonNull
  public final TextView radioName;

  @NonNull
  public final TextView radioType;

  public AdapterRadioListBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox checkbox, @NonNull ImageView imageViewRadioCover,
      @NonNull ImageView radioIcon, @NonNull TextView radioName, @NonNull TextView radioType) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.imageViewRadioCover = imageViewRadioCover;
    this.radioIcon = radioIcon;
    this.radioName = radioName;
    this.radioType = radioType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRadioListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRadioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this step; adding to it happens in the branch
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_radio_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRadioListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // The first missing child in the order checkbox, cover, icon, name, type ends the block, and
    // later children are not looked up.
    missingId: {
      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.image_view_radio_cover;
      ImageView imageViewRadioCover = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRadioCover == null) {
        break missingId;
      }

      id = R.id.radio_icon;
      ImageView radioIcon = ViewBindings.findChildViewById(rootView, id);
      if (radioIcon == null) {
        break missingId;
      }

      id = R.id.radio_name;
      TextView radioName = ViewBindings.findChildViewById(rootView, id);
      if (radioName == null) {
        break missingId;
      }

      id = R.id.radio_type;
      TextView radioType = ViewBindings.findChildViewById(rootView, id);
      if (radioType == null) {
        break missingId;
      }

      // imageViewRadioCover and radioIcon share a type, as do radioName and radioType, so their
      // argument order must match the constructor by hand.
      return new AdapterRadioListBinding((LinearLayout) rootView, checkbox, imageViewRadioCover,
          radioIcon, radioName, radioType);
    }
    // Example: a layout lacking only R.id.radio_type reaches this line with id set to it, and the
    // exception names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
