/*
 * Gives typed access to the views of the fragment_recommend_search_result layout, from its result
 * list and progress bar to its error and no-network messages and its action buttons. Callers
 * inflate the layout or hand an existing tree to bind. Bind looks up eight children by id in a
 * fixed order and only then builds the binding, so each field of an instance it returns is
 * non-null.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentRecommendSearchResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView addSinger;

  @NonNull
  public final ImageButton cancel;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RelativeLayout mask;

  @NonNull
  public final LinearLayout noNetworkMsg;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stores references only; the non-null guarantee comes from bind, which checks each view before
   * calling this.
   */
  public FragmentRecommendSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addSinger, @NonNull ImageButton cancel, @NonNull TextView errorMsg,
      @NonNull FloatingActionButton fab, @NonNull RelativeLayout mask,
      @NonNull LinearLayout noNetworkMsg, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addSinger = addSinger;
    this.cancel = cancel;
    this.errorMsg = errorMsg;
    this.fab = fab;
    this.mask = mask;
    this.noNetworkMsg = noNetworkMsg;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root; the parent, if any, is
    // used for layout parameters and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_recommend_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendSearchResultBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id of the first view not found.
    int id;
    missingId: {
      // findChildViewById searches only rootView's descendants, so each of these ids must belong
      // to a child, not to the root.
      id = R.id.add_singer;
      TextView addSinger = ViewBindings.findChildViewById(rootView, id);
      if (addSinger == null) {
        break missingId;
      }

      id = R.id.cancel;
      ImageButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.mask;
      RelativeLayout mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.no_network_msg;
      LinearLayout noNetworkMsg = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkMsg == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only here, after all eight lookups succeed, so a non-ConstraintLayout
      // root passes the searches and then fails with ClassCastException.
      return new FragmentRecommendSearchResultBinding((ConstraintLayout) rootView, addSinger,
          cancel, errorMsg, fab, mask, noNetworkMsg, progressBar, recyclerView);
    }
    // Example: a tree with no mask view breaks out with id equal to R.id.mask, and getResourceName
    // gives that id's full name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
