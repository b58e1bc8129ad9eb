/*
 * Binds the item_article_text_piece layout, whose root is a single TextView, to typed fields. Both
 * inflate overloads end in bind, which null-checks and casts the root and keeps it as both
 * rootView and textViewContent.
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

public final class ItemArticleTextPieceBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView textViewContent;

  public ItemArticleTextPieceBinding(@NonNull TextView rootView,
      @NonNull TextView textViewContent) {
    this.rootView = rootView;
    this.textViewContent = textViewContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleTextPieceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleTextPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only feeds layout params to the inflater; attaching is done below when requested and
    // throws if parent is null.
    View root = inflater.inflate(R.layout.item_article_text_piece, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleTextPieceBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The content view is the root; a root of another type fails with ClassCastException.
    TextView textViewContent = (TextView) rootView;

    return new ItemArticleTextPieceBinding((TextView) rootView, textViewContent);
  }
}
