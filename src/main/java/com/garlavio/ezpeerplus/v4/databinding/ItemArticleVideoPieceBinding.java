/*
 * Wraps the item_article_video_piece layout, a ConstraintLayout root holding a play image and a
 * video image, in typed fields. Both inflate paths build the view tree and pass the root to bind.
 * bind looks up each child by id and throws if one is absent, so every returned instance has all
 * its views set.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class ItemArticleVideoPieceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewPlay;

  @NonNull
  public final ImageView imageViewVideo;

  public ItemArticleVideoPieceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewPlay, @NonNull ImageView imageViewVideo) {
    this.rootView = rootView;
    this.imageViewPlay = imageViewPlay;
    this.imageViewVideo = imageViewVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleVideoPieceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleVideoPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so parent only supplies layout params. The addView below then needs
    // parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_article_video_piece, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleVideoPieceBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a break reports the first missing view; for example, if the
    // play image is found and the video image is absent, the message names image_view_video.
    missingId: {
      id = R.id.image_view_play;
      ImageView imageViewPlay = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPlay == null) {
        break missingId;
      }

      id = R.id.image_view_video;
      ImageView imageViewVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewVideo == null) {
        break missingId;
      }

      return new ItemArticleVideoPieceBinding((ConstraintLayout) rootView, imageViewPlay,
          imageViewVideo);
    }
    // getResourceName yields the package-qualified resource name, which makes the error readable
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
