/*
 * Abstract data-binding holder for the album info header item: nine views kept as final fields,
 * plus static inflate and bind entry points that all route through ViewDataBinding with this
 * layout's resource id. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads or straight to the
 * library, which builds the concrete subclass for the layout and casts it back to this type.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Data-binding base for adapter_album_info_header_item; the generated AdapterAlbumInfoHeaderItemBindingImpl fills it in.
 */
public abstract class AdapterAlbumInfoHeaderItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayoutAlbum;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ShapeableImageView imageViewAlbum;

  @NonNull
  public final ImageView imageViewRadioIcon;

  @NonNull
  public final TextView textViewAlbumRelease;

  @NonNull
  public final TextView textViewAlbumSinger;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewMore;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its tracking of observed local fields
   * from it; the view arguments are stored as given, with no checks here.
   */
  public AdapterAlbumInfoHeaderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constraintLayoutAlbum, Guideline guidelineBottom,
      Guideline guidelineTop, ShapeableImageView imageViewAlbum, ImageView imageViewRadioIcon,
      TextView textViewAlbumRelease, TextView textViewAlbumSinger, TextView textViewDescription,
      TextView textViewMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayoutAlbum = constraintLayoutAlbum;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.imageViewAlbum = imageViewAlbum;
    this.imageViewRadioIcon = imageViewRadioIcon;
    this.textViewAlbumRelease = textViewAlbumRelease;
    this.textViewAlbumSinger = textViewAlbumSinger;
    this.textViewDescription = textViewDescription;
    this.textViewMore = textViewMore;
  }

  @NonNull
  public static AdapterAlbumInfoHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Unlike the view-binding classes, attachToRoot is passed straight through, so the library's
    // inflate both inflates and attaches.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAlbumInfoHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id under root and returns the binding the library
    // creates for it, typed by the explicit type argument.
    return ViewDataBinding.<AdapterAlbumInfoHeaderItemBinding>inflateInternal(inflater, R.layout.adapter_album_info_header_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterAlbumInfoHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAlbumInfoHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the inflated root gets no layout parameters from a
    // parent; the three-argument overload is the one to use when a parent is known.
    return ViewDataBinding.<AdapterAlbumInfoHeaderItemBinding>inflateInternal(inflater, R.layout.adapter_album_info_header_item, null, false, component);
  }

  public static AdapterAlbumInfoHeaderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterAlbumInfoHeaderItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing the layout id lets the library decide which binding class to build for an already
    // inflated view; the result is cast back to this abstract type.
    return (AdapterAlbumInfoHeaderItemBinding)bind(component, view, R.layout.adapter_album_info_header_item);
  }
}
