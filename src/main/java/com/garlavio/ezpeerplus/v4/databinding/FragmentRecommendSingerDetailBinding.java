/*
 * Gives typed access to the fragment_recommend_singer_detail layout's cancel button, title bar,
 * empty-list message, progress bar and list, built by inflating the layout or by binding an
 * existing tree. Both paths end in bind, which checks the five children in order and throws a
 * NullPointerException naming the first one absent.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class FragmentRecommendSingerDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton cancel;

  @NonNull
  public final LinearLayout emptyMsg;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentRecommendSingerDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton cancel, @NonNull LinearLayout emptyMsg,
      @NonNull RelativeLayout layoutTitle, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.emptyMsg = emptyMsg;
    this.layoutTitle = layoutTitle;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendSingerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendSingerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself; passing parent lets the inflater
    // build matching layout parameters, and attachToParent true requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_recommend_singer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendSingerDetailBinding bind(@NonNull View rootView) {
    // Holds the id under lookup so the error path can name it.
    int id;
    // Each null lookup jumps past the return to the error lines below, skipping any remaining
    // lookups.
    missingId: {
      id = R.id.cancel;
      ImageButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.empty_msg;
      LinearLayout emptyMsg = ViewBindings.findChildViewById(rootView, id);
      if (emptyMsg == null) {
        break missingId;
      }

      id = R.id.layout_title;
      RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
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

      // rootView must be a ConstraintLayout; the cast runs after all lookups, so a wrong root type
      // throws ClassCastException only once every child is found.
      return new FragmentRecommendSingerDetailBinding((ConstraintLayout) rootView, cancel, emptyMsg,
          layoutTitle, progressBar, recyclerView);
    }
    // For example, a tree lacking empty_msg stops after finding cancel, leaving id at
    // R.id.empty_msg, whose full resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
