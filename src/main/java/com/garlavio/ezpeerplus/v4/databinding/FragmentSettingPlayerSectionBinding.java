/*
 * Holds typed references to the views of the fragment_setting_player_section layout, so callers
 * can reach them without their own findViewById calls. Both inflate overloads end in bind, and
 * bind is the only path that fills the fields. bind looks up eleven child IDs in a fixed order. It
 * either builds an instance from all of them or throws, naming the first ID it could not find. The
 * references never change after construction, because every field is final and set once in the
 * constructor.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class FragmentSettingPlayerSectionBinding implements ViewBinding {
  /**
   * The layout's outermost view. bind casts whatever view it receives to LinearLayout, so a root
   * of any other type fails there with a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView itemCacheCount;

  @NonNull
  public final TextView itemClearCache;

  @NonNull
  public final TextView itemDeleteOfflineSong;

  @NonNull
  public final LinearLayout itemOfflinePath;

  @NonNull
  public final RelativeLayout itemRecommend;

  @NonNull
  public final TextView itemSongQuality;

  @NonNull
  public final TextView itemTimer;

  /**
   * Bound as a SwitchCompat, so the view under switch_recommend must be that class or a subclass.
   * Otherwise the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final SwitchCompat switchRecommend;

  @NonNull
  public final TextView textViewCacheCount;

  @NonNull
  public final TextView textViewOfflinePath;

  @NonNull
  public final TextView textViewSongQuality;

  public FragmentSettingPlayerSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemCacheCount, @NonNull TextView itemClearCache,
      @NonNull TextView itemDeleteOfflineSong, @NonNull LinearLayout itemOfflinePath,
      @NonNull RelativeLayout itemRecommend, @NonNull TextView itemSongQuality,
      @NonNull TextView itemTimer, @NonNull SwitchCompat switchRecommend,
      @NonNull TextView textViewCacheCount, @NonNull TextView textViewOfflinePath,
      @NonNull TextView textViewSongQuality) {
    this.rootView = rootView;
    this.itemCacheCount = itemCacheCount;
    this.itemClearCache = itemClearCache;
    this.itemDeleteOfflineSong = itemDeleteOfflineSong;
    this.itemOfflinePath = itemOfflinePath;
    this.itemRecommend = itemRecommend;
    this.itemSongQuality = itemSongQuality;
    this.itemTimer = itemTimer;
    this.switchRecommend = switchRecommend;
    this.textViewCacheCount = textViewCacheCount;
    this.textViewOfflinePath = textViewOfflinePath;
    this.textViewSongQuality = textViewSongQuality;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingPlayerSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingPlayerSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The parent is still
    // passed so the root's layout parameters are built for it. Attaching is done by hand below so
    // that bind receives the layout's own root rather than the parent, which is what inflate
    // returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_setting_player_section, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingPlayerSectionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // Any lookup that returns null breaks out past the return, leaving id set to the first missing
    // view's ID. Finding all eleven returns from inside the block.
    missingId: {
      id = R.id.item_cache_count;
      TextView itemCacheCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCacheCount == null) {
        break missingId;
      }

      id = R.id.item_clear_cache;
      TextView itemClearCache = ViewBindings.findChildViewById(rootView, id);
      if (itemClearCache == null) {
        break missingId;
      }

      id = R.id.item_delete_offline_song;
      TextView itemDeleteOfflineSong = ViewBindings.findChildViewById(rootView, id);
      if (itemDeleteOfflineSong == null) {
        break missingId;
      }

      id = R.id.item_offline_path;
      LinearLayout itemOfflinePath = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflinePath == null) {
        break missingId;
      }

      id = R.id.item_recommend;
      RelativeLayout itemRecommend = ViewBindings.findChildViewById(rootView, id);
      if (itemRecommend == null) {
        break missingId;
      }

      id = R.id.item_song_quality;
      TextView itemSongQuality = ViewBindings.findChildViewById(rootView, id);
      if (itemSongQuality == null) {
        break missingId;
      }

      id = R.id.item_timer;
      TextView itemTimer = ViewBindings.findChildViewById(rootView, id);
      if (itemTimer == null) {
        break missingId;
      }

      id = R.id.switch_recommend;
      SwitchCompat switchRecommend = ViewBindings.findChildViewById(rootView, id);
      if (switchRecommend == null) {
        break missingId;
      }

      id = R.id.text_view_cache_count;
      TextView textViewCacheCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewCacheCount == null) {
        break missingId;
      }

      id = R.id.text_view_offline_path;
      TextView textViewOfflinePath = ViewBindings.findChildViewById(rootView, id);
      if (textViewOfflinePath == null) {
        break missingId;
      }

      id = R.id.text_view_song_quality;
      TextView textViewSongQuality = ViewBindings.findChildViewById(rootView, id);
      if (textViewSongQuality == null) {
        break missingId;
      }

      return new FragmentSettingPlayerSectionBinding((LinearLayout) rootView, itemCacheCount,
          itemClearCache, itemDeleteOfflineSong, itemOfflinePath, itemRecommend, itemSongQuality,
          itemTimer, switchRecommend, textViewCacheCount, textViewOfflinePath, textViewSongQuality);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name. For example, a
    // missing item_timer is reported by that name rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull contract of bind and of both
    // inflate overloads that return its result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
