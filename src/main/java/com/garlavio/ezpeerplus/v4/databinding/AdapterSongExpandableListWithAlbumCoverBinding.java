/*
 * Holds a song-row layout that has an album thumbnail, with direct references to its root
 * LinearLayout and ten child views, so list code can reach them without looking them up again.
 * Both inflate overloads load the layout resource and pass the new view to bind. bind looks up
 * each required child by ID in a fixed order and calls the constructor only when every lookup
 * succeeds. A missing child stops binding with a NullPointerException that names its ID, so a
 * returned instance never holds a null view.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Every view field is final and set once in the constructor. The guarantee that none is null comes
 * from bind, not from this class itself.
 */
public final class AdapterSongExpandableListWithAlbumCoverBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView auth;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView downloadStatus;

  @NonNull
  public final ImageView imageViewAlbumThumb;

  @NonNull
  public final ImageButton quickMenuBtn;

  @NonNull
  public final TextView rank;

  @NonNull
  public final TextView singerName;

  @NonNull
  public final LinearLayout songListContent;

  @NonNull
  public final TextView songName;

  @NonNull
  public final TextView textViewLossLessHint;

  /**
   * Stores the views as given, with no checks. Code that calls this directly instead of bind must
   * supply non-null views itself.
   */
  public AdapterSongExpandableListWithAlbumCoverBinding(@NonNull LinearLayout rootView,
      @NonNull TextView auth, @NonNull CheckBox checkbox, @NonNull TextView downloadStatus,
      @NonNull ImageView imageViewAlbumThumb, @NonNull ImageButton quickMenuBtn,
      @NonNull TextView rank, @NonNull TextView singerName,
      @NonNull LinearLayout songListContent, @NonNull TextView songName,
      @NonNull TextView textViewLossLessHint) {
    this.rootView = rootView;
    this.auth = auth;
    this.checkbox = checkbox;
    this.downloadStatus = downloadStatus;
    this.imageViewAlbumThumb = imageViewAlbumThumb;
    this.quickMenuBtn = quickMenuBtn;
    this.rank = rank;
    this.singerName = singerName;
    this.songListContent = songListContent;
    this.songName = songName;
    this.textViewLossLessHint = textViewLossLessHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSongExpandableListWithAlbumCoverBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSongExpandableListWithAlbumCoverBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false lets the inflater create layout parameters
    // suited to that parent without adding the view yet. Adding happens below, and only on
    // request.
    View root = inflater.inflate(R.layout.adapter_song_expandable_list_with_album_cover, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSongExpandableListWithAlbumCoverBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so after a break the variable names exactly the absent
    // view. For example, if auth is found but checkbox is not, id equals R.id.checkbox when the
    // block is left.
    missingId: {
      id = R.id.auth;
      // findChildViewById returns null when no view below rootView carries the ID. That null is
      // the only way out of the block before construction.
      TextView auth = ViewBindings.findChildViewById(rootView, id);
      if (auth == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.downloadStatus;
      TextView downloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatus == null) {
        break missingId;
      }

      id = R.id.image_view_album_thumb;
      ImageView imageViewAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAlbumThumb == null) {
        break missingId;
      }

      id = R.id.quickMenuBtn;
      ImageButton quickMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (quickMenuBtn == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.singerName;
      TextView singerName = ViewBindings.findChildViewById(rootView, id);
      if (singerName == null) {
        break missingId;
      }

      id = R.id.song_list_content;
      LinearLayout songListContent = ViewBindings.findChildViewById(rootView, id);
      if (songListContent == null) {
        break missingId;
      }

      id = R.id.songName;
      TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      id = R.id.text_view_loss_less_hint;
      TextView textViewLossLessHint = ViewBindings.findChildViewById(rootView, id);
      if (textViewLossLessHint == null) {
        break missingId;
      }

      // Reached only after all ten lookups have succeeded. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new AdapterSongExpandableListWithAlbumCoverBinding((LinearLayout) rootView, auth,
          checkbox, downloadStatus, imageViewAlbumThumb, quickMenuBtn, rank, singerName,
          songListContent, songName, textViewLossLessHint);
    }
    // getResourceName turns the numeric ID into its readable "package:type/entry" name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
