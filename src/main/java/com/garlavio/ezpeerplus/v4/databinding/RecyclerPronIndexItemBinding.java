/*
 * Wraps the recycler_pron_index_item layout, whose root is itself a TextView, so inflate creates
 * that one view and bind hands the same object back as both getRoot() and pronChar.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlavio.ezpeerplus.v4.R;

public final class RecyclerPronIndexItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * Same TextView instance as rootView; the layout has no separate child to look up.
   */
  @NonNull
  public final TextView pronChar;

  public RecyclerPronIndexItemBinding(@NonNull TextView rootView, @NonNull TextView pronChar) {
    this.rootView = rootView;
    this.pronChar = pronChar;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPronIndexItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerPronIndexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while leaving attachment to the check below; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_pron_index_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPronIndexItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given root is not a TextView.
    TextView pronChar = (TextView) rootView;

    return new RecyclerPronIndexItemBinding((TextView) rootView, pronChar);
  }
}
