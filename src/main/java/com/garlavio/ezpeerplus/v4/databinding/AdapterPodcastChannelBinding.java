/*
 * Declares the data-binding type for a podcast channel row, exposing the channel image, name and
 * updateFrequency views as final fields. Every inflate and bind overload ends in a ViewDataBinding
 * helper with the adapter_podcast_channel layout id. The overloads without a component use
 * DataBindingUtil's default component, and the deprecated ones take it from the caller. The class
 * is abstract, so the object returned is always a subclass instance.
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

public abstract class AdapterPodcastChannelBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView imageViewPodcastChannel;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView updateFrequency;

  public AdapterPodcastChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView imageViewPodcastChannel, TextView name, TextView updateFrequency) {
    // _localFieldCount tells the base class how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewPodcastChannel = imageViewPodcastChannel;
    this.name = name;
    this.updateFrequency = updateFrequency;
  }

  @NonNull
  public static AdapterPodcastChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterPodcastChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterPodcastChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root serves both as the layout-params source and as the attach target when attachToRoot is
    // true.
    return ViewDataBinding.<AdapterPodcastChannelBinding>inflateInternal(inflater, R.layout.adapter_podcast_channel, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AdapterPodcastChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterPodcastChannelBinding>inflateInternal(inflater, R.layout.adapter_podcast_channel, null, false, component);
  }

  public static AdapterPodcastChannelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterPodcastChannelBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind builds the binding for this layout id from an existing view. The cast
    // assumes the view came from adapter_podcast_channel.
    return (AdapterPodcastChannelBinding)bind(component, view, R.layout.adapter_podcast_channel);
  }
}
