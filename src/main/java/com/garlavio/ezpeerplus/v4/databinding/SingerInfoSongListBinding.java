/*
 * Binds the singer_info_song_list layout. It holds a LinearLayout root, the RelativeLayouts
 * rltHotSongs and rltNewSongs, the TextViews itemTitleHot and itemTitleNew, the plain Views
 * underlineHot and underlineNew, and the realtabcontent FrameLayout. bind resolves all seven
 * children before constructing anything, so a binding either holds every reference or is never
 * created. The fields are final and set once in the constructor.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class SingerInfoSongListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView itemTitleHot;

  @NonNull
  public final TextView itemTitleNew;

  @NonNull
  public final FrameLayout realtabcontent;

  @NonNull
  public final RelativeLayout rltHotSongs;

  @NonNull
  public final RelativeLayout rltNewSongs;

  /**
   * Typed as plain View, so this child can be any view class; only its presence is checked.
   */
  @NonNull
  public final View underlineHot;

  @NonNull
  public final View underlineNew;

  public SingerInfoSongListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemTitleHot, @NonNull TextView itemTitleNew,
      @NonNull FrameLayout realtabcontent, @NonNull RelativeLayout rltHotSongs,
      @NonNull RelativeLayout rltNewSongs, @NonNull View underlineHot, @NonNull View underlineNew) {
    this.rootView = rootView;
    this.itemTitleHot = itemTitleHot;
    this.itemTitleNew = itemTitleNew;
    this.realtabcontent = realtabcontent;
    this.rltHotSongs = rltHotSongs;
    this.rltNewSongs = rltNewSongs;
    this.underlineHot = underlineHot;
    this.underlineNew = underlineNew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingerInfoSongListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent; attachToParent is false, so addView is skipped and the null is
    // never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingerInfoSongListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.singer_info_song_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingerInfoSongListBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      // Seven lookups run in this fixed order, each overwriting id before it is tried. Example: if
      // the first four are found and rltNewSongs is absent, the fifth lookup breaks with id equal
      // to R.id.rltNewSongs, and the last two are never searched.
      id = R.id.itemTitleHot;
      TextView itemTitleHot = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleHot == null) {
        break missingId;
      }

      id = R.id.itemTitleNew;
      TextView itemTitleNew = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleNew == null) {
        break missingId;
      }

      id = R.id.realtabcontent;
      FrameLayout realtabcontent = ViewBindings.findChildViewById(rootView, id);
      if (realtabcontent == null) {
        break missingId;
      }

      id = R.id.rltHotSongs;
      RelativeLayout rltHotSongs = ViewBindings.findChildViewById(rootView, id);
      if (rltHotSongs == null) {
        break missingId;
      }

      id = R.id.rltNewSongs;
      RelativeLayout rltNewSongs = ViewBindings.findChildViewById(rootView, id);
      if (rltNewSongs == null) {
        break missingId;
      }

      id = R.id.underlineHot;
      View underlineHot = ViewBindings.findChildViewById(rootView, id);
      if (underlineHot == null) {
        break missingId;
      }

      id = R.id.underlineNew;
      View underlineNew = ViewBindings.findChildViewById(rootView, id);
      if (underlineNew == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the cast requires a LinearLayout at
      // the top of the layout.
      return new SingerInfoSongListBinding((LinearLayout) rootView, itemTitleHot, itemTitleNew,
          realtabcontent, rltHotSongs, rltNewSongs, underlineHot, underlineNew);
    }
    // getResourceName converts the numeric id into its package:type/entry name, so the message
    // names the view by its layout id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
