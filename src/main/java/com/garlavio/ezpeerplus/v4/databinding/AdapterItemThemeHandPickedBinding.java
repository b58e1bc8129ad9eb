/*
 * Declares the data-binding handle for adapter_item_theme_hand_picked with an ImageView and a
 * title TextView as final fields. Each static factory ends in ViewDataBinding, either inflating
 * the layout or binding an already inflated view, and the object returned is an
 * AdapterItemThemeHandPickedBindingImpl seen through this abstract type. Non-deprecated overloads
 * differ from the deprecated ones only by supplying DataBindingUtil's default component.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Data-binding base for adapter_item_theme_hand_picked; the generated AdapterItemThemeHandPickedBindingImpl fills it in.
 */
public abstract class AdapterItemThemeHandPickedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewTrackList;

  @NonNull
  public final TextView textViewTitle;

  /**
   * The subclass passes in the views it extracted by slot; _localFieldCount is handed on to
   * ViewDataBinding as is.
   */
  public AdapterItemThemeHandPickedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageViewTrackList, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewTrackList = imageViewTrackList;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public static AdapterItemThemeHandPickedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterItemThemeHandPickedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterItemThemeHandPickedBinding>inflateInternal(inflater, R.layout.adapter_item_theme_hand_picked, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterItemThemeHandPickedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterItemThemeHandPickedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attaching is off, so the inflated tree is returned unplaced and the caller
    // decides where it goes.
    return ViewDataBinding.<AdapterItemThemeHandPickedBinding>inflateInternal(inflater, R.layout.adapter_item_theme_hand_picked, null, false, component);
  }

  public static AdapterItemThemeHandPickedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterItemThemeHandPickedBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id directs ViewDataBinding to the matching binding class for view; the result is
    // cast to this type.
    return (AdapterItemThemeHandPickedBinding)bind(component, view, R.layout.adapter_item_theme_hand_picked);
  }
}
