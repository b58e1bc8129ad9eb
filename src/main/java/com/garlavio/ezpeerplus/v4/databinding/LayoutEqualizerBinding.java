/*
 * Wraps the layout_equalizer layout, whose root is itself an EqualizerView. No child lookup is
 * done, and rootView and equalizerView always refer to the same object. inflate creates the view
 * and passes it to bind.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.v10.libs.widget.EqualizerView;

public final class LayoutEqualizerBinding implements ViewBinding {
  @NonNull
  public final EqualizerView rootView;

  @NonNull
  public final EqualizerView equalizerView;

  public LayoutEqualizerBinding(@NonNull EqualizerView rootView,
      @NonNull EqualizerView equalizerView) {
    this.rootView = rootView;
    this.equalizerView = equalizerView;
  }

  @Override
  @NonNull
  public EqualizerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEqualizerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEqualizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null if attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_equalizer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEqualizerBinding bind(@NonNull View rootView) {
    // With no child to look up, this null check and the cast below are the only validation; a root
    // that is not an EqualizerView throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    EqualizerView equalizerView = (EqualizerView) rootView;

    return new LayoutEqualizerBinding((EqualizerView) rootView, equalizerView);
  }
}
