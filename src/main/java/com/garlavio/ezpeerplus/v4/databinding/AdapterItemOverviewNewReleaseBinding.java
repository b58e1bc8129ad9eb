/*
 * Abstract data-binding base for the new-release overview item layout, exposing its image, title
 * and subtitle views. The static inflate and bind overloads all end in ViewDataBinding's
 * inflateInternal or bind with this layout's ID, supplying the default binding component when none
 * is passed. The result is the subclass that the data binding runtime maps to that layout.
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

public abstract class AdapterItemOverviewNewReleaseBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Takes the subtitle before the title, so a subclass must pass its views in that order whatever
   * order the layout lists them in.
   */
  public AdapterItemOverviewNewReleaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ShapeableImageView imageView, TextView textViewSubtitle,
      TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public static AdapterItemOverviewNewReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so all inflation that takes a parent goes through one
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterItemOverviewNewReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterItemOverviewNewReleaseBinding>inflateInternal(inflater, R.layout.adapter_item_overview_new_release, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterItemOverviewNewReleaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterItemOverviewNewReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the root's layout attributes stay unresolved until it is added
    // to a container.
    return ViewDataBinding.<AdapterItemOverviewNewReleaseBinding>inflateInternal(inflater, R.layout.adapter_item_overview_new_release, null, false, component);
  }

  public static AdapterItemOverviewNewReleaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterItemOverviewNewReleaseBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AdapterItemOverviewNewReleaseBinding)bind(component, view, R.layout.adapter_item_overview_new_release);
  }
}
