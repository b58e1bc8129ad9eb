/*
 * Binds the adapter_channel_description layout, whose root is a ConstraintLayout holding a
 * description text and a read-more text. bind looks up the two text views by ID and returns a
 * binding, or throws naming the first missing one. The inflate overloads build the tree and pass
 * it through bind.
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

public final class AdapterChannelDescriptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * Refers to the same object as rootView; bind takes it from the root rather than searching for
   * it.
   */
  @NonNull
  public final ConstraintLayout descriptionLayout;

  @NonNull
  public final TextView readMore;

  public AdapterChannelDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull ConstraintLayout descriptionLayout,
      @NonNull TextView readMore) {
    this.rootView = rootView;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.readMore = readMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterChannelDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterChannelDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_channel_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterChannelDescriptionBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // No lookup is made here, so this step can never reach the missing-ID path.
      // findChildViewById searches only below rootView, so the root could not be found that way.
      ConstraintLayout descriptionLayout = (ConstraintLayout) rootView;

      id = R.id.read_more;
      TextView readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      return new AdapterChannelDescriptionBinding((ConstraintLayout) rootView, description,
          descriptionLayout, readMore);
    }
    // getResourceName gives the full package:type/entry form, and throws
    // Resources.NotFoundException if id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
