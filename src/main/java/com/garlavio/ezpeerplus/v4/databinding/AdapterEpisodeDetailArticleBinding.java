/*
 * View binding for the adapter_episode_detail_article layout, holding a divider, two titles and
 * two shapeable image thumbnails. inflate creates the layout and passes its root to bind. bind
 * looks up the six children in a fixed order inside a labeled block. The first null lookup breaks
 * out with its id, which becomes part of a NullPointerException message. On success, the
 * constructor just stores each reference alongside the root ConstraintLayout.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdapterEpisodeDetailArticleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A plain View, so only generic View methods are available without a cast.
   */
  @NonNull
  public final View articleDividerBottom;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView authorTitle;

  @NonNull
  public final ShapeableImageView imageViewArticleThumb;

  @NonNull
  public final ShapeableImageView imageViewAuthorThumb;

  /**
   * Three TextViews and two ShapeableImageViews share types here. Argument order at the call in
   * bind must match these parameters, because a swap compiles silently.
   */
  public AdapterEpisodeDetailArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull View articleDividerBottom, @NonNull TextView articleTitle,
      @NonNull TextView author, @NonNull TextView authorTitle,
      @NonNull ShapeableImageView imageViewArticleThumb,
      @NonNull ShapeableImageView imageViewAuthorThumb) {
    this.rootView = rootView;
    this.articleDividerBottom = articleDividerBottom;
    this.articleTitle = articleTitle;
    this.author = author;
    this.authorTitle = authorTitle;
    this.imageViewArticleThumb = imageViewArticleThumb;
    this.imageViewAuthorThumb = imageViewAuthorThumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterEpisodeDetailArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterEpisodeDetailArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation, so the value handed to bind is always the
    // inflated layout root.
    View root = inflater.inflate(R.layout.adapter_episode_detail_article, parent, false);
    if (attachToParent) {
      // This throws when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterEpisodeDetailArticleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The checks run in a fixed order. If both the divider and author are missing, the message
      // names article_divider_bottom because it is checked first.
      id = R.id.article_divider_bottom;
      View articleDividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (articleDividerBottom == null) {
        break missingId;
      }

      id = R.id.article_title;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.author_title;
      TextView authorTitle = ViewBindings.findChildViewById(rootView, id);
      if (authorTitle == null) {
        break missingId;
      }

      id = R.id.image_view_article_thumb;
      // findChildViewById's generic return adapts to the declared type. A view with this id that
      // is not a ShapeableImageView would fail at assignment with ClassCastException rather than
      // in the null check.
      ShapeableImageView imageViewArticleThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewArticleThumb == null) {
        break missingId;
      }

      id = R.id.image_view_author_thumb;
      ShapeableImageView imageViewAuthorThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAuthorThumb == null) {
        break missingId;
      }

      // The root is cast without an id lookup, so it must be a ConstraintLayout.
      return new AdapterEpisodeDetailArticleBinding((ConstraintLayout) rootView,
          articleDividerBottom, articleTitle, author, authorTitle, imageViewArticleThumb,
          imageViewAuthorThumb);
    }
    // id still holds the failing lookup's id here, because every path that reaches this line left
    // the block through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
