/*
 * Binds the header_shared_music_list layout, whose root is a single TextView, to typed fields.
 * Inflating goes through bind, which null-checks and casts the root; rootView and editMusicList
 * then hold the same view object.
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

public final class HeaderSharedMusicListBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView editMusicList;

  public HeaderSharedMusicListBinding(@NonNull TextView rootView,
      @NonNull TextView editMusicList) {
    this.rootView = rootView;
    this.editMusicList = editMusicList;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSharedMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderSharedMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root matching layout params; the
    // explicit addView then attaches it only on request, and fails if parent is null.
    View root = inflater.inflate(R.layout.header_shared_music_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderSharedMusicListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting fails with ClassCastException when the layout root is not a TextView.
    TextView editMusicList = (TextView) rootView;

    return new HeaderSharedMusicListBinding((TextView) rootView, editMusicList);
  }
}
