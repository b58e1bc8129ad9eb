/*
 * Holds typed references to the views of the adapter_item_queue_music layout: a Lottie animation,
 * two guidelines, a drag handle, a cover image and three text views under a ConstraintLayout root.
 * inflate turns the layout resource into a view tree and passes its root to bind. bind resolves
 * the eight children by id in a fixed order, leaves the labelled block at the first null, and
 * reports that id's resource name in a NullPointerException. Otherwise it constructs the binding,
 * whose final fields and getRoot give callers direct access without further lookups.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdapterItemQueueMusicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A LottieAnimationView from the Lottie library; the lookup returns it typed as such, so the
   * layout must declare that view class at this id.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * A plain ImageView; nothing here attaches drag behaviour to it, that is left to whoever uses
   * the binding.
   */
  @NonNull
  public final ImageView imageViewDrag;

  @NonNull
  public final ShapeableImageView imageViewMediaCover;

  /**
   * A third TextView, apart from title and subtitle, that bind also requires, so a layout without
   * text_view_download_status cannot be bound.
   */
  @NonNull
  public final TextView textViewDownloadStatus;

  @NonNull
  public final TextView textViewMediaSubtitle;

  @NonNull
  public final TextView textViewMediaTitle;

  public AdapterItemQueueMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imageViewDrag,
      @NonNull ShapeableImageView imageViewMediaCover, @NonNull TextView textViewDownloadStatus,
      @NonNull TextView textViewMediaSubtitle, @NonNull TextView textViewMediaTitle) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewDrag = imageViewDrag;
    this.imageViewMediaCover = imageViewMediaCover;
    this.textViewDownloadStatus = textViewDownloadStatus;
    this.textViewMediaSubtitle = textViewMediaSubtitle;
    this.textViewMediaTitle = textViewMediaTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemQueueMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemQueueMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the item root; with true the inflater would
    // return the parent and bind would look in the parent instead.
    View root = inflater.inflate(R.layout.adapter_item_queue_music, parent, false);
    if (attachToParent) {
      // Attaching is manual, and a null parent here with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemQueueMusicBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view was not found; id holds the missing one.
    int id;
    missingId: {
      // The eight lookups run animation, guideline end, guideline start, drag handle, cover,
      // download status, subtitle, title; the first missing one in this order is the one reported.
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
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

      id = R.id.image_view_drag;
      ImageView imageViewDrag = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDrag == null) {
        break missingId;
      }

      id = R.id.image_view_media_cover;
      ShapeableImageView imageViewMediaCover = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMediaCover == null) {
        break missingId;
      }

      // If the animation, guidelines, drag handle and cover all exist but this view is missing,
      // the loop stops here and the message ends with id/text_view_download_status.
      id = R.id.text_view_download_status;
      TextView textViewDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewDownloadStatus == null) {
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

      // Every argument is non-null here, since each failed lookup breaks out first; the cast still
      // requires a ConstraintLayout root.
      return new AdapterItemQueueMusicBinding((ConstraintLayout) rootView, animationView,
          guidelineEnd, guidelineStart, imageViewDrag, imageViewMediaCover, textViewDownloadStatus,
          textViewMediaSubtitle, textViewMediaTitle);
    }
    // getResourceName maps the integer id to package:id/entry so the exception names the child
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
