/*
 * Binds the views of the fragment_search_result layout: a submit text, an auto-complete recycler
 * view, a search view, a TabLayout and a NoScrollViewPager. inflate builds the tree and hands its
 * root to bind, which resolves the five children by ID and builds the binding. bind also accepts a
 * root inflated elsewhere. The root must be a ConstraintLayout and every ID present.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.tabs.TabLayout;

import tw.net.galtedor.widget.NoScrollViewPager;

public final class FragmentSearchResultBinding implements ViewBinding {
  /**
   * Returned by getRoot; the view fields were found beneath it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonSubmit;

  @NonNull
  public final RecyclerView recyclerViewAutoComplete;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final NoScrollViewPager viewPager;

  public FragmentSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonSubmit, @NonNull RecyclerView recyclerViewAutoComplete,
      @NonNull SearchView searchView, @NonNull TabLayout tabLayout,
      @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.recyclerViewAutoComplete = recyclerViewAutoComplete;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root; the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false makes the inflater return the layout's root,
    // which bind expects, while still giving the parent for layout parameters.
    View root = inflater.inflate(R.layout.fragment_search_result, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the failure path below reports the exact absent ID.
    int id;
    // button_submit, recycler_view_auto_complete and search_view are the same IDs
    // FragmentSearchBinding looks up. Lookups stop at the first null, so only one absent ID is
    // ever reported.
    missingId: {
      id = R.id.button_submit;
      TextView buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.recycler_view_auto_complete;
      RecyclerView recyclerViewAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAutoComplete == null) {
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

      id = R.id.view_pager;
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentSearchResultBinding((ConstraintLayout) rootView, buttonSubmit,
          recyclerViewAutoComplete, searchView, tabLayout, viewPager);
    }
    // Only reached by a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
