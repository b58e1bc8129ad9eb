/*
 * Wraps the views of the header_for_navigation_drawer_list layout in one object, so callers can
 * reach each child through a typed final field instead of repeated findViewById calls. Control
 * runs from either inflate overload, through bind, to the constructor. bind looks up 58 child ids
 * in a fixed order and stops at the first one it cannot find, throwing a NullPointerException that
 * names that id. The constructor stores the found views without checks, and getRoot hands back the
 * root LinearLayout. No state changes after construction, so one binding stays tied to the single
 * view tree it was built from.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Every field is a final reference fixed at construction, and the class keeps no other state.
 * Setting text, visibility or click listeners through a field therefore acts directly on the live
 * view, not on a copy held here.
 */
public final class HeaderForNavigationDrawerListBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout before storing it here. The layout's root must
   * therefore be a LinearLayout, or binding fails with a ClassCastException after every child
   * lookup has already succeeded.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView actionView;

  @NonNull
  public final ImageView addNewList;

  /**
   * allSongs, allSongsArrow, allSongsNum and allSongsText share a prefix, but bind looks each one
   * up separately. Removing any single one of them from the layout makes the whole bind fail, even
   * if the others remain. The same holds for the other prefixed sets.
   */
  @NonNull
  public final RelativeLayout allSongs;

  @NonNull
  public final ImageView allSongsArrow;

  @NonNull
  public final TextView allSongsNum;

  @NonNull
  public final TextView allSongsText;

  @NonNull
  public final RelativeLayout artist;

  @NonNull
  public final ImageView artistArrow;

  @NonNull
  public final TextView artistNum;

  @NonNull
  public final TextView artistText;

  @NonNull
  public final RelativeLayout collected;

  @NonNull
  public final ImageView collectedArrow;

  @NonNull
  public final TextView collectedNum;

  @NonNull
  public final TextView collectedText;

  /**
   * The downloadedPodcast set has no Text field, unlike downloadedSong below it. Code that treats
   * the prefixed sets alike cannot expect a downloadedPodcastText member.
   */
  @NonNull
  public final RelativeLayout downloadedPodcast;

  @NonNull
  public final ImageView downloadedPodcastArrow;

  @NonNull
  public final TextView downloadedPodcastNum;

  @NonNull
  public final RelativeLayout downloadedSong;

  @NonNull
  public final ImageView downloadedSongArrow;

  @NonNull
  public final TextView downloadedSongNum;

  @NonNull
  public final TextView downloadedSongText;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final RelativeLayout favorite;

  @NonNull
  public final ImageView favoriteArrow;

  @NonNull
  public final TextView favoriteNum;

  @NonNull
  public final TextView favoriteText;

  @NonNull
  public final TextView get;

  /**
   * The layout id behind this field is image_view_avatar, not a camel-case name. Search the layout
   * XML for that spelling when changing it.
   */
  @NonNull
  public final ShapeableImageView imageViewAvatar;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final TextView loginActionView;

  @NonNull
  public final TextView memberCenter;

  /**
   * Typed as plain View, so bind accepts any view class under this id. Callers get only View
   * methods and must cast themselves for anything more specific.
   */
  @NonNull
  public final View memberCenterLayout;

  /**
   * The mostPlay and recentPlay sets have no Num field, unlike allSongs or favorite. Updating
   * counts across all sets has to skip these two.
   */
  @NonNull
  public final RelativeLayout mostPlay;

  @NonNull
  public final ImageView mostPlayArrow;

  @NonNull
  public final TextView mostPlayText;

  @NonNull
  public final TextView musicList;

  @NonNull
  public final RelativeLayout myMusicLayout;

  @NonNull
  public final RelativeLayout myPodcast;

  @NonNull
  public final ImageView myPodcastArrow;

  @NonNull
  public final RelativeLayout myPodcastLayout;

  @NonNull
  public final TextView myPodcastText;

  @NonNull
  public final ShapeableImageView paymentIcon;

  /**
   * Declared as ShapeableImageView even though its name ends in Layout. The view under this id
   * must be that class or a subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ShapeableImageView profileLayout;

  @NonNull
  public final RelativeLayout radio;

  @NonNull
  public final ImageView radioArrow;

  @NonNull
  public final TextView radioNum;

  @NonNull
  public final TextView radioText;

  @NonNull
  public final RelativeLayout recentPlay;

  @NonNull
  public final ImageView recentPlayArrow;

  @NonNull
  public final TextView recentPlayText;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final RelativeLayout sharedMusicList;

  @NonNull
  public final ImageView sharedMusicListArrow;

  @NonNull
  public final TextView sharedMusicListNum;

  @NonNull
  public final TextView sharedMusicListText;

  @NonNull
  public final LinearLayout syncLayout;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView upload;

  public HeaderForNavigationDrawerListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionView, @NonNull ImageView addNewList,
      @NonNull RelativeLayout allSongs, @NonNull ImageView allSongsArrow,
      @NonNull TextView allSongsNum, @NonNull TextView allSongsText,
      @NonNull RelativeLayout artist, @NonNull ImageView artistArrow, @NonNull TextView artistNum,
      @NonNull TextView artistText, @NonNull RelativeLayout collected,
      @NonNull ImageView collectedArrow, @NonNull TextView collectedNum,
      @NonNull TextView collectedText, @NonNull RelativeLayout downloadedPodcast,
      @NonNull ImageView downloadedPodcastArrow, @NonNull TextView downloadedPodcastNum,
      @NonNull RelativeLayout downloadedSong, @NonNull ImageView downloadedSongArrow,
      @NonNull TextView downloadedSongNum, @NonNull TextView downloadedSongText,
      @NonNull ImageView edit, @NonNull RelativeLayout favorite, @NonNull ImageView favoriteArrow,
      @NonNull TextView favoriteNum, @NonNull TextView favoriteText, @NonNull TextView get,
      @NonNull ShapeableImageView imageViewAvatar, @NonNull TextView infoView,
      @NonNull TextView loginActionView, @NonNull TextView memberCenter,
      @NonNull View memberCenterLayout, @NonNull RelativeLayout mostPlay,
      @NonNull ImageView mostPlayArrow, @NonNull TextView mostPlayText, @NonNull TextView musicList,
      @NonNull RelativeLayout myMusicLayout, @NonNull RelativeLayout myPodcast,
      @NonNull ImageView myPodcastArrow, @NonNull RelativeLayout myPodcastLayout,
      @NonNull TextView myPodcastText, @NonNull ShapeableImageView paymentIcon,
      @NonNull ShapeableImageView profileLayout, @NonNull RelativeLayout radio,
      @NonNull ImageView radioArrow, @NonNull TextView radioNum, @NonNull TextView radioText,
      @NonNull RelativeLayout recentPlay, @NonNull ImageView recentPlayArrow,
      @NonNull TextView recentPlayText, @NonNull ImageView setting,
      @NonNull RelativeLayout sharedMusicList, @NonNull ImageView sharedMusicListArrow,
      @NonNull TextView sharedMusicListNum, @NonNull TextView sharedMusicListText,
      @NonNull LinearLayout syncLayout, @NonNull LinearLayout textLayout,
      @NonNull TextView upload) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.addNewList = addNewList;
    this.allSongs = allSongs;
    this.allSongsArrow = allSongsArrow;
    this.allSongsNum = allSongsNum;
    this.allSongsText = allSongsText;
    this.artist = artist;
    this.artistArrow = artistArrow;
    this.artistNum = artistNum;
    this.artistText = artistText;
    this.collected = collected;
    this.collectedArrow = collectedArrow;
    this.collectedNum = collectedNum;
    this.collectedText = collectedText;
    this.downloadedPodcast = downloadedPodcast;
    this.downloadedPodcastArrow = downloadedPodcastArrow;
    this.downloadedPodcastNum = downloadedPodcastNum;
    this.downloadedSong = downloadedSong;
    this.downloadedSongArrow = downloadedSongArrow;
    this.downloadedSongNum = downloadedSongNum;
    this.downloadedSongText = downloadedSongText;
    this.edit = edit;
    this.favorite = favorite;
    this.favoriteArrow = favoriteArrow;
    this.favoriteNum = favoriteNum;
    this.favoriteText = favoriteText;
    this.get = get;
    this.imageViewAvatar = imageViewAvatar;
    this.infoView = infoView;
    this.loginActionView = loginActionView;
    this.memberCenter = memberCenter;
    this.memberCenterLayout = memberCenterLayout;
    this.mostPlay = mostPlay;
    this.mostPlayArrow = mostPlayArrow;
    this.mostPlayText = mostPlayText;
    this.musicList = musicList;
    this.myMusicLayout = myMusicLayout;
    this.myPodcast = myPodcast;
    this.myPodcastArrow = myPodcastArrow;
    this.myPodcastLayout = myPodcastLayout;
    this.myPodcastText = myPodcastText;
    this.paymentIcon = paymentIcon;
    this.profileLayout = profileLayout;
    this.radio = radio;
    this.radioArrow = radioArrow;
    this.radioNum = radioNum;
    this.radioText = radioText;
    this.recentPlay = recentPlay;
    this.recentPlayArrow = recentPlayArrow;
    this.recentPlayText = recentPlayText;
    this.setting = setting;
    this.sharedMusicList = sharedMusicList;
    this.sharedMusicListArrow = sharedMusicListArrow;
    this.sharedMusicListNum = sharedMusicListNum;
    this.sharedMusicListText = sharedMusicListText;
    this.syncLayout = syncLayout;
    this.textLayout = textLayout;
    this.upload = upload;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower return type LinearLayout, so callers can use
   * LinearLayout methods without a cast. It returns the same object that was passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach. Without a parent, LayoutInflater cannot turn the
   * root's layout_ attributes into LayoutParams. The returned root has none until the caller adds
   * it to a container.
   */
  @NonNull
  public static HeaderForNavigationDrawerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is used only to build the root's LayoutParams, unless attachToParent is
   * true. In that case the root is also appended as the parent's last child. A null parent
   * together with attachToParent true throws a NullPointerException at addView.
   */
  @NonNull
  public static HeaderForNavigationDrawerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here. With true, inflate would return the parent instead of
    // the inflated root, so bind would search the wrong tree and cast the parent to LinearLayout.
    // Attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.header_for_navigation_drawer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds to a view tree that already exists, for example one inflated elsewhere or restored by a
   * container. Each lookup goes through ViewBindings.findChildViewById, which returns null rather
   * than throwing when an id is absent. Each result is assigned to a typed local, so an id that
   * resolves to the wrong view class fails with a ClassCastException, not the missing-id error.
   */
  @NonNull
  public static HeaderForNavigationDrawerListBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that the id of the lookup that broke out is still
    // available after the break.
    int id;
    // Every failed lookup jumps past the end of this block, so the return inside it runs only when
    // all 58 lookups have found a view. Any other path falls through to the exception below.
    missingId: {
      // Ids are checked in this fixed order, so only the first missing one is reported. If both
      // edit and setting were absent, the message would name edit, because its lookup comes
      // earlier. Fixing it would then reveal setting on the next run.
      id = R.id.actionView;
      TextView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.addNewList;
      ImageView addNewList = ViewBindings.findChildViewById(rootView, id);
      if (addNewList == null) {
        break missingId;
      }

      id = R.id.allSongs;
      RelativeLayout allSongs = ViewBindings.findChildViewById(rootView, id);
      if (allSongs == null) {
        break missingId;
      }

      id = R.id.allSongsArrow;
      ImageView allSongsArrow = ViewBindings.findChildViewById(rootView, id);
      if (allSongsArrow == null) {
        break missingId;
      }

      id = R.id.allSongsNum;
      TextView allSongsNum = ViewBindings.findChildViewById(rootView, id);
      if (allSongsNum == null) {
        break missingId;
      }

      id = R.id.allSongsText;
      TextView allSongsText = ViewBindings.findChildViewById(rootView, id);
      if (allSongsText == null) {
        break missingId;
      }

      id = R.id.artist;
      RelativeLayout artist = ViewBindings.findChildViewById(rootView, id);
      if (artist == null) {
        break missingId;
      }

      id = R.id.artistArrow;
      ImageView artistArrow = ViewBindings.findChildViewById(rootView, id);
      if (artistArrow == null) {
        break missingId;
      }

      id = R.id.artistNum;
      TextView artistNum = ViewBindings.findChildViewById(rootView, id);
      if (artistNum == null) {
        break missingId;
      }

      id = R.id.artistText;
      TextView artistText = ViewBindings.findChildViewById(rootView, id);
      if (artistText == null) {
        break missingId;
      }

      id = R.id.collected;
      RelativeLayout collected = ViewBindings.findChildViewById(rootView, id);
      if (collected == null) {
        break missingId;
      }

      id = R.id.collectedArrow;
      ImageView collectedArrow = ViewBindings.findChildViewById(rootView, id);
      if (collectedArrow == null) {
        break missingId;
      }

      id = R.id.collectedNum;
      TextView collectedNum = ViewBindings.findChildViewById(rootView, id);
      if (collectedNum == null) {
        break missingId;
      }

      id = R.id.collectedText;
      TextView collectedText = ViewBindings.findChildViewById(rootView, id);
      if (collectedText == null) {
        break missingId;
      }

      id = R.id.downloadedPodcast;
      RelativeLayout downloadedPodcast = ViewBindings.findChildViewById(rootView, id);
      if (downloadedPodcast == null) {
        break missingId;
      }

      id = R.id.downloadedPodcastArrow;
      ImageView downloadedPodcastArrow = ViewBindings.findChildViewById(rootView, id);
      if (downloadedPodcastArrow == null) {
        break missingId;
      }

      id = R.id.downloadedPodcastNum;
      TextView downloadedPodcastNum = ViewBindings.findChildViewById(rootView, id);
      if (downloadedPodcastNum == null) {
        break missingId;
      }

      id = R.id.downloadedSong;
      RelativeLayout downloadedSong = ViewBindings.findChildViewById(rootView, id);
      if (downloadedSong == null) {
        break missingId;
      }

      id = R.id.downloadedSongArrow;
      ImageView downloadedSongArrow = ViewBindings.findChildViewById(rootView, id);
      if (downloadedSongArrow == null) {
        break missingId;
      }

      id = R.id.downloadedSongNum;
      TextView downloadedSongNum = ViewBindings.findChildViewById(rootView, id);
      if (downloadedSongNum == null) {
        break missingId;
      }

      id = R.id.downloadedSongText;
      TextView downloadedSongText = ViewBindings.findChildViewById(rootView, id);
      if (downloadedSongText == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.favorite;
      RelativeLayout favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.favoriteArrow;
      ImageView favoriteArrow = ViewBindings.findChildViewById(rootView, id);
      if (favoriteArrow == null) {
        break missingId;
      }

      id = R.id.favoriteNum;
      TextView favoriteNum = ViewBindings.findChildViewById(rootView, id);
      if (favoriteNum == null) {
        break missingId;
      }

      id = R.id.favoriteText;
      TextView favoriteText = ViewBindings.findChildViewById(rootView, id);
      if (favoriteText == null) {
        break missingId;
      }

      id = R.id.get;
      TextView get = ViewBindings.findChildViewById(rootView, id);
      if (get == null) {
        break missingId;
      }

      // The resource id uses underscores while the local and field use camel case. This lookup is
      // the one place tying the field to the XML name.
      id = R.id.image_view_avatar;
      ShapeableImageView imageViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAvatar == null) {
        break missingId;
      }

      id = R.id.infoView;
      TextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.loginActionView;
      TextView loginActionView = ViewBindings.findChildViewById(rootView, id);
      if (loginActionView == null) {
        break missingId;
      }

      id = R.id.memberCenter;
      TextView memberCenter = ViewBindings.findChildViewById(rootView, id);
      if (memberCenter == null) {
        break missingId;
      }

      id = R.id.memberCenterLayout;
      // No narrowing type is required here, so any view class with this id satisfies the lookup.
      View memberCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberCenterLayout == null) {
        break missingId;
      }

      id = R.id.mostPlay;
      RelativeLayout mostPlay = ViewBindings.findChildViewById(rootView, id);
      if (mostPlay == null) {
        break missingId;
      }

      id = R.id.mostPlayArrow;
      ImageView mostPlayArrow = ViewBindings.findChildViewById(rootView, id);
      if (mostPlayArrow == null) {
        break missingId;
      }

      id = R.id.mostPlayText;
      TextView mostPlayText = ViewBindings.findChildViewById(rootView, id);
      if (mostPlayText == null) {
        break missingId;
      }

      id = R.id.musicList;
      TextView musicList = ViewBindings.findChildViewById(rootView, id);
      if (musicList == null) {
        break missingId;
      }

      id = R.id.myMusicLayout;
      RelativeLayout myMusicLayout = ViewBindings.findChildViewById(rootView, id);
      if (myMusicLayout == null) {
        break missingId;
      }

      id = R.id.myPodcast;
      RelativeLayout myPodcast = ViewBindings.findChildViewById(rootView, id);
      if (myPodcast == null) {
        break missingId;
      }

      id = R.id.myPodcastArrow;
      ImageView myPodcastArrow = ViewBindings.findChildViewById(rootView, id);
      if (myPodcastArrow == null) {
        break missingId;
      }

      id = R.id.myPodcastLayout;
      RelativeLayout myPodcastLayout = ViewBindings.findChildViewById(rootView, id);
      if (myPodcastLayout == null) {
        break missingId;
      }

      id = R.id.myPodcastText;
      TextView myPodcastText = ViewBindings.findChildViewById(rootView, id);
      if (myPodcastText == null) {
        break missingId;
      }

      id = R.id.paymentIcon;
      ShapeableImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      // An id that matches a view which is not a ShapeableImageView passes the null check, but the
      // assignment to this typed local throws a ClassCastException.
      ShapeableImageView profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.radio;
      RelativeLayout radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.radioArrow;
      ImageView radioArrow = ViewBindings.findChildViewById(rootView, id);
      if (radioArrow == null) {
        break missingId;
      }

      id = R.id.radioNum;
      TextView radioNum = ViewBindings.findChildViewById(rootView, id);
      if (radioNum == null) {
        break missingId;
      }

      id = R.id.radioText;
      TextView radioText = ViewBindings.findChildViewById(rootView, id);
      if (radioText == null) {
        break missingId;
      }

      id = R.id.recentPlay;
      RelativeLayout recentPlay = ViewBindings.findChildViewById(rootView, id);
      if (recentPlay == null) {
        break missingId;
      }

      id = R.id.recentPlayArrow;
      ImageView recentPlayArrow = ViewBindings.findChildViewById(rootView, id);
      if (recentPlayArrow == null) {
        break missingId;
      }

      id = R.id.recentPlayText;
      TextView recentPlayText = ViewBindings.findChildViewById(rootView, id);
      if (recentPlayText == null) {
        break missingId;
      }

      id = R.id.setting;
      ImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.sharedMusicList;
      RelativeLayout sharedMusicList = ViewBindings.findChildViewById(rootView, id);
      if (sharedMusicList == null) {
        break missingId;
      }

      id = R.id.sharedMusicListArrow;
      ImageView sharedMusicListArrow = ViewBindings.findChildViewById(rootView, id);
      if (sharedMusicListArrow == null) {
        break missingId;
      }

      id = R.id.sharedMusicListNum;
      TextView sharedMusicListNum = ViewBindings.findChildViewById(rootView, id);
      if (sharedMusicListNum == null) {
        break missingId;
      }

      id = R.id.sharedMusicListText;
      TextView sharedMusicListText = ViewBindings.findChildViewById(rootView, id);
      if (sharedMusicListText == null) {
        break missingId;
      }

      id = R.id.syncLayout;
      // syncLayout and textLayout must be LinearLayouts in the XML. Changing either to another
      // container type requires changing the field type as well.
      LinearLayout syncLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncLayout == null) {
        break missingId;
      }

      id = R.id.textLayout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return means all 58 views were found, so every
      // constructor argument is non-null.
      id = R.id.upload;
      TextView upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      // The rootView cast happens only here, after all children were found. A wrong root type is
      // therefore reported only when every child id is present.
      return new HeaderForNavigationDrawerListBinding((LinearLayout) rootView, actionView,
          addNewList, allSongs, allSongsArrow, allSongsNum, allSongsText, artist, artistArrow,
          artistNum, artistText, collected, collectedArrow, collectedNum, collectedText,
          downloadedPodcast, downloadedPodcastArrow, downloadedPodcastNum, downloadedSong,
          downloadedSongArrow, downloadedSongNum, downloadedSongText, edit, favorite, favoriteArrow,
          favoriteNum, favoriteText, get, imageViewAvatar, infoView, loginActionView, memberCenter,
          memberCenterLayout, mostPlay, mostPlayArrow, mostPlayText, musicList, myMusicLayout,
          myPodcast, myPodcastArrow, myPodcastLayout, myPodcastText, paymentIcon, profileLayout,
          radio, radioArrow, radioNum, radioText, recentPlay, recentPlayArrow, recentPlayText,
          setting, sharedMusicList, sharedMusicListArrow, sharedMusicListNum, sharedMusicListText,
          syncLayout, textLayout, upload);
    }
    // The message is built only on failure, from the last value assigned to id. getResourceName
    // yields the package:type/entry form, so a missing upload view gives a message ending in
    // id/upload. An id unknown to these resources would make getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is signalled as a NullPointerException, so callers that wrap binding in a try
    // block must catch that type to handle a layout lacking a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
