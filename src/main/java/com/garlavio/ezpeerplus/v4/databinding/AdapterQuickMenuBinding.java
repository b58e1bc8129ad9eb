/*
 * Builds a typed handle over an inflated menu layout with a LinearLayout root and three
 * RelativeLayout containers, each paired with a text view. Both inflate overloads use the same
 * layout resource and finish in bind. bind resolves all six children in a fixed sequence and
 * builds the binding only when none is missing. The root and the children are fixed once
 * constructed.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class AdapterQuickMenuBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the layout's top element must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView addToMusicList;

  /**
   * Held separately from the addToMusicList text view. bind requires both ids, so removing either
   * the container or its label from the layout makes bind throw.
   */
  @NonNull
  public final RelativeLayout addToMusicListLayout;

  @NonNull
  public final RelativeLayout downloadActionLayout;

  @NonNull
  public final TextView downloadActionView;

  @NonNull
  public final TextView singerInfo;

  @NonNull
  public final RelativeLayout singerInfoLayout;

  public AdapterQuickMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addToMusicList, @NonNull RelativeLayout addToMusicListLayout,
      @NonNull RelativeLayout downloadActionLayout, @NonNull TextView downloadActionView,
      @NonNull TextView singerInfo, @NonNull RelativeLayout singerInfoLayout) {
    this.rootView = rootView;
    this.addToMusicList = addToMusicList;
    this.addToMusicListLayout = addToMusicListLayout;
    this.downloadActionLayout = downloadActionLayout;
    this.downloadActionView = downloadActionView;
    this.singerInfo = singerInfo;
    this.singerInfoLayout = singerInfoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterQuickMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterQuickMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but never attaches; attaching is done below only on request,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.adapter_quick_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterQuickMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // The ids here use camel case rather than underscores, so the R.id names match the field names
    // exactly.
    missingId: {
      id = R.id.addToMusicList;
      TextView addToMusicList = ViewBindings.findChildViewById(rootView, id);
      if (addToMusicList == null) {
        break missingId;
      }

      id = R.id.addToMusicListLayout;
      RelativeLayout addToMusicListLayout = ViewBindings.findChildViewById(rootView, id);
      if (addToMusicListLayout == null) {
        break missingId;
      }

      id = R.id.downloadActionLayout;
      RelativeLayout downloadActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadActionLayout == null) {
        break missingId;
      }

      id = R.id.downloadActionView;
      TextView downloadActionView = ViewBindings.findChildViewById(rootView, id);
      if (downloadActionView == null) {
        break missingId;
      }

      id = R.id.singerInfo;
      TextView singerInfo = ViewBindings.findChildViewById(rootView, id);
      if (singerInfo == null) {
        break missingId;
      }

      id = R.id.singerInfoLayout;
      RelativeLayout singerInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (singerInfoLayout == null) {
        break missingId;
      }

      // Six children of three different types are passed positionally. Swapping two RelativeLayout
      // or two TextView arguments would still compile and silently mislabel fields.
      return new AdapterQuickMenuBinding((LinearLayout) rootView, addToMusicList,
          addToMusicListLayout, downloadActionLayout, downloadActionView, singerInfo,
          singerInfoLayout);
    }
    // Example: if addToMusicList and addToMusicListLayout resolve but downloadActionLayout does
    // not, id is R.id.downloadActionLayout and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
