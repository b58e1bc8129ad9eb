/*
 * Gives typed access to the views of one song row in the album-info list. Callers either inflate
 * the row layout or hand an existing root to bind. bind looks up eleven IDs, one of them the
 * included quick-menu layout, and then builds a holder whose fields are all final. A lookup that
 * returns null aborts binding with a NullPointerException naming the missing ID, so bind never
 * builds a holder with a null field.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class AdapterAlbumInfoSongItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final ConstraintLayout constraintLayoutSongInfo;

  @NonNull
  public final FrameLayout endLayout;

  @NonNull
  public final ImageButton imageViewQuickMenu;

  /**
   * Wraps the included quick-menu layout in its own binding rather than exposing the raw include
   * root.
   */
  @NonNull
  public final AdapterQuickMenuBinding includeQuickMenu;

  @NonNull
  public final TextView textViewDownloadStatus;

  @NonNull
  public final TextView textViewLossLessHint;

  @NonNull
  public final TextView textViewQuickMenu;

  @NonNull
  public final TextView textViewSingerName;

  @NonNull
  public final TextView textViewSongName;

  @NonNull
  public final TextView textViewTrackId;

  /**
   * Stores the references as given, with no checks. bind supplies views it found under rootView.
   */
  public AdapterAlbumInfoSongItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox checkBox, @NonNull ConstraintLayout constraintLayoutSongInfo,
      @NonNull FrameLayout endLayout, @NonNull ImageButton imageViewQuickMenu,
      @NonNull AdapterQuickMenuBinding includeQuickMenu,
      @NonNull TextView textViewDownloadStatus, @NonNull TextView textViewLossLessHint,
      @NonNull TextView textViewQuickMenu, @NonNull TextView textViewSingerName, @NonNull TextView textViewSongName,
      @NonNull TextView textViewTrackId) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.constraintLayoutSongInfo = constraintLayoutSongInfo;
    this.endLayout = endLayout;
    this.imageViewQuickMenu = imageViewQuickMenu;
    this.includeQuickMenu = includeQuickMenu;
    this.textViewDownloadStatus = textViewDownloadStatus;
    this.textViewLossLessHint = textViewLossLessHint;
    this.textViewQuickMenu = textViewQuickMenu;
    this.textViewSingerName = textViewSingerName;
    this.textViewSongName = textViewSongName;
    this.textViewTrackId = textViewTrackId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAlbumInfoSongItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAlbumInfoSongItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent is only used to build layout
    // params. Attachment happens explicitly next, and a true attachToParent with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.adapter_album_info_song_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAlbumInfoSongItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break out of this block leaves id naming the
    // first missing view, and views after it are never looked up. For example, if check_box and
    // constraint_layout_song_info exist but end_layout does not, id holds R.id.end_layout when the
    // block exits.
    missingId: {
      id = R.id.check_box;
      MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.constraint_layout_song_info;
      ConstraintLayout constraintLayoutSongInfo = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutSongInfo == null) {
        break missingId;
      }

      id = R.id.end_layout;
      FrameLayout endLayout = ViewBindings.findChildViewById(rootView, id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.image_view_quick_menu;
      ImageButton imageViewQuickMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageViewQuickMenu == null) {
        break missingId;
      }

      id = R.id.include_quick_menu;
      // The include is found as a plain View and only then wrapped, because its own binding is
      // built from that root.
      View includeQuickMenu = ViewBindings.findChildViewById(rootView, id);
      if (includeQuickMenu == null) {
        break missingId;
      }
      AdapterQuickMenuBinding binding_includeQuickMenu = AdapterQuickMenuBinding.bind(includeQuickMenu);

      id = R.id.text_view_download_status;
      TextView textViewDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewDownloadStatus == null) {
        break missingId;
      }

      id = R.id.text_view_loss_less_hint;
      TextView textViewLossLessHint = ViewBindings.findChildViewById(rootView, id);
      if (textViewLossLessHint == null) {
        break missingId;
      }

      id = R.id.text_view_quick_menu;
      TextView textViewQuickMenu = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuickMenu == null) {
        break missingId;
      }

      id = R.id.text_view_singer_name;
      TextView textViewSingerName = ViewBindings.findChildViewById(rootView, id);
      if (textViewSingerName == null) {
        break missingId;
      }

      id = R.id.text_view_song_name;
      TextView textViewSongName = ViewBindings.findChildViewById(rootView, id);
      if (textViewSongName == null) {
        break missingId;
      }

      id = R.id.text_view_track_id;
      TextView textViewTrackId = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrackId == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other type makes it throw
      // ClassCastException, even after all lookups have succeeded.
      return new AdapterAlbumInfoSongItemBinding((LinearLayout) rootView, checkBox,
          constraintLayoutSongInfo, endLayout, imageViewQuickMenu, binding_includeQuickMenu,
          textViewDownloadStatus, textViewLossLessHint, textViewQuickMenu, textViewSingerName, textViewSongName,
          textViewTrackId);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
