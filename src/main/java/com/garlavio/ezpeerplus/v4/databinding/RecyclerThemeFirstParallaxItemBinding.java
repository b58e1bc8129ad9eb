/*
 * Gives typed access to the views of the recycler_theme_first_parallax_item layout: a filter row
 * with two filter labels, a play button, a separator and the play bar. A caller can inflate the
 * layout, which passes the new root to bind, or call bind on a root it already has. bind looks up
 * the children in a fixed order. It then either returns one holder whose fields never change, or
 * throws an exception that names the first id it could not find. The root must be a
 * RelativeLayout, because the root fills both rootView and playbar.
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

/**
 * Holds the views found by bind; every field is final and set once in the constructor.
 */
public final class RecyclerThemeFirstParallaxItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final TextView hotFilter;

  @NonNull
  public final TextView newFilter;

  @NonNull
  public final TextView playButton;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root here instead of
   * looking up a child.
   */
  @NonNull
  public final RelativeLayout playbar;

  @NonNull
  public final TextView seperator;

  public RecyclerThemeFirstParallaxItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout filterLayout, @NonNull TextView hotFilter,
      @NonNull TextView newFilter, @NonNull TextView playButton,
      @NonNull RelativeLayout playbar, @NonNull TextView seperator) {
    this.rootView = rootView;
    this.filterLayout = filterLayout;
    this.hotFilter = hotFilter;
    this.newFilter = newFilter;
    this.playButton = playButton;
    this.playbar = playbar;
    this.seperator = seperator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerThemeFirstParallaxItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerThemeFirstParallaxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params that suit it. Passing false makes
    // the call return the layout's own root instead of the parent, and attaching then happens only
    // when the caller asks for it.
    View root = inflater.inflate(R.layout.recycler_theme_first_parallax_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerThemeFirstParallaxItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it names the child that was
    // missing.
    int id;
    // Any failed lookup breaks out of this block to the throw below; reaching the return means all
    // four child lookups succeeded.
    missingId: {
      id = R.id.filterLayout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.hotFilter;
      TextView hotFilter = ViewBindings.findChildViewById(rootView, id);
      if (hotFilter == null) {
        break missingId;
      }

      id = R.id.newFilter;
      TextView newFilter = ViewBindings.findChildViewById(rootView, id);
      if (newFilter == null) {
        break missingId;
      }

      id = R.id.playButton;
      TextView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      // No lookup happens here: the root itself is cast, and a root of another type throws
      // ClassCastException.
      RelativeLayout playbar = (RelativeLayout) rootView;

      id = R.id.seperator;
      TextView seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      return new RecyclerThemeFirstParallaxItemBinding((RelativeLayout) rootView, filterLayout,
          hotFilter, newFilter, playButton, playbar, seperator);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
