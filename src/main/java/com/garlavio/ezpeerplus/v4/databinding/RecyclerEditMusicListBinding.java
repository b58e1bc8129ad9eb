/*
 * Binds recycler_edit_music_list, a LinearLayout row with a MaterialCheckBox, an ImageView named
 * handleView and a TextView, and exposes them as final fields. inflate inflates without attaching,
 * adds the root to parent itself when attachToParent is true, and passes it to bind. bind resolves
 * checkbox, handleView and nameView in that order. At the first absent id it throws a
 * NullPointerException naming that id instead of returning a binding.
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

public final class RecyclerEditMusicListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final ImageView handleView;

  @NonNull
  public final TextView nameView;

  public RecyclerEditMusicListBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox checkbox, @NonNull ImageView handleView,
      @NonNull TextView nameView) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.handleView = handleView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerEditMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached row; the caller is responsible for adding getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerEditMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; a null parent with
    // attachToParent true fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.recycler_edit_music_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerEditMusicListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup overwrites id first, so the error path below reports the first view not found,
      // e.g. R.id.handleView when only that view is absent, and nameView is then never searched.
      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.handleView;
      ImageView handleView = ViewBindings.findChildViewById(rootView, id);
      if (handleView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new RecyclerEditMusicListBinding((LinearLayout) rootView, checkbox, handleView,
          nameView);
    }
    // Turns the id into its full resource name so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
