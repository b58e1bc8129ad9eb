/*
 * Wraps the adapter_item_track_selector layout: a LinearLayout root holding a CheckBox, a cover
 * ImageView and two TextViews. inflate builds the tree and optionally attaches it to parent, then
 * bind resolves the four child views in a fixed order and builds the binding only when all are
 * found.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of adapter_item_track_selector.
 */
public final class AdapterItemTrackSelectorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView imageViewMediaCover;

  @NonNull
  public final TextView textViewMediaSubtitle;

  @NonNull
  public final TextView textViewMediaTitle;

  public AdapterItemTrackSelectorBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ImageView imageViewMediaCover, @NonNull TextView textViewMediaSubtitle,
      @NonNull TextView textViewMediaTitle) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.imageViewMediaCover = imageViewMediaCover;
    this.textViewMediaSubtitle = textViewMediaSubtitle;
    this.textViewMediaTitle = textViewMediaTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemTrackSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemTrackSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done separately so the inflated root, not
    // parent, reaches bind, and attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.adapter_item_track_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemTrackSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order check_box, image_view_media_cover, text_view_media_subtitle,
    // text_view_media_title, and the first miss breaks out; with both the cover and the title
    // absent, id still holds the cover's id and the message names it.
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.image_view_media_cover;
      ImageView imageViewMediaCover = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMediaCover == null) {
        break missingId;
      }

      id = R.id.text_view_media_subtitle;
      TextView textViewMediaSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewMediaSubtitle == null) {
        break missingId;
      }

      id = R.id.text_view_media_title;
      TextView textViewMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewMediaTitle == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException.
      return new AdapterItemTrackSelectorBinding((LinearLayout) rootView, checkBox,
          imageViewMediaCover, textViewMediaSubtitle, textViewMediaTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
