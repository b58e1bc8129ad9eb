/*
 * Binds the music queue layout, holding one field each for its header, the drag-and-swipe queue
 * list and three text views. inflate hands the inflated root to bind, which finds the five
 * children by id in order. bind builds the binding only if all are present, and otherwise throws
 * naming the first missing id. The root itself is cast to ConstraintLayout only when the binding
 * is built.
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

public final class FragmentMusicQueueBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the view getRoot returns; unlike the other fields it is never
   * looked up by id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutQueueHeader;

  @NonNull
  public final DragDropSwipeRecyclerView recyclerViewQueue;

  @NonNull
  public final TextView textViewEditQueue;

  @NonNull
  public final TextView textViewQueueSize;

  @NonNull
  public final TextView textViewQueueTitle;

  public FragmentMusicQueueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutQueueHeader,
      @NonNull DragDropSwipeRecyclerView recyclerViewQueue, @NonNull TextView textViewEditQueue,
      @NonNull TextView textViewQueueSize, @NonNull TextView textViewQueueTitle) {
    this.rootView = rootView;
    this.layoutQueueHeader = layoutQueueHeader;
    this.recyclerViewQueue = recyclerViewQueue;
    this.textViewEditQueue = textViewEditQueue;
    this.textViewQueueSize = textViewQueueSize;
    this.textViewQueueTitle = textViewQueueTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent without attaching so layout parameters come from the parent, then
   * attaches manually if asked. A null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static FragmentMusicQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_music_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicQueueBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A failed lookup breaks with id still set to that view's id, skipping the return and reaching
    // the throw. Only the first missing view in this order is reported.
    missingId: {
      id = R.id.layout_queue_header;
      ConstraintLayout layoutQueueHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutQueueHeader == null) {
        break missingId;
      }

      id = R.id.recycler_view_queue;
      DragDropSwipeRecyclerView recyclerViewQueue = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewQueue == null) {
        break missingId;
      }

      id = R.id.text_view_edit_queue;
      TextView textViewEditQueue = ViewBindings.findChildViewById(rootView, id);
      if (textViewEditQueue == null) {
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

      // The root is cast here, after all five lookups. A root that is not a ConstraintLayout
      // therefore fails only once every child has been found.
      return new FragmentMusicQueueBinding((ConstraintLayout) rootView, layoutQueueHeader,
          recyclerViewQueue, textViewEditQueue, textViewQueueSize, textViewQueueTitle);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
