/*
 * Binds the item_empty_dataset layout, a ConstraintLayout root containing one message text view,
 * to typed fields. inflate builds the tree and delegates to bind, which requires the
 * text_view_empty_message child and otherwise throws.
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

public final class ItemEmptyDatasetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewEmptyMessage;

  public ItemEmptyDatasetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewEmptyMessage) {
    this.rootView = rootView;
    this.textViewEmptyMessage = textViewEmptyMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyDatasetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyDatasetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; if attachToParent is true with a null parent,
    // the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.item_empty_dataset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyDatasetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_view_empty_message;
      // The lookup searches the views under rootView; a layout lacking this id ends in the
      // NullPointerException below rather than in a binding with a null field.
      TextView textViewEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmptyMessage == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new ItemEmptyDatasetBinding((ConstraintLayout) rootView, textViewEmptyMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
