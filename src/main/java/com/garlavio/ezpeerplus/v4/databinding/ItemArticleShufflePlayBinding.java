/*
 * Binds the item_article_shuffle_play layout: a ConstraintLayout root with two TextView children,
 * text_view_shuffle_play and text_view_track_length. The inflate overloads hand the view to bind,
 * which looks each child up by id in that order. It either builds the binding or throws with the
 * name of the first one missing.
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

public final class ItemArticleShufflePlayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewShufflePlay;

  @NonNull
  public final TextView textViewTrackLength;

  public ItemArticleShufflePlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewShufflePlay, @NonNull TextView textViewTrackLength) {
    this.rootView = rootView;
    this.textViewShufflePlay = textViewShufflePlay;
    this.textViewTrackLength = textViewTrackLength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleShufflePlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleShufflePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_article_shuffle_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleShufflePlayBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the one that was not found.
    int id;
    // Each lookup overwrites id before searching and a null stops the chain, so if both are absent
    // the message names text_view_shuffle_play, since it is checked first.
    missingId: {
      id = R.id.text_view_shuffle_play;
      TextView textViewShufflePlay = ViewBindings.findChildViewById(rootView, id);
      if (textViewShufflePlay == null) {
        break missingId;
      }

      id = R.id.text_view_track_length;
      TextView textViewTrackLength = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrackLength == null) {
        break missingId;
      }

      // Reached only when both children were found; a root other than ConstraintLayout makes this
      // cast throw.
      return new ItemArticleShufflePlayBinding((ConstraintLayout) rootView, textViewShufflePlay,
          textViewTrackLength);
    }
    // Turns the int id into a name such as package:id/text_view_track_length for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
