/*
 * Binds the adapter_my_podcast_follow layout, exposing eleven child views of its ConstraintLayout
 * root. These are two radio buttons, a nested header layout, a recycler view, empty and error
 * layouts, and five text views. inflate creates the tree, and bind resolves every child by id in
 * declaration order. A binding is built only when all eleven are found; otherwise bind throws with
 * the first missing id. All references are final and tied to that single inflated tree.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class AdapterMyPodcastFollowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RadioButton channelButton;

  @NonNull
  public final TextView emptyHint;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorMessage;

  /**
   * A nested ConstraintLayout found by id below the root, separate from rootView itself.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView more;

  @NonNull
  public final RadioButton podcasterButton;

  /**
   * Only the widget is bound. This class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView reviewMore;

  @NonNull
  public final TextView title;

  /**
   * Parameters follow the alphabetical order of the field names, matching the argument order bind
   * uses. Several share a type, such as more and reviewMore, so swapping them would still compile
   * but would mix the views.
   */
  public AdapterMyPodcastFollowBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton channelButton, @NonNull TextView emptyHint,
      @NonNull LinearLayout emptyLayout, @NonNull LinearLayout errorLayout,
      @NonNull TextView errorMessage, @NonNull ConstraintLayout headerLayout,
      @NonNull TextView more, @NonNull RadioButton podcasterButton,
      @NonNull RecyclerView recyclerView, @NonNull TextView reviewMore, @NonNull TextView title) {
    this.rootView = rootView;
    this.channelButton = channelButton;
    this.emptyHint = emptyHint;
    this.emptyLayout = emptyLayout;
    this.errorLayout = errorLayout;
    this.errorMessage = errorMessage;
    this.headerLayout = headerLayout;
    this.more = more;
    this.podcasterButton = podcasterButton;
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
  public static AdapterMyPodcastFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMyPodcastFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root rather than the parent,
    // while still using the parent for layout params.
    View root = inflater.inflate(R.layout.adapter_my_podcast_follow, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMyPodcastFollowBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.channel_button;
      RadioButton channelButton = ViewBindings.findChildViewById(rootView, id);
      if (channelButton == null) {
        break missingId;
      }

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

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.header_layout;
      // findChildViewById returns whatever type the variable asks for. A view with this id that is
      // not a ConstraintLayout therefore fails here with a ClassCastException, not with the
      // missing-view error.
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.podcaster_button;
      RadioButton podcasterButton = ViewBindings.findChildViewById(rootView, id);
      if (podcasterButton == null) {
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

      // The root itself must also be a ConstraintLayout, or this cast throws.
      return new AdapterMyPodcastFollowBinding((ConstraintLayout) rootView, channelButton, emptyHint,
          emptyLayout, errorLayout, errorMessage, headerLayout, more, podcasterButton, recyclerView,
          reviewMore, title);
    }
    // Converts the failing numeric id into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
