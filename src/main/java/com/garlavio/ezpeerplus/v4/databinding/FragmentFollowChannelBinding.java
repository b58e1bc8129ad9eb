/*
 * Holds the three child views of fragment_follow_channel, two TextViews and a RecyclerView,
 * together with its LinearLayout root. bind searches the given root for each id, stopping at the
 * first one it cannot find and reporting it by resource name in a NullPointerException. The
 * inflate overloads only create the view tree and delegate to bind.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of fragment_follow_channel.
 */
public final class FragmentFollowChannelBinding implements ViewBinding {
  /**
   * The same object passed to bind; getRoot returns it typed as LinearLayout because bind casts to
   * that class.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView emptyMsg;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentFollowChannelBinding(@NonNull LinearLayout rootView, @NonNull TextView count,
      @NonNull TextView emptyMsg, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.count = count;
    this.emptyMsg = emptyMsg;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lends its layout parameters to the root without being attached here;
    // attachment waits for the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_follow_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowChannelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.empty_msg;
      TextView emptyMsg = ViewBindings.findChildViewById(rootView, id);
      if (emptyMsg == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentFollowChannelBinding((LinearLayout) rootView, count, emptyMsg,
          recyclerView);
    }
    // Reached only through a break, so id is the last id looked up, the one that returned null;
    // getResourceName turns it into a readable package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
