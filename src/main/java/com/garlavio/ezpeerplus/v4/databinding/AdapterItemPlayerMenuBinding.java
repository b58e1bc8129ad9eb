/*
 * Binds the adapter_item_player_menu layout, a ConstraintLayout root with a divider and one
 * TextView, to typed fields. inflate creates the tree from the resource and calls bind on its
 * root. bind checks each required child by id before constructing the object, so a returned
 * binding never holds a null view.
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

public final class AdapterItemPlayerMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView textViewPlayerMenu;

  public AdapterItemPlayerMenuBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView textViewPlayerMenu) {
    this.rootView = rootView;
    this.divider = divider;
    this.textViewPlayerMenu = textViewPlayerMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemPlayerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemPlayerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root even when a parent is given;
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.adapter_item_player_menu, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent makes this call throw NullPointerException; the
      // one-argument overload avoids this by passing null with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemPlayerMenuBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view was not found; id holds the missing one.
    int id;
    missingId: {
      // The divider is looked up before the text view, so when both are absent the exception names
      // the divider.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.text_view_player_menu;
      TextView textViewPlayerMenu = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlayerMenu == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view whose root is another type fails
      // with ClassCastException.
      return new AdapterItemPlayerMenuBinding((ConstraintLayout) rootView, divider,
          textViewPlayerMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
