/*
 * Binds the fragment_recommend layout's message text, progress bar and recycler list to typed
 * fields, either by inflating the layout or by taking an existing view tree. Both inflate
 * overloads end in bind, which finds each child by id and throws an exception naming the first one
 * absent. recommendFragmentLayout is the root view itself rather than a separate child.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.widget.SmoothNestRecyclerView;

public final class FragmentRecommendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout recommendFragmentLayout;

  @NonNull
  public final SmoothNestRecyclerView recyclerView;

  public FragmentRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messageView, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout recommendFragmentLayout,
      @NonNull SmoothNestRecyclerView recyclerView) {
    this.rootView = rootView;
    this.messageView = messageView;
    this.progressBar = progressBar;
    this.recommendFragmentLayout = recommendFragmentLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters; attachment is done by hand below so root stays
    // the inflated view, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so a break from the block below leaves it naming the missing
    // view.
    int id;
    missingId: {
      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root stands in for recommendFragmentLayout with no search, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout recommendFragmentLayout = (ConstraintLayout) rootView;

      id = R.id.recycler_view;
      SmoothNestRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentRecommendBinding((ConstraintLayout) rootView, messageView, progressBar,
          recommendFragmentLayout, recyclerView);
    }
    // For instance, if progress_bar is missing, id still holds R.id.progress_bar when the break
    // lands here, and its resource name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
