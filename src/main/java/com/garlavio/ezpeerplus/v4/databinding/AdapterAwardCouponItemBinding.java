/*
 * Declares the view fields of the award-coupon item for the data binding library and leaves
 * creation to that library's inflate and bind helpers. The non-deprecated overloads fetch the
 * default DataBindingComponent and forward to the deprecated ones. Those call inflateInternal or
 * the superclass bind with the item's layout ID and cast the result back to this type. Fields are
 * set once, in the constructor.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlavio.ezpeerplus.v4.R;

public abstract class AdapterAwardCouponItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewAward;

  @NonNull
  public final ConstraintLayout layoutTicket;

  @NonNull
  public final TextView textViewAwardDescription;

  @NonNull
  public final TextView textViewAwardExpiredDate;

  @NonNull
  public final TextView textViewAwardTitle;

  @NonNull
  public final View viewInvalidMask;

  /**
   * Forwards the binding component, the root and the local-field count to ViewDataBinding before
   * storing the six view references.
   */
  public AdapterAwardCouponItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewAward, ConstraintLayout layoutTicket, TextView textViewAwardDescription,
      TextView textViewAwardExpiredDate, TextView textViewAwardTitle, View viewInvalidMask) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewAward = imageViewAward;
    this.layoutTicket = layoutTicket;
    this.textViewAwardDescription = textViewAwardDescription;
    this.textViewAwardExpiredDate = textViewAwardExpiredDate;
    this.textViewAwardTitle = textViewAwardTitle;
    this.viewInvalidMask = viewInvalidMask;
  }

  @NonNull
  public static AdapterAwardCouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterAwardCouponItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, as the overload below shows.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterAwardCouponItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterAwardCouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout identified by the resource ID, and the explicit type
    // argument types the returned binding as this class.
    return ViewDataBinding.<AdapterAwardCouponItemBinding>inflateInternal(inflater, R.layout.adapter_award_coupon_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AdapterAwardCouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterAwardCouponItemBinding>inflateInternal(inflater, R.layout.adapter_award_coupon_item, null, false, component);
  }

  @Deprecated
  public static AdapterAwardCouponItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID tells the library which binding to create for the view, and the result is cast
    // to this type.
    return (AdapterAwardCouponItemBinding)bind(component, view, R.layout.adapter_award_coupon_item);
  }
}
