/*
 * Binds the dialog_playback_speed layout, whose root is a ConstraintLayout, to two typed fields: a
 * RecyclerView under recycler_view_playback_speed and a TextView under text_view_title. Both
 * inflate overloads build the tree and delegate to bind. bind checks both ids in that order and
 * throws a NullPointerException naming the first one it cannot find.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class DialogPlaybackSpeedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewPlaybackSpeed;

  @NonNull
  public final TextView textViewTitle;

  public DialogPlaybackSpeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewPlaybackSpeed, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.recyclerViewPlaybackSpeed = recyclerViewPlaybackSpeed;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlaybackSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlaybackSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params. addView attaches it
    // when asked, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_playback_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlaybackSpeedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves id at the failed lookup. For example, a layout lacking both views reports
    // recycler_view_playback_speed, because it is checked first.
    missingId: {
      id = R.id.recycler_view_playback_speed;
      RecyclerView recyclerViewPlaybackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPlaybackSpeed == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after both lookups pass, so a wrong root type surfaces
      // as ClassCastException.
      return new DialogPlaybackSpeedBinding((ConstraintLayout) rootView, recyclerViewPlaybackSpeed,
          textViewTitle);
    }
    // Turns the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
