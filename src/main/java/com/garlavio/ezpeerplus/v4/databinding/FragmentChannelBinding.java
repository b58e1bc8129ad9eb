/*
 * Binds the fragment_channel layout: a FrameLayout root that holds a second FrameLayout, a
 * TextView, a LinearLayout, a ProgressBar and a RecyclerView. Both inflate methods lead to bind,
 * which resolves these five ids one after another. The object is built only when every id is
 * found; otherwise bind throws a NullPointerException with the missing view's resource name.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of fragment_channel.
 */
public final class FragmentChannelBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed FrameLayout. It is the argument to bind after a cast.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * This is a child FrameLayout found by the fragment_container id, separate from rootView even
   * though both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The constructor only assigns the six references; the NonNull annotations are not enforced when
   * it runs.
   */
  public FragmentChannelBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull TextView message,
      @NonNull LinearLayout messageLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.message = message;
    this.messageLayout = messageLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root is neither attached nor given a
    // container's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_channel, parent, false);
    // The add happens only here and only when attachToParent is true. parent must then be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups run in field order and stop at the first null. For example, if
    // fragment_container and message exist but message_layout does not, the error names
    // message_layout, and progress_bar and recycler_view are skipped.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_layout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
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

      // rootView is cast to FrameLayout, so a tree with a root of another type throws
      // ClassCastException at this step.
      return new FragmentChannelBinding((FrameLayout) rootView, fragmentContainer, message,
          messageLayout, progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
