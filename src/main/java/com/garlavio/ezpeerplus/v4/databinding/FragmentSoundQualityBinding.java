/*
 * Binds the fragment_sound_quality layout: three CheckedTextView options, a CheckBox, a hint
 * TextView and a plain View, all under a LinearLayout root. inflate builds the tree detached,
 * attaches it itself if asked, and then calls bind. bind resolves the six ids in declaration order
 * and throws on the first one it cannot find, so every binding it returns has all six views set.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class FragmentSoundQualityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxAutoDownloadAgain;

  /**
   * The three quality options are separate views; the binding sets no checked state and links them
   * in no group.
   */
  @NonNull
  public final CheckedTextView checkTextViewHighQuality;

  @NonNull
  public final CheckedTextView checkTextViewLossLess;

  @NonNull
  public final CheckedTextView checkTextViewNormalQuality;

  @NonNull
  public final TextView textViewSongQualityHint;

  /**
   * Typed as plain View, so bind accepts a view of any class that carries this id.
   */
  @NonNull
  public final View viewLosslessUnavailable;

  /**
   * Stores the arguments without checking them, so the non-null guarantee holds only for instances
   * built by bind.
   */
  public FragmentSoundQualityBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxAutoDownloadAgain,
      @NonNull CheckedTextView checkTextViewHighQuality,
      @NonNull CheckedTextView checkTextViewLossLess,
      @NonNull CheckedTextView checkTextViewNormalQuality,
      @NonNull TextView textViewSongQualityHint, @NonNull View viewLosslessUnavailable) {
    this.rootView = rootView;
    this.checkBoxAutoDownloadAgain = checkBoxAutoDownloadAgain;
    this.checkTextViewHighQuality = checkTextViewHighQuality;
    this.checkTextViewLossLess = checkTextViewLossLess;
    this.checkTextViewNormalQuality = checkTextViewNormalQuality;
    this.textViewSongQualityHint = textViewSongQualityHint;
    this.viewLosslessUnavailable = viewLosslessUnavailable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; attaching happens below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sound_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundQualityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If, for example, the first three ids are found but
    // checkTextView_normal_quality is not, the break skips the last two lookups and the message
    // names that fourth id.
    missingId: {
      id = R.id.checkBox_auto_download_again;
      CheckBox checkBoxAutoDownloadAgain = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAutoDownloadAgain == null) {
        break missingId;
      }

      id = R.id.checkTextView_high_quality;
      CheckedTextView checkTextViewHighQuality = ViewBindings.findChildViewById(rootView, id);
      if (checkTextViewHighQuality == null) {
        break missingId;
      }

      id = R.id.checkTextView_loss_less;
      CheckedTextView checkTextViewLossLess = ViewBindings.findChildViewById(rootView, id);
      if (checkTextViewLossLess == null) {
        break missingId;
      }

      id = R.id.checkTextView_normal_quality;
      CheckedTextView checkTextViewNormalQuality = ViewBindings.findChildViewById(rootView, id);
      if (checkTextViewNormalQuality == null) {
        break missingId;
      }

      id = R.id.text_view_song_quality_hint;
      TextView textViewSongQualityHint = ViewBindings.findChildViewById(rootView, id);
      if (textViewSongQualityHint == null) {
        break missingId;
      }

      id = R.id.view_lossless_unavailable;
      // The generic result type takes the declared type View, so no narrower class is required
      // here.
      View viewLosslessUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (viewLosslessUnavailable == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a root of another type throws ClassCastException after
      // all six lookups succeed.
      return new FragmentSoundQualityBinding((LinearLayout) rootView, checkBoxAutoDownloadAgain,
          checkTextViewHighQuality, checkTextViewLossLess, checkTextViewNormalQuality,
          textViewSongQualityHint, viewLosslessUnavailable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
