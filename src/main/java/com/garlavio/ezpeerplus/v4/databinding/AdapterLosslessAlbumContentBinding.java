/*
 * Provides typed access to the adapter_lossless_album_content layout: a LinearLayout root with a
 * thumbnail ImageView and two TextViews, name and singer. Both inflate overloads end in bind,
 * which resolves the three views by id and throws NullPointerException naming the first id it
 * cannot find.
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
 * Holds the views of adapter_lossless_album_content.
 */
public final class AdapterLosslessAlbumContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewAlbumThumb;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView singer;

  public AdapterLosslessAlbumContentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewAlbumThumb, @NonNull TextView name, @NonNull TextView singer) {
    this.rootView = rootView;
    this.imageViewAlbumThumb = imageViewAlbumThumb;
    this.name = name;
    this.singer = singer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLosslessAlbumContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLosslessAlbumContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params without attaching, so the layout's own root comes
    // back; addView then attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_lossless_album_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLosslessAlbumContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks go thumbnail, name, singer; if name and singer are both missing, the break happens
      // at name and only that id is reported.
      id = R.id.image_view_album_thumb;
      ImageView imageViewAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAlbumThumb == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.singer;
      TextView singer = ViewBindings.findChildViewById(rootView, id);
      if (singer == null) {
        break missingId;
      }

      return new AdapterLosslessAlbumContentBinding((LinearLayout) rootView, imageViewAlbumThumb,
          name, singer);
    }
    // getResourceName turns the int still held in id into its readable resource name, so the
    // message identifies the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
