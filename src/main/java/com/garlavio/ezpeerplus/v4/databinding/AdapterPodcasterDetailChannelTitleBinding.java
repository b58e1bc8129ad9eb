/*
 * Wraps a title row layout: a LinearLayout root holding a single TextView. Callers get the binding
 * from inflate, which inflates the layout and delegates to bind, or from bind with an existing
 * view. bind returns only when the TextView is found under the root and otherwise throws a
 * NullPointerException naming its id.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of adapter_podcaster_detail_channel_title.
 */
public final class AdapterPodcasterDetailChannelTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView channelTitle;

  public AdapterPodcasterDetailChannelTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView channelTitle) {
    this.rootView = rootView;
    this.channelTitle = channelTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPodcasterDetailChannelTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPodcasterDetailChannelTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent but never attaches; the optional addView that follows needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.adapter_podcaster_detail_channel_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPodcasterDetailChannelTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.channel_title;
      // The search covers the views under rootView, not rootView itself.
      TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }

      // ClassCastException results if rootView is any type other than LinearLayout.
      return new AdapterPodcasterDetailChannelTitleBinding((LinearLayout) rootView, channelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
