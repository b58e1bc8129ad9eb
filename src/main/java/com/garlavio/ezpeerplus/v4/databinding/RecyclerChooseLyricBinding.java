/*
 * Binds recycler_choose_lyric, a ConstraintLayout row holding a MaterialCheckBox and a TextView,
 * and exposes those views as final fields. inflate inflates without attaching, adds the root to
 * parent itself when asked, and then calls bind. bind looks up each child by id in order. The
 * first one it cannot find ends the search with a NullPointerException that names that id.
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
import com.google.android.material.checkbox.MaterialCheckBox;

public final class RecyclerChooseLyricBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final ConstraintLayout chooseLayout;

  @NonNull
  public final TextView texView;

  public RecyclerChooseLyricBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox checkbox, @NonNull ConstraintLayout chooseLayout,
      @NonNull TextView texView) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.chooseLayout = chooseLayout;
    this.texView = texView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerChooseLyricBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached row; the caller must place getRoot() into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerChooseLyricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.recycler_choose_lyric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerChooseLyricBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first absent view: if checkbox is missing, texView is never searched.
      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // chooseLayout is the root itself, so it needs no lookup, and the fields rootView and
      // chooseLayout refer to the same object.
      ConstraintLayout chooseLayout = (ConstraintLayout) rootView;

      id = R.id.texView;
      TextView texView = ViewBindings.findChildViewById(rootView, id);
      if (texView == null) {
        break missingId;
      }

      return new RecyclerChooseLyricBinding((ConstraintLayout) rootView, checkbox, chooseLayout,
          texView);
    }
    // For example, if only texView is absent, id still holds R.id.texView, and the message ends
    // with that resource's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
