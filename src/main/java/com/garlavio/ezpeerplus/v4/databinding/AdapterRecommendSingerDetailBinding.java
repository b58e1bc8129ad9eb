/*
 * Wraps the adapter_recommend_singer_detail layout in a holder that keeps its root LinearLayout
 * plus a delete ImageView, an artist ImageView and a name TextView. The inflate overloads inflate
 * the layout and hand the result to bind. bind finds each child by id in a fixed order, then
 * either builds the holder or throws naming the first id it could not find.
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

/**
 * Holds the views of adapter_recommend_singer_detail.
 */
public final class AdapterRecommendSingerDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final ImageView imageViewArtist;

  @NonNull
  public final TextView name;

  public AdapterRecommendSingerDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView delete, @NonNull ImageView imageViewArtist, @NonNull TextView name) {
    this.rootView = rootView;
    this.delete = delete;
    this.imageViewArtist = imageViewArtist;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRecommendSingerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRecommendSingerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of parent, and bind
    // needs that root; parent only supplies layout params here. With attachToParent true, parent
    // must not be null, since addView is then called on it.
    View root = inflater.inflate(R.layout.adapter_recommend_singer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRecommendSingerDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so breaking out leaves it on the first missing view. If
    // delete is found but image_view_artist is not, the exception names image_view_artist and name
    // is never searched.
    missingId: {
      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.image_view_artist;
      ImageView imageViewArtist = ViewBindings.findChildViewById(rootView, id);
      if (imageViewArtist == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new AdapterRecommendSingerDetailBinding((LinearLayout) rootView, delete,
          imageViewArtist, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
