/*
 * Binds the auto-complete suggestion row, whose whole layout is a single TextView. bind checks for
 * null and then uses the root itself as the keyword view, so both fields refer to the same object.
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

public final class AdapterAutoCompleteItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView textViewKeyword;

  public AdapterAutoCompleteItemBinding(@NonNull TextView rootView,
      @NonNull TextView textViewKeyword) {
    this.rootView = rootView;
    this.textViewKeyword = textViewKeyword;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAutoCompleteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAutoCompleteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached separately below when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_auto_complete_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAutoCompleteItemBinding bind(@NonNull View rootView) {
    // The explicit check is needed because no child lookup happens here that could fail on a
    // missing view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is not a TextView.
    TextView textViewKeyword = (TextView) rootView;

    return new AdapterAutoCompleteItemBinding((TextView) rootView, textViewKeyword);
  }
}
