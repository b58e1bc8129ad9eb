/*
 * Holds typed references to the views of the fragment_songs_list screen: app bar, collapsing
 * header, cover images, action buttons, counters, a Compose host, a message area, a progress bar
 * and a RecyclerView, under a CoordinatorLayout root. inflate builds the tree without attaching it
 * through LayoutInflater, adds it to the parent itself if asked, then hands it to bind. bind looks
 * up each view by id, one after another, and either returns a binding whose fields are all
 * non-null or throws naming the first id it could not find. Fields are public and final, so
 * callers read the views directly but cannot replace them.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentSongsListBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView addPlaylistBtn;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapseBar;

  /**
   * The binding only holds this Compose host view and sets no content on it.
   */
  @NonNull
  public final ComposeView composeViewArtist;

  /**
   * The same object as rootView, because bind takes it from a cast of the root instead of an id
   * lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final ShapeableImageView expertAvator;

  @NonNull
  public final TextView expertName;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView intro;

  @NonNull
  public final ImageView introDivider;

  @NonNull
  public final ShapeableImageView listCover;

  @NonNull
  public final ShapeableImageView listCoverMask;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final FloatingActionButton playBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final ImageView shuffleBtn;

  @NonNull
  public final TextView songAmount;

  @NonNull
  public final TextView songTime;

  /**
   * Stores the arguments as given without checking them, so the non-null guarantee holds only for
   * instances that bind builds.
   */
  public FragmentSongsListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView addPlaylistBtn, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapseBar, @NonNull ComposeView composeViewArtist,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView divider,
      @NonNull ShapeableImageView expertAvator, @NonNull TextView expertName,
      @NonNull FloatingActionButton fab, @NonNull ConstraintLayout header, @NonNull TextView intro,
      @NonNull ImageView introDivider, @NonNull ShapeableImageView listCover,
      @NonNull ShapeableImageView listCoverMask, @NonNull TextView message,
      @NonNull LinearLayout messageLayout, @NonNull FloatingActionButton playBtn,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recycler, @NonNull ImageView shareBtn,
      @NonNull ImageView shuffleBtn, @NonNull TextView songAmount, @NonNull TextView songTime) {
    this.rootView = rootView;
    this.addPlaylistBtn = addPlaylistBtn;
    this.appBar = appBar;
    this.collapseBar = collapseBar;
    this.composeViewArtist = composeViewArtist;
    this.coordinatorLayout = coordinatorLayout;
    this.divider = divider;
    this.expertAvator = expertAvator;
    this.expertName = expertName;
    this.fab = fab;
    this.header = header;
    this.intro = intro;
    this.introDivider = introDivider;
    this.listCover = listCover;
    this.listCoverMask = listCoverMask;
    this.message = message;
    this.messageLayout = messageLayout;
    this.playBtn = playBtn;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.shareBtn = shareBtn;
    this.shuffleBtn = shuffleBtn;
    this.songAmount = songAmount;
    this.songTime = songTime;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout type itself, narrowing the plain View that ViewBinding
    // declares, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentSongsListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no parent-derived layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSongsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent only supplies layout params, and attaching is
    // done separately by addView.
    View root = inflater.inflate(R.layout.fragment_songs_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSongsListBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id still set to the id that failed. For example, if the
    // tree has add_playlist_btn and app_bar but not collapse_bar, the third lookup returns null,
    // the break skips every later lookup and the cast of the root, and the message names
    // collapse_bar.
    missingId: {
      id = R.id.add_playlist_btn;
      ImageView addPlaylistBtn = ViewBindings.findChildViewById(rootView, id);
      if (addPlaylistBtn == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapse_bar;
      CollapsingToolbarLayout collapseBar = ViewBindings.findChildViewById(rootView, id);
      if (collapseBar == null) {
        break missingId;
      }

      id = R.id.compose_view_artist;
      ComposeView composeViewArtist = ViewBindings.findChildViewById(rootView, id);
      if (composeViewArtist == null) {
        break missingId;
      }

      // Cast after the first four lookups, so a missing view among those four is reported before a
      // root of the wrong type raises ClassCastException here.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.expert_avator;
      ShapeableImageView expertAvator = ViewBindings.findChildViewById(rootView, id);
      if (expertAvator == null) {
        break missingId;
      }

      id = R.id.expert_name;
      TextView expertName = ViewBindings.findChildViewById(rootView, id);
      if (expertName == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.intro;
      TextView intro = ViewBindings.findChildViewById(rootView, id);
      if (intro == null) {
        break missingId;
      }

      id = R.id.intro_divider;
      ImageView introDivider = ViewBindings.findChildViewById(rootView, id);
      if (introDivider == null) {
        break missingId;
      }

      id = R.id.list_cover;
      ShapeableImageView listCover = ViewBindings.findChildViewById(rootView, id);
      if (listCover == null) {
        break missingId;
      }

      id = R.id.list_cover_mask;
      ShapeableImageView listCoverMask = ViewBindings.findChildViewById(rootView, id);
      if (listCoverMask == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_layout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.play_btn;
      FloatingActionButton playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.share_btn;
      ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.shuffle_btn;
      ImageView shuffleBtn = ViewBindings.findChildViewById(rootView, id);
      if (shuffleBtn == null) {
        break missingId;
      }

      id = R.id.song_amount;
      TextView songAmount = ViewBindings.findChildViewById(rootView, id);
      if (songAmount == null) {
        break missingId;
      }

      id = R.id.song_time;
      TextView songTime = ViewBindings.findChildViewById(rootView, id);
      if (songTime == null) {
        break missingId;
      }

      // rootView is cast again here, so the rootView and coordinatorLayout fields end up as the
      // same object.
      return new FragmentSongsListBinding((CoordinatorLayout) rootView, addPlaylistBtn, appBar,
          collapseBar, composeViewArtist, coordinatorLayout, divider, expertAvator, expertName, fab,
          header, intro, introDivider, listCover, listCoverMask, message, messageLayout, playBtn,
          progressBar, recycler, shareBtn, shuffleBtn, songAmount, songTime);
    }
    // getResourceName gives the full package:type/entry name, so the message shows the id's name
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
