/*
 * Declares the typed data-binding handle for the adapter_episode_detail_theme_item layout: an
 * image view and three text views held as final fields, plus static factories. Every factory ends
 * in ViewDataBinding, which inflates the layout or takes an existing view and returns an
 * AdapterEpisodeDetailThemeItemBindingImpl typed as this abstract class; that subclass's
 * constructor supplies the fields. Overloads without a component argument use DataBindingUtil's
 * default component.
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
 * Data-binding base for adapter_episode_detail_theme_item; the generated AdapterEpisodeDetailThemeItemBindingImpl fills it in.
 */
public abstract class AdapterEpisodeDetailThemeItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewTrackList;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView songCount;

  @NonNull
  public final TextView updateFrequency;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its tracking of observable fields by it;
   * the subclass passes zero.
   */
  public AdapterEpisodeDetailThemeItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageViewTrackList, TextView name, TextView songCount,
      TextView updateFrequency) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewTrackList = imageViewTrackList;
    this.name = name;
    this.songCount = songCount;
    this.updateFrequency = updateFrequency;
  }

  @NonNull
  public static AdapterEpisodeDetailThemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The four-argument form is deprecated for callers, but this convenience form still delegates
    // to it, passing the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterEpisodeDetailThemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterEpisodeDetailThemeItemBinding>inflateInternal(inflater, R.layout.adapter_episode_detail_theme_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterEpisodeDetailThemeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterEpisodeDetailThemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterEpisodeDetailThemeItemBinding>inflateInternal(inflater, R.layout.adapter_episode_detail_theme_item, null, false, component);
  }

  public static AdapterEpisodeDetailThemeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterEpisodeDetailThemeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to build for view; the result is
    // cast to this type.
    return (AdapterEpisodeDetailThemeItemBinding)bind(component, view, R.layout.adapter_episode_detail_theme_item);
  }
}
