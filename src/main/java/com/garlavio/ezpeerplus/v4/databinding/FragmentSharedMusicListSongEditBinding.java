/*
 * Binds the ConstraintLayout root of fragment_shared_music_list_song_edit and nine child views.
 * Among them are the RelativeLayouts delete and sort, the TextViews deleteTextView and
 * sortTextView, the LinearLayout editmenu and an appcompat Toolbar. Either inflate overload
 * inflates the layout and passes its root to bind, the one place that checks that the children
 * exist. bind resolves them in a fixed order and throws, naming the first absent ID, so a returned
 * instance holds nine non-null children plus the root.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentSharedMusicListSongEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  /**
   * delete and sort are bound as RelativeLayout, so the views under those IDs must be
   * RelativeLayouts or subclasses. Otherwise bind fails with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout delete;

  @NonNull
  public final TextView deleteTextView;

  @NonNull
  public final LinearLayout editmenu;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout sort;

  @NonNull
  public final TextView sortTextView;

  @NonNull
  public final TextView title;

  /**
   * Unlike the edit-list binding's MaterialToolbar, this field has the appcompat Toolbar type.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes the views positionally, in the same order bind looks them up. Several share a type
   * (three TextViews, two RelativeLayouts), so swapped arguments of the same type would still
   * compile but land in the wrong fields.
   */
  public FragmentSharedMusicListSongEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull RelativeLayout delete,
      @NonNull TextView deleteTextView, @NonNull LinearLayout editmenu,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout sort,
      @NonNull TextView sortTextView, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.delete = delete;
    this.deleteTextView = deleteTextView;
    this.editmenu = editmenu;
    this.recyclerView = recyclerView;
    this.sort = sort;
    this.sortTextView = sortTextView;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharedMusicListSongEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharedMusicListSongEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always receives this layout's root. When attaching, the
    // addView call below requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_shared_music_list_song_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharedMusicListSongEditBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // For example, if sort is absent, the first five lookups succeed and id holds R.id.sort at the
    // break. sortTextView, title and toolbar are then never searched.
    missingId: {
      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.delete;
      RelativeLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.deleteTextView;
      TextView deleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteTextView == null) {
        break missingId;
      }

      id = R.id.editmenu;
      LinearLayout editmenu = ViewBindings.findChildViewById(rootView, id);
      if (editmenu == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sort;
      RelativeLayout sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.sortTextView;
      TextView sortTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortTextView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentSharedMusicListSongEditBinding((ConstraintLayout) rootView, appbarLayout,
          delete, deleteTextView, editmenu, recyclerView, sort, sortTextView, title, toolbar);
    }
    // The resource name of the failing ID goes into the message, so the missing view can be
    // identified without mapping integers by hand.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
