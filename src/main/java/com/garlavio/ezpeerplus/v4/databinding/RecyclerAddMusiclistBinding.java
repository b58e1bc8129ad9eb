/*
 * Binds the recycler_add_musiclist layout: a LinearLayout root with an ImageView checkView and a
 * TextView name, both required. inflate builds the tree, and bind looks the two views up in that
 * order, throwing if either is absent.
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

public final class RecyclerAddMusiclistBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView checkView;

  @NonNull
  public final TextView name;

  public RecyclerAddMusiclistBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkView,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.checkView = checkView;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerAddMusiclistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. Otherwise it only supplies layout params
   * to the inflater.
   */
  @NonNull
  public static RecyclerAddMusiclistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_add_musiclist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerAddMusiclistBinding bind(@NonNull View rootView) {
    int id;
    // If checkView is missing, the search stops before name is tried, so only the first missing ID
    // is reported.
    missingId: {
      id = R.id.checkView;
      ImageView checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Casting the root here means a layout whose top view is not a LinearLayout fails with
      // ClassCastException, even after both lookups succeed.
      return new RecyclerAddMusiclistBinding((LinearLayout) rootView, checkView, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
