/*
 * Holds typed references to the views of the adapter_category_board_item layout so callers reach
 * them without repeated lookups. The inflate overloads build the view tree from the layout and
 * hand it to bind. bind finds each required child by ID and either returns a binding holding all
 * eight children or throws, naming the first one it could not find. Every reference is final and
 * set once by the constructor, so a binding stays tied to the one view tree it was made from.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdapterCategoryBoardItemBinding implements ViewBinding {
  /**
   * The inflated root itself; bind casts the view it receives to LinearLayout, so a root of any
   * other class fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final LinearLayout line;

  @NonNull
  public final TextView ranking;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView symbol;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView title;

  public AdapterCategoryBoardItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView duration, @NonNull ShapeableImageView image, @NonNull LinearLayout line,
      @NonNull TextView ranking, @NonNull TextView subtitle, @NonNull ImageView symbol,
      @NonNull LinearLayout textLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.duration = duration;
    this.image = image;
    this.line = line;
    this.ranking = ranking;
    this.subtitle = subtitle;
    this.symbol = symbol;
    this.textLayout = textLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCategoryBoardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's layout_
    // attributes from the XML are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCategoryBoardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asks to attach, so the parent only
    // supplies layout params. Attaching happens below, and a true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.adapter_category_board_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCategoryBoardItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each failed lookup leaves id holding the ID just tried, so the break reaches the message
    // code with the right ID. If both image and title were missing, the message names image
    // because it is checked first.
    missingId: {
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.line;
      LinearLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ranking;
      TextView ranking = ViewBindings.findChildViewById(rootView, id);
      if (ranking == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.symbol;
      ImageView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AdapterCategoryBoardItemBinding((LinearLayout) rootView, duration, image, line,
          ranking, subtitle, symbol, textLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
