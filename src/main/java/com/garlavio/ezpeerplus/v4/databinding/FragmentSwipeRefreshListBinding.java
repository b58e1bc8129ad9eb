/*
 * Binds the fragment_swipe_refresh_list layout: a ConstraintLayout root holding a
 * SwipeRefreshLayout, a SmoothNestRecyclerView and an included empty-data view. The included view
 * gets its own ItemEmptyDatasetBinding instead of a plain reference. inflate builds the tree
 * detached, attaches it if asked and passes it to bind, which resolves each piece by id and throws
 * naming the first id it cannot find.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.widget.SmoothNestRecyclerView;

public final class FragmentSwipeRefreshListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding for the included empty-data layout, not a single view.
   */
  @NonNull
  public final ItemEmptyDatasetBinding emptyDataView;

  /**
   * The same object as rootView; bind takes it from a cast of the root, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout fragmentContainer;

  @NonNull
  public final SmoothNestRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  public FragmentSwipeRefreshListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemEmptyDatasetBinding emptyDataView,
      @NonNull ConstraintLayout fragmentContainer,
      @NonNull SmoothNestRecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyDataView = emptyDataView;
    this.fragmentContainer = fragmentContainer;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSwipeRefreshListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwipeRefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attaching is left to addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_swipe_refresh_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwipeRefreshListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_data_view;
      // Found as a plain View first, because its child views are resolved by the nested binding.
      View emptyDataView = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataView == null) {
        break missingId;
      }
      // The found view is passed to ItemEmptyDatasetBinding.bind, and its result becomes the
      // emptyDataView field.
      ItemEmptyDatasetBinding binding_emptyDataView = ItemEmptyDatasetBinding.bind(emptyDataView);

      // Cast after the empty-data lookup, so a missing empty_data_view is reported before a root
      // of the wrong type throws ClassCastException.
      ConstraintLayout fragmentContainer = (ConstraintLayout) rootView;

      id = R.id.recycler_view;
      SmoothNestRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // rootView is cast again, so the rootView and fragmentContainer fields end up as the same
      // object.
      return new FragmentSwipeRefreshListBinding((ConstraintLayout) rootView, binding_emptyDataView,
          fragmentContainer, recyclerView, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
