/*
 * Binds the fragment_priview_lyric_image layout, a RelativeLayout root whose ten required children
 * are found by ID and kept as public final fields. The inflate overloads create the tree and hand
 * its root to bind; bind can also take a root inflated elsewhere. bind checks the IDs one after
 * another and stops at the first missing one, so an error names only one view even when several
 * are absent.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of fragment_priview_lyric_image.
 */
public final class FragmentPriviewLyricImageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button changeBtn;

  @NonNull
  public final ImageView footerLogo;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView imageViewCardPreview;

  @NonNull
  public final TextView lyricTextview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout shareCard;

  @NonNull
  public final Button shareToFacebook;

  @NonNull
  public final Button shareToOther;

  @NonNull
  public final TextView songInfoTextView;

  /**
   * Several parameters share a type: three Buttons, two ImageViews and three TextViews. Each
   * argument must line up with the field it feeds, or the wrong view would be bound without a
   * compile error.
   */
  public FragmentPriviewLyricImageBinding(@NonNull RelativeLayout rootView,
      @NonNull Button changeBtn, @NonNull ImageView footerLogo, @NonNull TextView footerText,
      @NonNull ImageView imageViewCardPreview, @NonNull TextView lyricTextview,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout shareCard,
      @NonNull Button shareToFacebook, @NonNull Button shareToOther,
      @NonNull TextView songInfoTextView) {
    this.rootView = rootView;
    this.changeBtn = changeBtn;
    this.footerLogo = footerLogo;
    this.footerText = footerText;
    this.imageViewCardPreview = imageViewCardPreview;
    this.lyricTextview = lyricTextview;
    this.progressBar = progressBar;
    this.shareCard = shareCard;
    this.shareToFacebook = shareToFacebook;
    this.shareToOther = shareToOther;
    this.songInfoTextView = songInfoTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPriviewLyricImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPriviewLyricImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the tree itself; parent only supplies layout params, and the
    // returned view is the RelativeLayout root.
    View root = inflater.inflate(R.layout.fragment_priview_lyric_image, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPriviewLyricImageBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, and the value it holds when a null check breaks out is
    // the one reported below. Lookups run in alphabetical ID order from change_btn to
    // song_info_text_view.
    missingId: {
      id = R.id.change_btn;
      Button changeBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeBtn == null) {
        break missingId;
      }

      id = R.id.footer_logo;
      ImageView footerLogo = ViewBindings.findChildViewById(rootView, id);
      if (footerLogo == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.image_view_card_preview;
      ImageView imageViewCardPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCardPreview == null) {
        break missingId;
      }

      id = R.id.lyric_textview;
      TextView lyricTextview = ViewBindings.findChildViewById(rootView, id);
      if (lyricTextview == null) {
        break missingId;
      }

      // The same R.id.progress_bar constant is used by other layouts in this package; the search
      // covers only descendants of rootView, so it finds this tree's own progress bar.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.share_card;
      LinearLayout shareCard = ViewBindings.findChildViewById(rootView, id);
      if (shareCard == null) {
        break missingId;
      }

      id = R.id.share_to_facebook;
      Button shareToFacebook = ViewBindings.findChildViewById(rootView, id);
      if (shareToFacebook == null) {
        break missingId;
      }

      id = R.id.share_to_other;
      Button shareToOther = ViewBindings.findChildViewById(rootView, id);
      if (shareToOther == null) {
        break missingId;
      }

      id = R.id.song_info_text_view;
      TextView songInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (songInfoTextView == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new FragmentPriviewLyricImageBinding((RelativeLayout) rootView, changeBtn, footerLogo,
          footerText, imageViewCardPreview, lyricTextview, progressBar, shareCard, shareToFacebook,
          shareToOther, songInfoTextView);
    }
    // Builds the message from the resource name of the ID left in id, so a missing share_card view
    // yields a message ending in id/share_card.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
