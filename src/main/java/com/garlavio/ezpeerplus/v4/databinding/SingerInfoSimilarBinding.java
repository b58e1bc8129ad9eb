/*
 * Binds the singer_info_similar layout, pairing its LinearLayout root with the ivSimilarSingers
 * image, the ivSimilarSingerMore image button and the recyclerViewSimilarSingers list. inflate
 * creates the tree from the layout and bind resolves the children, so both entry points yield the
 * same kind of checked object. getRoot returns that same LinearLayout unchanged.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class SingerInfoSimilarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton ivSimilarSingerMore;

  @NonNull
  public final ImageView ivSimilarSingers;

  @NonNull
  public final RecyclerView recyclerViewSimilarSingers;

  public SingerInfoSimilarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ivSimilarSingerMore, @NonNull ImageView ivSimilarSingers,
      @NonNull RecyclerView recyclerViewSimilarSingers) {
    this.rootView = rootView;
    this.ivSimilarSingerMore = ivSimilarSingerMore;
    this.ivSimilarSingers = ivSimilarSingers;
    this.recyclerViewSimilarSingers = recyclerViewSimilarSingers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingerInfoSimilarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingerInfoSimilarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root even when a parent is given; with
    // true it would return the parent, which bind would then cast and search instead.
    View root = inflater.inflate(R.layout.singer_info_similar, parent, false);
    if (attachToParent) {
      // Runs only when requested; a null parent here throws NullPointerException, so callers
      // passing true must supply one.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingerInfoSimilarBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      // Checked first, so when both ivSimilarSingerMore and ivSimilarSingers are missing, the
      // error names ivSimilarSingerMore.
      id = R.id.ivSimilarSingerMore;
      ImageButton ivSimilarSingerMore = ViewBindings.findChildViewById(rootView, id);
      if (ivSimilarSingerMore == null) {
        break missingId;
      }

      id = R.id.ivSimilarSingers;
      ImageView ivSimilarSingers = ViewBindings.findChildViewById(rootView, id);
      if (ivSimilarSingers == null) {
        break missingId;
      }

      id = R.id.recyclerViewSimilarSingers;
      RecyclerView recyclerViewSimilarSingers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSimilarSingers == null) {
        break missingId;
      }

      return new SingerInfoSimilarBinding((LinearLayout) rootView, ivSimilarSingerMore,
          ivSimilarSingers, recyclerViewSimilarSingers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
