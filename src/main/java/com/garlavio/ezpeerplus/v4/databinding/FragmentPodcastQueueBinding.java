/*
 * Exposes the views of the fragment_podcast_queue layout as typed final fields. inflate loads the
 * layout and passes its root to bind, which resolves four child views by id in a fixed order and
 * builds the instance only when all are present; the first absent id throws a NullPointerException
 * naming it.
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

import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView;
import com.garlavio.ezpeerplus.v4.R;

public final class FragmentPodcastQueueBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutQueueHeader;

  @NonNull
  public final DragDropSwipeRecyclerView recyclerViewQueue;

  @NonNull
  public final TextView textViewQueueSize;

  @NonNull
  public final TextView textViewQueueTitle;

  public FragmentPodcastQueueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutQueueHeader,
      @NonNull DragDropSwipeRecyclerView recyclerViewQueue, @NonNull TextView textViewQueueSize,
      @NonNull TextView textViewQueueTitle) {
    this.rootView = rootView;
    this.layoutQueueHeader = layoutQueueHeader;
    this.recyclerViewQueue = recyclerViewQueue;
    this.textViewQueueSize = textViewQueueSize;
    this.textViewQueueTitle = textViewQueueTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; attachment is done by the explicit
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_podcast_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastQueueBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress; a null result breaks out of this block to the throw, so
    // the message names that view.
    missingId: {
      id = R.id.layout_queue_header;
      ConstraintLayout layoutQueueHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutQueueHeader == null) {
        break missingId;
      }

      id = R.id.recycler_view_queue;
      // The found view must be a DragDropSwipeRecyclerView or a subclass of it; a plain
      // RecyclerView under this id fails with ClassCastException, not the missing-id error.
      DragDropSwipeRecyclerView recyclerViewQueue = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewQueue == null) {
        break missingId;
      }

      id = R.id.text_view_queue_size;
      TextView textViewQueueSize = ViewBindings.findChildViewById(rootView, id);
      if (textViewQueueSize == null) {
        break missingId;
      }

      id = R.id.text_view_queue_title;
      TextView textViewQueueTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewQueueTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups pass, so a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new FragmentPodcastQueueBinding((ConstraintLayout) rootView, layoutQueueHeader,
          recyclerViewQueue, textViewQueueSize, textViewQueueTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
