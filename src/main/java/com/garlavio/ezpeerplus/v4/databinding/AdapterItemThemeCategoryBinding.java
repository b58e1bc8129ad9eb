/*
 * Declares the data-binding handle for adapter_item_theme_category, holding an ImageView and a
 * title TextView. All factories hand off to ViewDataBinding, which inflates the layout or wraps an
 * existing view and returns an AdapterItemThemeCategoryBindingImpl typed as this class; the
 * non-deprecated overloads just add DataBindingUtil's default component.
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
 * Data-binding base for adapter_item_theme_category; the generated AdapterItemThemeCategoryBindingImpl fills it in.
 */
public abstract class AdapterItemThemeCategoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewCategory;

  @NonNull
  public final TextView textViewTitle;

  /**
   * The concrete subclass calls this with the views it pulled from the layout; _localFieldCount is
   * passed to ViewDataBinding unchanged.
   */
  public AdapterItemThemeCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewCategory, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewCategory = imageViewCategory;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public static AdapterItemThemeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterItemThemeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterItemThemeCategoryBinding>inflateInternal(inflater, R.layout.adapter_item_theme_category, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterItemThemeCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterItemThemeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the returned view tree is left for the caller to place.
    return ViewDataBinding.<AdapterItemThemeCategoryBinding>inflateInternal(inflater, R.layout.adapter_item_theme_category, null, false, component);
  }

  public static AdapterItemThemeCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterItemThemeCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for view; the result is cast to
    // this abstract type.
    return (AdapterItemThemeCategoryBinding)bind(component, view, R.layout.adapter_item_theme_category);
  }
}
