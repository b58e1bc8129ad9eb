/*
 * Binds the adapter_my_podcast_collect layout: a ConstraintLayout root holding an arrow view and
 * two text views, count and title. The inflate overloads create the view tree and hand it to bind.
 * bind finds the three children by id in order and either builds the binding or throws, naming the
 * first one that is absent.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class AdapterMyPodcastCollectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed only as View, so no widget-specific methods are assumed. The layout may declare any view
   * type under this id.
   */
  @NonNull
  public final View arrow;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView title;

  public AdapterMyPodcastCollectBinding(@NonNull ConstraintLayout rootView, @NonNull View arrow,
      @NonNull TextView count, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.count = count;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMyPodcastCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMyPodcastCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the returned view is the layout's
    // own root, not the parent. Attaching is done separately below.
    View root = inflater.inflate(R.layout.adapter_my_podcast_collect, parent, false);
    // A non-null parent is required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMyPodcastCollectBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.arrow;
      View arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's top element is a ConstraintLayout.
      return new AdapterMyPodcastCollectBinding((ConstraintLayout) rootView, arrow, count, title);
    }
    // Resolves the failing id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
