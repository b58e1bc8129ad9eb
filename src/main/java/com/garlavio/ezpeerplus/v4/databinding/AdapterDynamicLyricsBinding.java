/*
 * View binding for the adapter_dynamic_lyrics layout, which has one required child, a
 * DynamicLyricView. inflate creates the layout and hands its root to bind. bind looks up the lyric
 * view by id and either builds the binding around the root ConstraintLayout or throws a
 * NullPointerException naming the missing id.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.player.presentation.common.DynamicLyricView;

public final class AdapterDynamicLyricsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DynamicLyricView lyricView;

  public AdapterDynamicLyricsBinding(@NonNull ConstraintLayout rootView,
      @NonNull DynamicLyricView lyricView) {
    this.rootView = rootView;
    this.lyricView = lyricView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDynamicLyricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDynamicLyricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned root the inflated view. Adding it to the
    // parent is a separate step that requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_dynamic_lyrics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDynamicLyricsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.lyricView;
      // findChildViewById searches the root's descendants, so the root itself cannot match
      // R.id.lyricView.
      DynamicLyricView lyricView = ViewBindings.findChildViewById(rootView, id);
      if (lyricView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast fails.
      return new AdapterDynamicLyricsBinding((ConstraintLayout) rootView, lyricView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
