/*
 * Abstract data-binding holder for the valid ticket item, exposing an award image and five text
 * views (expiry date, title, copy, exchange, serial number) as final fields. All inflate and bind
 * overloads reach ViewDataBinding with this layout's resource id; the shorter ones add
 * DataBindingUtil.getDefaultComponent(), and the library creates the concrete subclass that
 * supplies the views through the constructor.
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
 * Data-binding base for adapter_award_valid_ticket_item; the generated AdapterAwardValidTicketItemBindingImpl fills it in.
 */
public abstract class AdapterAwardValidTicketItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewAward;

  @NonNull
  public final TextView textViewAwardExpiredDate;

  @NonNull
  public final TextView textViewAwardTitle;

  @NonNull
  public final TextView textViewCopy;

  @NonNull
  public final TextView textViewExchange;

  @NonNull
  public final TextView textViewSerialNumber;

  /**
   * Views are assigned strictly by parameter position, so a subclass passing them in another order
   * would put the wrong view behind a field name; _localFieldCount is forwarded for the base
   * class's observed-field tracking.
   */
  public AdapterAwardValidTicketItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageViewAward, TextView textViewAwardExpiredDate,
      TextView textViewAwardTitle, TextView textViewCopy, TextView textViewExchange,
      TextView textViewSerialNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewAward = imageViewAward;
    this.textViewAwardExpiredDate = textViewAwardExpiredDate;
    this.textViewAwardTitle = textViewAwardTitle;
    this.textViewCopy = textViewCopy;
    this.textViewExchange = textViewExchange;
    this.textViewSerialNumber = textViewSerialNumber;
  }

  @NonNull
  public static AdapterAwardValidTicketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds only the default component; root and attachToRoot go through untouched, so the library
    // decides attachment.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAwardValidTicketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id under root and returns the binding the library makes
    // for it, typed by the explicit type argument.
    return ViewDataBinding.<AdapterAwardValidTicketItemBinding>inflateInternal(inflater, R.layout.adapter_award_valid_ticket_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterAwardValidTicketItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAwardValidTicketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching here, so the root is left without parent-derived layout
    // parameters.
    return ViewDataBinding.<AdapterAwardValidTicketItemBinding>inflateInternal(inflater, R.layout.adapter_award_valid_ticket_item, null, false, component);
  }

  public static AdapterAwardValidTicketItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterAwardValidTicketItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build for this existing view; the
    // returned object is cast to this abstract type.
    return (AdapterAwardValidTicketItemBinding)bind(component, view, R.layout.adapter_award_valid_ticket_item);
  }
}
