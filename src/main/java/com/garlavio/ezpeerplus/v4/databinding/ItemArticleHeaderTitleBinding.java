/*
 * Binds the item_article_header_title layout, whose root is a single TextView, to typed fields;
 * inflating runs through bind, which casts the root and stores it as both rootView and
 * textViewTitle.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlavio.ezpeerplus.v4.R;

public final class ItemArticleHeaderTitleBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView textViewTitle;

  public ItemArticleHeaderTitleBinding(@NonNull TextView rootView,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleHeaderTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleHeaderTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false gives proper layout params; attaching happens below
    // only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_article_header_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleHeaderTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The title is the root view itself; any other root type fails with ClassCastException.
    TextView textViewTitle = (TextView) rootView;

    return new ItemArticleHeaderTitleBinding((TextView) rootView, textViewTitle);
  }
}
