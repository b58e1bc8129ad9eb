/*
 * Connects the adapter_check_in_item layout to code through the data binding library, exposing its
 * image view and title text view as final fields. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() to the overloads that do. Inflation goes through
 * ViewDataBinding.inflateInternal, and binding an existing view goes through ViewDataBinding's
 * static bind, both keyed by the layout id. The library uses that id to choose and build the
 * concrete binding subclass. This type only declares the view references and the entry points.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class AdapterCheckInItemBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView imageViewCheckIn;

  @NonNull
  public final TextView textViewCheckInTitle;

  /**
   * The local field count tells the ViewDataBinding base how many observable slots to track; the
   * subclass passes it through unchanged.
   */
  public AdapterCheckInItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView imageViewCheckIn, TextView textViewCheckInTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewCheckIn = imageViewCheckIn;
    this.textViewCheckInTitle = textViewCheckInTitle;
  }

  @NonNull
  public static AdapterCheckInItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterCheckInItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterCheckInItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result comes back through inflateInternal's generic type, so the layout id must map to a
    // subclass of this binding.
    return ViewDataBinding.<AdapterCheckInItemBinding>inflateInternal(inflater, R.layout.adapter_check_in_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AdapterCheckInItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the root is inflated without parent layout params and
    // is not attached anywhere.
    return ViewDataBinding.<AdapterCheckInItemBinding>inflateInternal(inflater, R.layout.adapter_check_in_item, null, false, component);
  }

  public static AdapterCheckInItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterCheckInItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view's layout is the check-in item layout registered with the
    // library.
    return (AdapterCheckInItemBinding)bind(component, view, R.layout.adapter_check_in_item);
  }
}
