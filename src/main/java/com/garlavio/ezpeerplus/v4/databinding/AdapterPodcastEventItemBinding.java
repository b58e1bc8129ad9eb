/*
 * Declares the typed view fields and the static inflate and bind entry points for a data-bound
 * layout holding an ImageView and a TextView. Every overload leads to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with a binding component, using
 * DataBindingUtil's default component when none is passed. The object returned is an instance the
 * data binding runtime creates for this layout id.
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
 * Data-binding base for adapter_podcast_event_item; the generated AdapterPodcastEventItemBindingImpl fills it in.
 */
public abstract class AdapterPodcastEventItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewEvent;

  @NonNull
  public final TextView textViewTitle;

  /**
   * The local field count goes straight to ViewDataBinding, which sizes its observable-field
   * tracking with it.
   */
  public AdapterPodcastEventItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewEvent, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewEvent = imageViewEvent;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public static AdapterPodcastEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was installed through DataBindingUtil, and it may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterPodcastEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the plain view-binding classes, attachToRoot is passed into the inflation itself
    // rather than handled by a separate addView.
    return ViewDataBinding.<AdapterPodcastEventItemBinding>inflateInternal(inflater, R.layout.adapter_podcast_event_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPodcastEventItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterPodcastEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root view receives no layout params from a container.
    return ViewDataBinding.<AdapterPodcastEventItemBinding>inflateInternal(inflater, R.layout.adapter_podcast_event_item, null, false, component);
  }

  public static AdapterPodcastEventItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterPodcastEventItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns ViewDataBinding, so the cast narrows it to this type for the given
    // layout id.
    return (AdapterPodcastEventItemBinding)bind(component, view, R.layout.adapter_podcast_event_item);
  }
}
