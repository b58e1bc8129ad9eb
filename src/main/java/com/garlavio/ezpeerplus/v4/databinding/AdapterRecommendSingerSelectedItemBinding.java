/*
 * Declares the views of adapter_recommend_singer_selected_item that the binding subclass fills: an
 * artist ImageView and a name TextView. Every inflate and bind overload delegates to
 * ViewDataBinding helpers keyed by this layout id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones that take it.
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
 * Data-binding base for adapter_recommend_singer_selected_item; the generated AdapterRecommendSingerSelectedItemBindingImpl fills it in.
 */
public abstract class AdapterRecommendSingerSelectedItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewArtist;

  @NonNull
  public final TextView name;

  /**
   * The three leading arguments go straight to ViewDataBinding; _localFieldCount is the number of
   * observable fields the subclass tracks.
   */
  public AdapterRecommendSingerSelectedItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageViewArtist, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewArtist = imageViewArtist;
    this.name = name;
  }

  @NonNull
  public static AdapterRecommendSingerSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterRecommendSingerSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil and returns the binding for it,
    // attaching to root only when attachToRoot is true.
    return ViewDataBinding.<AdapterRecommendSingerSelectedItemBinding>inflateInternal(inflater, R.layout.adapter_recommend_singer_selected_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterRecommendSingerSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterRecommendSingerSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterRecommendSingerSelectedItemBinding>inflateInternal(inflater, R.layout.adapter_recommend_singer_selected_item, null, false, component);
  }

  public static AdapterRecommendSingerSelectedItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterRecommendSingerSelectedItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind looks up the binding for view by this layout id, and its
    // result is cast to this type.
    return (AdapterRecommendSingerSelectedItemBinding)bind(component, view, R.layout.adapter_recommend_singer_selected_item);
  }
}
