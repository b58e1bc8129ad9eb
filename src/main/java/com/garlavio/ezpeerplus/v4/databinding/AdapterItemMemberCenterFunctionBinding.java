/*
 * Abstract data-binding base for the member center function item layout, exposing its single text
 * view. Every static inflate and bind overload ends in ViewDataBinding's inflateInternal or bind
 * with this layout's ID, using the default binding component when the caller passes none. The
 * object returned is the concrete subclass that the data binding runtime maps to that layout.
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

public abstract class AdapterItemMemberCenterFunctionBinding extends ViewDataBinding {
  @NonNull
  public final TextView textViewMemberCenterFunction;

  /**
   * Hands the component, root and observable field count to ViewDataBinding, then keeps the text
   * view the subclass located.
   */
  public AdapterItemMemberCenterFunctionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textViewMemberCenterFunction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewMemberCenterFunction = textViewMemberCenterFunction;
  }

  @NonNull
  public static AdapterItemMemberCenterFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so the four-argument overload does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterItemMemberCenterFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterItemMemberCenterFunctionBinding>inflateInternal(inflater, R.layout.adapter_item_member_center_function, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterItemMemberCenterFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterItemMemberCenterFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the returned root has no layout params until it
    // is added to a container.
    return ViewDataBinding.<AdapterItemMemberCenterFunctionBinding>inflateInternal(inflater, R.layout.adapter_item_member_center_function, null, false, component);
  }

  public static AdapterItemMemberCenterFunctionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterItemMemberCenterFunctionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AdapterItemMemberCenterFunctionBinding)bind(component, view, R.layout.adapter_item_member_center_function);
  }
}
