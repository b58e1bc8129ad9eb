/*
 * Binds the video_template_live_info layout: a LinearLayout root with a header TextView and a
 * RecyclerView. inflate builds the tree and calls bind, which looks up the header and then the
 * list in that order. bind returns an object holding root, header and list, or throws naming the
 * first one absent.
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

public final class VideoTemplateLiveInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final RecyclerView recyclerView;

  public VideoTemplateLiveInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headerTextView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.headerTextView = headerTextView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoTemplateLiveInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoTemplateLiveInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the root gets layout parameters from parent without being
    // attached here. addView below attaches it, and throws NullPointerException if attachToParent
    // is true with a null parent.
    View root = inflater.inflate(R.layout.video_template_live_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTemplateLiveInfoBinding bind(@NonNull View rootView) {
    // id holds the ID of the first required child view that is missing
    int id;
    // If the header is present but the list is not, id has already moved on to R.id.recyclerView,
    // so the message names the RecyclerView rather than the header.
    missingId: {
      id = R.id.headerTextView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new VideoTemplateLiveInfoBinding((LinearLayout) rootView, headerTextView,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
