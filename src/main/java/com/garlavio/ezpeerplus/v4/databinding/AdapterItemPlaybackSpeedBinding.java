/*
 * Wraps the adapter_item_playback_speed layout, a ConstraintLayout root holding a CheckedTextView
 * and a divider, in typed final fields. Both inflate overloads build the view tree from the layout
 * resource and pass its root to bind. bind resolves each child by id and stops at the first one
 * absent, and getRoot returns the same root the children were found under.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class AdapterItemPlaybackSpeedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckedTextView checkedTextViewSpeed;

  @NonNull
  public final View divider;

  public AdapterItemPlaybackSpeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckedTextView checkedTextViewSpeed, @NonNull View divider) {
    this.rootView = rootView;
    this.checkedTextViewSpeed = checkedTextViewSpeed;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemPlaybackSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemPlaybackSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns the layout root, not the parent; the parent still
    // supplies layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.adapter_item_playback_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemPlaybackSpeedBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view was not found; id holds the missing one.
    int id;
    missingId: {
      id = R.id.checked_text_view_speed;
      CheckedTextView checkedTextViewSpeed = ViewBindings.findChildViewById(rootView, id);
      if (checkedTextViewSpeed == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; another root type throws
      // ClassCastException here, after both lookups have passed.
      return new AdapterItemPlaybackSpeedBinding((ConstraintLayout) rootView, checkedTextViewSpeed,
          divider);
    }
    // The numeric id becomes its resource name, of the form package:id/entry, so the message names
    // the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
