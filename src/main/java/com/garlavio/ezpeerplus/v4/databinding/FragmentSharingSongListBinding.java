/*
 * Binds the views of the fragment_sharing_song_list layout into one object whose eighteen final
 * fields give typed access to the root ConstraintLayout and seventeen views inside it, among them
 * two EditText fields, a cover image and a toolbar. Either inflate overload builds the view tree
 * and hands its root to bind. bind looks up each required child by id and calls the constructor
 * only when all of them are found. A missing child stops binding with a NullPointerException
 * naming its resource, so bind never returns a binding with a null field.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Fields are set once in the constructor and never reassigned; when built through bind, each holds
 * a view found in the same inflated tree.
 */
public final class FragmentSharingSongListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewCover;

  @NonNull
  public final TextView nextStep;

  @NonNull
  public final EditText songIntroText;

  @NonNull
  public final TextView songIntroTextCount;

  @NonNull
  public final EditText songListName;

  @NonNull
  public final TextView songListNameCount;

  /**
   * Typed as plain View, so bind stores the lookup result without a cast; the other divider fields
   * work the same way.
   */
  @NonNull
  public final View songListNameCountDivider;

  @NonNull
  public final TextView songListTag;

  @NonNull
  public final TextView songListTitle;

  @NonNull
  public final RelativeLayout tabLayout;

  @NonNull
  public final TextView tagTitle;

  @NonNull
  public final View tagTitleDivider;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarDivider;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView uploadSongCover;

  /**
   * Stores the given views as they are and does no lookup or null check itself; the non-null
   * guarantee comes from bind, which is the path both inflate methods take.
   */
  public FragmentSharingSongListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageViewCover, @NonNull TextView nextStep,
      @NonNull EditText songIntroText, @NonNull TextView songIntroTextCount,
      @NonNull EditText songListName, @NonNull TextView songListNameCount,
      @NonNull View songListNameCountDivider, @NonNull TextView songListTag,
      @NonNull TextView songListTitle, @NonNull RelativeLayout tabLayout,
      @NonNull TextView tagTitle, @NonNull View tagTitleDivider, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull View toolbarDivider, @NonNull TextView toolbarTitle,
      @NonNull TextView uploadSongCover) {
    this.rootView = rootView;
    this.imageViewCover = imageViewCover;
    this.nextStep = nextStep;
    this.songIntroText = songIntroText;
    this.songIntroTextCount = songIntroTextCount;
    this.songListName = songListName;
    this.songListNameCount = songListNameCount;
    this.songListNameCountDivider = songListNameCountDivider;
    this.songListTag = songListTag;
    this.songListTitle = songListTitle;
    this.tabLayout = tabLayout;
    this.tagTitle = tagTitle;
    this.tagTitleDivider = tagTitleDivider;
    this.title = title;
    this.toolbar = toolbar;
    this.toolbarDivider = toolbarDivider;
    this.toolbarTitle = toolbarTitle;
    this.uploadSongCover = uploadSongCover;
  }

  /**
   * Returns the same view bind received, typed as ConstraintLayout so callers can use it as one
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharingSongListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the root is inflated without parent
    // layout parameters and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharingSongListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false: the parent only supplies layout parameters for the root,
    // and attaching is done separately below, so inflate returns the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.fragment_sharing_song_list, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root as the layout's top view, which bind needs; this step
      // needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharingSongListBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was not found.
    int id;
    // The labeled block gives failures a single exit: any break skips the constructor call and
    // falls through to the exception after the block.
    missingId: {
      id = R.id.image_view_cover;
      // findChildViewById searches the views beneath rootView; the cast throws ClassCastException
      // if the view with this id is not a ShapeableImageView.
      ShapeableImageView imageViewCover = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewCover == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first miss; if both next_step and title were
      // absent, only next_step would be reported, because its lookup comes first.
      id = R.id.next_step;
      TextView nextStep = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      id = R.id.song_intro_text;
      EditText songIntroText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (songIntroText == null) {
        break missingId;
      }

      id = R.id.song_intro_text_count;
      TextView songIntroTextCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (songIntroTextCount == null) {
        break missingId;
      }

      id = R.id.song_list_name;
      EditText songListName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (songListName == null) {
        break missingId;
      }

      id = R.id.song_list_name_count;
      TextView songListNameCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (songListNameCount == null) {
        break missingId;
      }

      id = R.id.song_list_name_count_divider;
      View songListNameCountDivider = ViewBindings.findChildViewById(rootView, id);
      if (songListNameCountDivider == null) {
        break missingId;
      }

      id = R.id.song_list_tag;
      TextView songListTag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (songListTag == null) {
        break missingId;
      }

      id = R.id.song_list_title;
      TextView songListTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (songListTitle == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      RelativeLayout tabLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tag_title;
      TextView tagTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tagTitle == null) {
        break missingId;
      }

      id = R.id.tag_title_divider;
      View tagTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (tagTitleDivider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_divider;
      View toolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDivider == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.upload_song_cover;
      TextView uploadSongCover = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (uploadSongCover == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new FragmentSharingSongListBinding((ConstraintLayout) rootView, imageViewCover,
          nextStep, songIntroText, songIntroTextCount, songListName, songListNameCount,
          songListNameCountDivider, songListTag, songListTitle, tabLayout, tagTitle,
          tagTitleDivider, title, toolbar, toolbarDivider, toolbarTitle, uploadSongCover);
    }
    // getResourceName turns the int id into its full resource name, of the form
    // package:type/entry, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
