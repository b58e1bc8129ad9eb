/*
 * Binds the dialog_song_list layout, whose root is a ConstraintLayout, to five TextViews found
 * under add_to_list, cancel, download, info and title. Both inflate overloads create the tree and
 * pass it to bind. bind checks the ids in that order and constructs the binding only when every
 * lookup returns a view; otherwise it throws a NullPointerException naming the first missing id.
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

public final class DialogSongListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * All five child fields share the TextView type, so the ids alone decide which view lands in
   * which field. Two views whose ids are swapped in the layout would still bind without any error.
   */
  @NonNull
  public final TextView addToList;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView download;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView title;

  public DialogSongListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addToList,
      @NonNull TextView cancel, @NonNull TextView download, @NonNull TextView info,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.addToList = addToList;
    this.cancel = cancel;
    this.download = download;
    this.info = info;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSongListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSongListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params. attachToParent set
    // to true then adds it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_song_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSongListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves the failed id in id. For example, a layout lacking both info and title
    // reports info, since it is checked before title.
    missingId: {
      id = R.id.add_to_list;
      TextView addToList = ViewBindings.findChildViewById(rootView, id);
      if (addToList == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens last, after all five lookups succeed.
      return new DialogSongListBinding((ConstraintLayout) rootView, addToList, cancel, download,
          info, title);
    }
    // The message carries the full resource name, such as one ending in id/info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
