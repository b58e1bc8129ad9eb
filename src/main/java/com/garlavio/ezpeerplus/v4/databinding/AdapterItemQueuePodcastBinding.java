/*
 * Binds the adapter_item_queue_podcast layout to typed fields: a Lottie animation, two guidelines,
 * a drag handle, a cover image and title and subtitle text views under a ConstraintLayout root.
 * inflate creates the views from the resource and hands the root to bind. bind looks up the seven
 * children one after another by id. It throws with the resource name of the first that is missing,
 * or builds the binding from all of them.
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

public final class AdapterItemQueuePodcastBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as LottieAnimationView, so the view found at animation_view must be of that class for
   * the typed lookup to hold.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewDrag;

  @NonNull
  public final ShapeableImageView imageViewMediaCover;

  @NonNull
  public final TextView textViewMediaSubtitle;

  @NonNull
  public final TextView textViewMediaTitle;

  public AdapterItemQueuePodcastBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imageViewDrag,
      @NonNull ShapeableImageView imageViewMediaCover, @NonNull TextView textViewMediaSubtitle,
      @NonNull TextView textViewMediaTitle) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewDrag = imageViewDrag;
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
  public static AdapterItemQueuePodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemQueuePodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated item root, which is what bind must search; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.adapter_item_queue_podcast, parent, false);
    if (attachToParent) {
      // With attachToParent true a non-null parent is required, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemQueuePodcastBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view was not found; id holds the missing one.
    int id;
    missingId: {
      // Lookup order is animation, guideline end, guideline start, drag handle, cover, subtitle,
      // title; id tracks the current one so the code after the block can report it.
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

      // A missing cover with every earlier view present stops the checks here, and the exception
      // names image_view_media_cover.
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

      // Reached only when all seven lookups returned non-null views; a root that is not a
      // ConstraintLayout throws ClassCastException at the cast.
      return new AdapterItemQueuePodcastBinding((ConstraintLayout) rootView, animationView,
          guidelineEnd, guidelineStart, imageViewDrag, imageViewMediaCover, textViewMediaSubtitle,
          textViewMediaTitle);
    }
    // The id of the failed lookup is turned into its package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
