/*
 * Exposes the nine views of the recycler_album_item layout as final fields and offers static
 * factories that inflate or bind that layout through the data-binding runtime. The public bind and
 * inflate overloads pass DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those
 * overloads call ViewDataBinding.bind or inflateInternal with R.layout.recycler_album_item and
 * cast the result to this type. The constructor only stores views it is handed; finding them in
 * the view tree is the job of RecyclerAlbumItemBindingImpl, which calls it.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlavio.ezpeerplus.v4.R;

public abstract class RecyclerAlbumItemBinding extends ViewDataBinding {
  @NonNull
  public final AdapterQuickMenuBinding adapterQuickMenu;

  @NonNull
  public final TextView albumName;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout itemLauout;

  @NonNull
  public final LinearLayout quickMenu;

  @NonNull
  public final ImageButton quickMenuBtn;

  @NonNull
  public final TextView rank;

  @NonNull
  public final TextView singerName;

  /**
   * Stores each view exactly as given, with no lookup or null check, and passes _localFieldCount
   * unchanged to ViewDataBinding.
   */
  public RecyclerAlbumItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdapterQuickMenuBinding adapterQuickMenu, TextView albumName, CheckBox checkbox,
      ImageView image, RelativeLayout itemLauout, LinearLayout quickMenu,
      ImageButton quickMenuBtn, TextView rank, TextView singerName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adapterQuickMenu = adapterQuickMenu;
    this.albumName = albumName;
    this.checkbox = checkbox;
    this.image = image;
    this.itemLauout = itemLauout;
    this.quickMenu = quickMenu;
    this.quickMenuBtn = quickMenuBtn;
    this.rank = rank;
    this.singerName = singerName;
  }

  public static RecyclerAlbumItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecyclerAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; with attachToRoot true the new
    // root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerAlbumItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Delegates to the runtime with this layout's id, so the cast relies on the runtime returning
    // the binding class registered for recycler_album_item.
    return (RecyclerAlbumItemBinding)bind(component, view, R.layout.recycler_album_item);
  }

  @Deprecated
  @NonNull
  public static RecyclerAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RecyclerAlbumItemBinding)inflateInternal(inflater, R.layout.recycler_album_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root, because the overload below passes no parent and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the XML layout params of the root are not applied until the caller adds
    // it to a container.
    return (RecyclerAlbumItemBinding)inflateInternal(inflater, R.layout.recycler_album_item, null, false, component);
  }
}
