/*
 * Binds the singer_info_articles layout: a LinearLayout root holding an ivArticles image, an
 * ivArticlesMore image button and the recyclerViewArticles list. Callers either inflate the layout
 * or pass an existing view to bind. bind checks the three children in declaration order and
 * returns a binding only if all are present; otherwise it throws with the missing child's resource
 * name. The binding keeps no state beyond these final references.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class SingerInfoArticlesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivArticles;

  @NonNull
  public final ImageButton ivArticlesMore;

  @NonNull
  public final RecyclerView recyclerViewArticles;

  /**
   * Stores the references as given; only bind verifies that they were actually found in a layout.
   */
  public SingerInfoArticlesBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArticles,
      @NonNull ImageButton ivArticlesMore, @NonNull RecyclerView recyclerViewArticles) {
    this.rootView = rootView;
    this.ivArticles = ivArticles;
    this.ivArticlesMore = ivArticlesMore;
    this.recyclerViewArticles = recyclerViewArticles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingerInfoArticlesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingerInfoArticlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.singer_info_articles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingerInfoArticlesBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.ivArticles;
      ImageView ivArticles = ViewBindings.findChildViewById(rootView, id);
      if (ivArticles == null) {
        break missingId;
      }

      id = R.id.ivArticlesMore;
      // The generic lookup is cast to ImageButton by assignment, so a view with this id of another
      // class throws ClassCastException rather than breaking to the error below.
      ImageButton ivArticlesMore = ViewBindings.findChildViewById(rootView, id);
      if (ivArticlesMore == null) {
        break missingId;
      }

      id = R.id.recyclerViewArticles;
      RecyclerView recyclerViewArticles = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewArticles == null) {
        break missingId;
      }

      return new SingerInfoArticlesBinding((LinearLayout) rootView, ivArticles, ivArticlesMore,
          recyclerViewArticles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
