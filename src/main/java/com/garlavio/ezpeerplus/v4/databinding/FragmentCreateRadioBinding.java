/*
 * Wraps the fragment_create_radio layout, a LinearLayout root with a Button, an AppCompat
 * SearchView, a material TabLayout, a TextView and a ViewPager. Both inflate overloads finish in
 * bind, which looks up the five ids in turn and constructs the object only when every one is
 * found. The first missing id is reported by name in a NullPointerException.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of fragment_create_radio.
 */
public final class FragmentCreateRadioBinding implements ViewBinding {
  /**
   * This is the object given to bind, cast to LinearLayout, and getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button buttonSubmit;

  /**
   * The view is typed as the AppCompat SearchView, so the search_view element must be that class
   * for binding to succeed.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The constructor copies the six references without validation; the NonNull annotations have no
   * runtime check.
   */
  public FragmentCreateRadioBinding(@NonNull LinearLayout rootView, @NonNull Button buttonSubmit,
      @NonNull SearchView searchView, @NonNull TabLayout tabLayout, @NonNull TextView textViewEmpty,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.textViewEmpty = textViewEmpty;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so it has no container layout parameters and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and any attaching is done by the explicit addView that
    // follows.
    View root = inflater.inflate(R.layout.fragment_create_radio, parent, false);
    // A true attachToParent with a null parent fails at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateRadioBinding bind(@NonNull View rootView) {
    int id;
    // The order is button_submit, search_view, tab_layout, text_view_empty, view_pager. If
    // search_view is missing, the block exits with that id, and the last three are never searched.
    missingId: {
      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.text_view_empty;
      TextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentCreateRadioBinding((LinearLayout) rootView, buttonSubmit, searchView,
          tabLayout, textViewEmpty, viewPager);
    }
    // The id of the failed step is converted to its resource name and used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
