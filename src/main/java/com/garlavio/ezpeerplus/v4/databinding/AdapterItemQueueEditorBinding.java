/*
 * Gives typed access to the views of the adapter_item_queue_editor layout: a check box, two
 * guidelines, a cover image and two text lines under a ConstraintLayout root. inflate turns the
 * layout resource into a view tree and hands its root to bind. bind fetches the six children by id
 * in a fixed order and either builds the binding from all of them or throws with the name of the
 * first id it could not find. The fields are final and set once in the constructor.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdapterItemQueueEditorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * The guidelines are bound like the visible views, so a layout variant lacking either guideline
   * fails binding even though they only position other children.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ShapeableImageView imageViewMediaCover;

  @NonNull
  public final TextView textViewMediaSubtitle;

  @NonNull
  public final TextView textViewMediaTitle;

  public AdapterItemQueueEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ShapeableImageView imageViewMediaCover,
      @NonNull TextView textViewMediaSubtitle, @NonNull TextView textViewMediaTitle) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewMediaCover = imageViewMediaCover;
    this.textViewMediaSubtitle = textViewMediaSubtitle;
    this.textViewMediaTitle = textViewMediaTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemQueueEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemQueueEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the item root itself; if true were passed the inflater would
    // return the parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.adapter_item_queue_editor, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemQueueEditorBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view was not found; id holds the missing one.
    int id;
    missingId: {
      // Lookups run check box, guideline end, guideline start, cover, subtitle, title; id always
      // holds the one just tried, which the code after the block reports.
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.image_view_media_cover;
      ShapeableImageView imageViewMediaCover = ViewBindings.findChildViewById(rootView, id);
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

      // All six views are non-null at this point because each null lookup breaks out of the block
      // before construction.
      return new AdapterItemQueueEditorBinding((ConstraintLayout) rootView, checkBox, guidelineEnd,
          guidelineStart, imageViewMediaCover, textViewMediaSubtitle, textViewMediaTitle);
    }
    // For example, if the subtitle is absent the check stops at text_view_media_subtitle and the
    // message ends with id/text_view_media_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
