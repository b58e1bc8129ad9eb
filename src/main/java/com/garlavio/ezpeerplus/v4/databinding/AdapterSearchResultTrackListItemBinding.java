/*
 * Binds the layout adapter_search_result_track_list_item: a ConstraintLayout root with a play
 * button, an overlay image, a list image, an info container and four text views. The inflate
 * overloads build the tree and pass its root to bind. bind resolves the eight children by id in a
 * fixed order, then casts the root and returns a holder whose fields are all non-null. If a child
 * is missing, it throws a NullPointerException naming that child's id.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdapterSearchResultTrackListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  @NonNull
  public final ImageButton imageButtonPlay;

  @NonNull
  public final ImageView imageViewOfficialOverlay;

  @NonNull
  public final ShapeableImageView imageViewTrackList;

  @NonNull
  public final LinearLayout linearLayoutTrackListInfo;

  @NonNull
  public final TextView textViewSongOne;

  /**
   * Fields, parameters and lookups follow the order one, three, two rather than numeric order, so
   * textViewSongThree comes before textViewSongTwo.
   */
  @NonNull
  public final TextView textViewSongThree;

  @NonNull
  public final TextView textViewSongTwo;

  @NonNull
  public final TextView textViewTrackListName;

  /**
   * Arguments are positional in the order one, three, two for the song text views. Swapping
   * textViewSongThree and textViewSongTwo compiles fine, because both are TextView, but wires the
   * wrong views.
   */
  public AdapterSearchResultTrackListItemBinding(
      @NonNull ConstraintLayout rootConstraintLayout, @NonNull ImageButton imageButtonPlay,
      @NonNull ImageView imageViewOfficialOverlay, @NonNull ShapeableImageView imageViewTrackList,
      @NonNull LinearLayout linearLayoutTrackListInfo, @NonNull TextView textViewSongOne,
      @NonNull TextView textViewSongThree, @NonNull TextView textViewSongTwo,
      @NonNull TextView textViewTrackListName) {
    this.rootConstraintLayout = rootConstraintLayout;
    this.imageButtonPlay = imageButtonPlay;
    this.imageViewOfficialOverlay = imageViewOfficialOverlay;
    this.imageViewTrackList = imageViewTrackList;
    this.linearLayoutTrackListInfo = linearLayoutTrackListInfo;
    this.textViewSongOne = textViewSongOne;
    this.textViewSongThree = textViewSongThree;
    this.textViewSongTwo = textViewSongTwo;
    this.textViewTrackListName = textViewTrackListName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootConstraintLayout;
  }

  @NonNull
  public static AdapterSearchResultTrackListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSearchResultTrackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's own root and not the parent; the parent
    // still supplies layout params. attachToParent true requires a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.adapter_search_result_track_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSearchResultTrackListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break leaves id set to the lookup that failed. For example, if image_button_play is
    // absent, none of the other seven children are searched.
    missingId: {
      id = R.id.image_button_play;
      ImageButton imageButtonPlay = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPlay == null) {
        break missingId;
      }

      id = R.id.image_view_official_overlay;
      ImageView imageViewOfficialOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOfficialOverlay == null) {
        break missingId;
      }

      id = R.id.image_view_track_list;
      ShapeableImageView imageViewTrackList = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTrackList == null) {
        break missingId;
      }

      id = R.id.linear_layout_track_list_info;
      LinearLayout linearLayoutTrackListInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTrackListInfo == null) {
        break missingId;
      }

      id = R.id.text_view_song_one;
      TextView textViewSongOne = ViewBindings.findChildViewById(rootView, id);
      if (textViewSongOne == null) {
        break missingId;
      }

      id = R.id.text_view_song_three;
      TextView textViewSongThree = ViewBindings.findChildViewById(rootView, id);
      if (textViewSongThree == null) {
        break missingId;
      }

      id = R.id.text_view_song_two;
      TextView textViewSongTwo = ViewBindings.findChildViewById(rootView, id);
      if (textViewSongTwo == null) {
        break missingId;
      }

      id = R.id.text_view_track_list_name;
      TextView textViewTrackListName = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrackListName == null) {
        break missingId;
      }

      // The root cast runs only after all eight children are found and throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new AdapterSearchResultTrackListItemBinding((ConstraintLayout) rootView,
          imageButtonPlay, imageViewOfficialOverlay, imageViewTrackList, linearLayoutTrackListInfo,
          textViewSongOne, textViewSongThree, textViewSongTwo, textViewTrackListName);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
