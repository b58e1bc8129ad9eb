/*
 * View binding for the adapter_download_episode layout. inflate creates the layout and passes its
 * root to bind, and bind resolves each required child by id before calling the constructor. If any
 * lookup fails, the resource name of the first missing id is reported in a NullPointerException.
 * The root ConstraintLayout is stored twice, as rootView and as itemLayout.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class AdapterDownloadEpisodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox epCheck;

  @NonNull
  public final RelativeLayout epCheckLayout;

  @NonNull
  public final RelativeLayout epInfo;

  /**
   * Same object as rootView, not a separate child lookup.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView playInfo;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView title;

  /**
   * CheckBox, RelativeLayout and TextView parameters repeat types, so swapping two of them would
   * still compile but hold the wrong view.
   */
  public AdapterDownloadEpisodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox epCheck, @NonNull RelativeLayout epCheckLayout,
      @NonNull RelativeLayout epInfo, @NonNull ConstraintLayout itemLayout,
      @NonNull TextView playInfo, @NonNull TextView size, @NonNull TextView title) {
    this.rootView = rootView;
    this.epCheck = epCheck;
    this.epCheckLayout = epCheckLayout;
    this.epInfo = epInfo;
    this.itemLayout = itemLayout;
    this.playInfo = playInfo;
    this.size = size;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDownloadEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDownloadEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false so that it still gets parent layout params, but the
    // returned view is the new root rather than the parent. Attaching is then done by hand.
    View root = inflater.inflate(R.layout.adapter_download_episode, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, otherwise this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDownloadEpisodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id always holds the last id tried. When a lookup fails, the break leaves the block with that
    // id, for example R.id.ep_info if the first two views were found.
    missingId: {
      id = R.id.ep_check;
      CheckBox epCheck = ViewBindings.findChildViewById(rootView, id);
      if (epCheck == null) {
        break missingId;
      }

      id = R.id.ep_check_layout;
      RelativeLayout epCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (epCheckLayout == null) {
        break missingId;
      }

      id = R.id.ep_info;
      RelativeLayout epInfo = ViewBindings.findChildViewById(rootView, id);
      if (epInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.play_info;
      TextView playInfo = ViewBindings.findChildViewById(rootView, id);
      if (playInfo == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AdapterDownloadEpisodeBinding((ConstraintLayout) rootView, epCheck, epCheckLayout,
          epInfo, itemLayout, playInfo, size, title);
    }
    // getResourceName gives the package:id/entry form, for example ending in id/ep_info, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
