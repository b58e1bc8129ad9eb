/*
 * Wraps the adapter_search_record_item layout, keeping its root LinearLayout, a delete ImageButton
 * and a record TextView. Both inflate overloads end in bind. bind finds the two children by id and
 * builds the holder, or throws naming the missing id.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of adapter_search_record_item.
 */
public final class AdapterSearchRecordItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton imageButtonDelete;

  @NonNull
  public final TextView textViewRecord;

  public AdapterSearchRecordItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imageButtonDelete, @NonNull TextView textViewRecord) {
    this.rootView = rootView;
    this.imageButtonDelete = imageButtonDelete;
    this.textViewRecord = textViewRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSearchRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSearchRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that bind gets its root. When attachToParent is true it
    // is added to parent afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.adapter_search_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSearchRecordItemBinding bind(@NonNull View rootView) {
    int id;
    // The ImageButton is looked up first, so if both children are absent the exception names
    // image_button_delete.
    missingId: {
      id = R.id.image_button_delete;
      ImageButton imageButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDelete == null) {
        break missingId;
      }

      id = R.id.text_view_record;
      TextView textViewRecord = ViewBindings.findChildViewById(rootView, id);
      if (textViewRecord == null) {
        break missingId;
      }

      // Only rootView is cast here; a root of another type throws ClassCastException.
      return new AdapterSearchRecordItemBinding((LinearLayout) rootView, imageButtonDelete,
          textViewRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
