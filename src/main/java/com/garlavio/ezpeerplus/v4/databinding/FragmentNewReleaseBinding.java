/*
 * Declares the binding type for the fragment_new_release layout, exposing its category bar,
 * progress bar and recycler view as final fields fixed at construction. Each bind or inflate
 * overload without a component argument forwards to its counterpart using DataBindingUtil's
 * default component. Those counterparts hand this layout's id to ViewDataBinding's bind or
 * inflateInternal and cast the result to this type.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.v10.view.component.CategoryBar;

public abstract class FragmentNewReleaseBinding extends ViewDataBinding {
  @NonNull
  public final CategoryBar categoryBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding. The three views
   * must be passed in the order category bar, progress bar, recycler view, or the fields end up
   * holding the wrong widgets.
   */
  public FragmentNewReleaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CategoryBar categoryBar, ProgressBar progressBar, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryBar = categoryBar;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  public static FragmentNewReleaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNewReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewReleaseBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for view against fragment_new_release, then casts it to this
    // type.
    return (FragmentNewReleaseBinding)bind(component, view, R.layout.fragment_new_release);
  }

  @Deprecated
  @NonNull
  public static FragmentNewReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and attach flag are handed on unchanged, so the attach decision stays with
    // inflateInternal.
    return (FragmentNewReleaseBinding)inflateInternal(inflater, R.layout.fragment_new_release, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNewReleaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNewReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachment off, the returned root has no parent yet, and the caller
    // must add it to a hierarchy.
    return (FragmentNewReleaseBinding)inflateInternal(inflater, R.layout.fragment_new_release, null, false, component);
  }
}
