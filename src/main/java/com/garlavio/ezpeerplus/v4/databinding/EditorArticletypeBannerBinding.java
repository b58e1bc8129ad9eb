/*
 * Declares the data-binding holder for the article-type banner layout and exposes its ImageView.
 * Its static factories route every inflate and bind call into ViewDataBinding with the layout
 * resource fixed. Overloads without a component argument fill in DataBindingUtil's default
 * component, so both paths end in the same library call for this layout.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Data-binding base for editor_articletype_banner; the generated EditorArticletypeBannerBindingImpl fills it in.
 */
public abstract class EditorArticletypeBannerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  public EditorArticletypeBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  @NonNull
  public static EditorArticletypeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditorArticletypeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EditorArticletypeBannerBinding>inflateInternal(inflater, R.layout.editor_articletype_banner, root, attachToRoot, component);
  }

  @NonNull
  public static EditorArticletypeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditorArticletypeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument overload with no parent and no attaching, so the caller must
    // add the returned root to a view tree itself.
    return ViewDataBinding.<EditorArticletypeBannerBinding>inflateInternal(inflater, R.layout.editor_articletype_banner, null, false, component);
  }

  public static EditorArticletypeBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditorArticletypeBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's bind with this layout's ID. The cast assumes the view was
    // inflated from editor_articletype_banner, so a view from another layout yields a different
    // binding type and the cast fails.
    return (EditorArticletypeBannerBinding)bind(component, view, R.layout.editor_articletype_banner);
  }
}
