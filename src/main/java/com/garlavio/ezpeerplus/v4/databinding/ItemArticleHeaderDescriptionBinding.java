/*
 * Binds the item_article_header_description layout, whose root is a lone TextView, to typed
 * fields. Both inflate overloads inflate without attaching, add the view to parent only on
 * request, then call bind, which casts the root and stores it as both rootView and
 * textViewDescription.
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

public final class ItemArticleHeaderDescriptionBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView textViewDescription;

  public ItemArticleHeaderDescriptionBinding(@NonNull TextView rootView,
      @NonNull TextView textViewDescription) {
    this.rootView = rootView;
    this.textViewDescription = textViewDescription;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleHeaderDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleHeaderDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to inflate only affects layout params; when attachToParent is true, a null
    // parent makes the addView call throw.
    View root = inflater.inflate(R.layout.item_article_header_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleHeaderDescriptionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The description text is the root itself; a non-TextView root throws ClassCastException.
    TextView textViewDescription = (TextView) rootView;

    return new ItemArticleHeaderDescriptionBinding((TextView) rootView, textViewDescription);
  }
}
