/*
 * Wraps the view tree of the fragment_my_collections layout so callers reach its root and seven
 * named children through final fields instead of repeated lookups. Either inflate overload builds
 * the tree and passes it to bind, which checks that every required child exists before the
 * constructor stores them. A caller may also call bind directly on a tree it already inflated. The
 * root must be a ConstraintLayout, and it also fills fragmentContainer, so those two fields hold
 * the same object.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class FragmentMyCollectionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView collectCount;

  @NonNull
  public final LinearLayout emptyMsg;

  @NonNull
  public final TextView errorMsg;

  /**
   * Set by bind to the root view itself rather than to a separate child, so it always equals
   * rootView.
   */
  @NonNull
  public final ConstraintLayout fragmentContainer;

  @NonNull
  public final LinearLayout noNetworkMsg;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentMyCollectionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView collectCount, @NonNull LinearLayout emptyMsg, @NonNull TextView errorMsg,
      @NonNull ConstraintLayout fragmentContainer, @NonNull LinearLayout noNetworkMsg,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.collectCount = collectCount;
    this.emptyMsg = emptyMsg;
    this.errorMsg = errorMsg;
    this.fragmentContainer = fragmentContainer;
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
  public static FragmentMyCollectionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyCollectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is never done here; the explicit addView below does it, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_collections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyCollectionsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets every failed lookup jump to one error path with id still holding the
    // resource ID last tried. Reaching the return means all six lookups succeeded.
    missingId: {
      id = R.id.collect_count;
      TextView collectCount = ViewBindings.findChildViewById(rootView, id);
      if (collectCount == null) {
        break missingId;
      }

      id = R.id.empty_msg;
      LinearLayout emptyMsg = ViewBindings.findChildViewById(rootView, id);
      if (emptyMsg == null) {
        break missingId;
      }

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      // Nothing is looked up here: the root is cast directly. A root that is not a
      // ConstraintLayout fails with ClassCastException instead of the missing-view error, and id
      // keeps the error_msg value.
      ConstraintLayout fragmentContainer = (ConstraintLayout) rootView;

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

      return new FragmentMyCollectionsBinding((ConstraintLayout) rootView, collectCount, emptyMsg,
          errorMsg, fragmentContainer, noNetworkMsg, progressBar, recyclerView);
    }
    // Turns the numeric ID into its full resource name for the message. For example, if
    // collect_count is absent, id still holds R.id.collect_count and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
