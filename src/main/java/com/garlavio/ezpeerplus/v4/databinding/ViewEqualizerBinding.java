/*
 * Binds the view_equalizer layout: a LinearLayout root with five required child views, music_bar1
 * through music_bar5, held as plain View objects. inflate builds the tree and passes it to bind,
 * which looks the five up in numeric order. bind stops at the first one absent and throws with its
 * resource name, or else returns an object keeping the root and all five views.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class ViewEqualizerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The bars are typed only as View, so the layout may use any view class for them, and callers
   * get no widget-specific methods without casting.
   */
  @NonNull
  public final View musicBar1;

  @NonNull
  public final View musicBar2;

  @NonNull
  public final View musicBar3;

  @NonNull
  public final View musicBar4;

  @NonNull
  public final View musicBar5;

  public ViewEqualizerBinding(@NonNull LinearLayout rootView, @NonNull View musicBar1,
      @NonNull View musicBar2, @NonNull View musicBar3, @NonNull View musicBar4,
      @NonNull View musicBar5) {
    this.rootView = rootView;
    this.musicBar1 = musicBar1;
    this.musicBar2 = musicBar2;
    this.musicBar3 = musicBar3;
    this.musicBar4 = musicBar4;
    this.musicBar5 = musicBar5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEqualizerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEqualizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout parameters and attaching is left to addView, so
    // with attachToParent true parent must not be null.
    View root = inflater.inflate(R.layout.view_equalizer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEqualizerBinding bind(@NonNull View rootView) {
    // id holds the ID of the first required child view that is missing
    int id;
    // Because id is overwritten before each lookup, a break reports the bar that failed. For
    // example, with bars 1 to 3 present and bar 4 absent, id equals R.id.music_bar4 and bar 5 is
    // never looked up.
    missingId: {
      id = R.id.music_bar1;
      View musicBar1 = ViewBindings.findChildViewById(rootView, id);
      if (musicBar1 == null) {
        break missingId;
      }

      id = R.id.music_bar2;
      View musicBar2 = ViewBindings.findChildViewById(rootView, id);
      if (musicBar2 == null) {
        break missingId;
      }

      id = R.id.music_bar3;
      View musicBar3 = ViewBindings.findChildViewById(rootView, id);
      if (musicBar3 == null) {
        break missingId;
      }

      id = R.id.music_bar4;
      View musicBar4 = ViewBindings.findChildViewById(rootView, id);
      if (musicBar4 == null) {
        break missingId;
      }

      id = R.id.music_bar5;
      View musicBar5 = ViewBindings.findChildViewById(rootView, id);
      if (musicBar5 == null) {
        break missingId;
      }

      return new ViewEqualizerBinding((LinearLayout) rootView, musicBar1, musicBar2, musicBar3,
          musicBar4, musicBar5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
