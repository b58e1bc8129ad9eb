/*
 * View binding for the adapter_episode_detail_hash_tag layout, whose only required child is a
 * FlexboxLayout. inflate creates the layout and passes its root to bind. bind finds the flex box
 * by id, wraps it with the root ConstraintLayout, or throws a NullPointerException naming the
 * missing id.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.flexbox.FlexboxLayout;

public final class AdapterEpisodeDetailHashTagBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A FlexboxLayout container found under the root.
   */
  @NonNull
  public final FlexboxLayout flexBox;

  public AdapterEpisodeDetailHashTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexboxLayout flexBox) {
    this.rootView = rootView;
    this.flexBox = flexBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterEpisodeDetailHashTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterEpisodeDetailHashTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the binding's root is the layout's own ConstraintLayout even when a
    // parent is given.
    View root = inflater.inflate(R.layout.adapter_episode_detail_hash_tag, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterEpisodeDetailHashTagBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.flex_box;
      // Only descendants of the root are searched, and a null result leads to the exception below.
      FlexboxLayout flexBox = ViewBindings.findChildViewById(rootView, id);
      if (flexBox == null) {
        break missingId;
      }

      // The root is cast, not looked up, and must be a ConstraintLayout.
      return new AdapterEpisodeDetailHashTagBinding((ConstraintLayout) rootView, flexBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
