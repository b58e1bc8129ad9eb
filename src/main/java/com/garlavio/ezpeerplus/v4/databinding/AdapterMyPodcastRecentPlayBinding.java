/*
 * Binds the adapter_my_podcast_recent_play layout, exposing seven child views of its
 * ConstraintLayout root: a nested header layout, a recycler view, an empty layout with its hint,
 * and the more, reviewMore and title text views. Both inflate overloads end in bind, which
 * resolves each id in declaration order. A binding exists only when all seven views are found; the
 * first missing id aborts the call with a NullPointerException that names it.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class AdapterMyPodcastRecentPlayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyHint;

  @NonNull
  public final LinearLayout emptyLayout;

  /**
   * A nested ConstraintLayout below the root, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView more;

  /**
   * Only the widget is bound here. Its adapter and layout manager are left to the caller.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView reviewMore;

  @NonNull
  public final TextView title;

  /**
   * Parameters are in alphabetical order of field name, the same order bind passes them.
   * Same-typed neighbours such as more and reviewMore would compile if swapped, but they would
   * bind the wrong views.
   */
  public AdapterMyPodcastRecentPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyHint, @NonNull LinearLayout emptyLayout,
      @NonNull ConstraintLayout headerLayout, @NonNull TextView more,
      @NonNull RecyclerView recyclerView, @NonNull TextView reviewMore, @NonNull TextView title) {
    this.rootView = rootView;
    this.emptyHint = emptyHint;
    this.emptyLayout = emptyLayout;
    this.headerLayout = headerLayout;
    this.more = more;
    this.recyclerView = recyclerView;
    this.reviewMore = reviewMore;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMyPodcastRecentPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMyPodcastRecentPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root and not the parent, while the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.adapter_my_podcast_recent_play, parent, false);
    // Attaching requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMyPodcastRecentPlayBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.empty_hint;
      TextView emptyHint = ViewBindings.findChildViewById(rootView, id);
      if (emptyHint == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.header_layout;
      // A view with this id that is not a ConstraintLayout fails here with a ClassCastException
      // rather than with the missing-view error.
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.review_more;
      TextView reviewMore = ViewBindings.findChildViewById(rootView, id);
      if (reviewMore == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new AdapterMyPodcastRecentPlayBinding((ConstraintLayout) rootView, emptyHint,
          emptyLayout, headerLayout, more, recyclerView, reviewMore, title);
    }
    // The failing id's resource name, not its integer value, is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
