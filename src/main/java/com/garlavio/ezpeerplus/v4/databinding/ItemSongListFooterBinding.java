/*
 * Binds the item_song_list_footer layout, a ConstraintLayout root holding a single wording text
 * view. inflate builds the footer and calls bind, which demands the wording child and throws if it
 * is absent.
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

public final class ItemSongListFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView wording;

  public ItemSongListFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView wording) {
    this.rootView = rootView;
    this.wording = wording;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSongListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSongListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call, so the view is added at most once: by the
    // addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_song_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSongListFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, any thrown missing-view error names wording.
      id = R.id.wording;
      TextView wording = ViewBindings.findChildViewById(rootView, id);
      if (wording == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemSongListFooterBinding((ConstraintLayout) rootView, wording);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
