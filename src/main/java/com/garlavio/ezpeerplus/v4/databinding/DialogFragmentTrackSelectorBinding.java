/*
 * Wraps the views of the dialog_fragment_track_selector layout in one object, so callers reach
 * them as typed final fields instead of looking each one up. Either inflate overload builds the
 * view tree and hands its root to bind. bind looks up nine child ids in a fixed order and passes
 * the results, together with the root cast to RelativeLayout, to the constructor. The first id
 * that bind cannot find stops the lookups and is reported by its resource name in a
 * NullPointerException, so a binding returned by bind has every field set.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import tw.net.galtedor.widget.TrackSelectorMenu;

public final class DialogFragmentTrackSelectorBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it, and bind fills it by casting the view it was
   * given rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ConstraintLayout layoutSelectAll;

  /**
   * Typed as the custom TrackSelectorMenu. If the view under R.id.menu is another class, bind
   * fails with ClassCastException when it assigns the lookup result, not with the missing-view
   * exception.
   */
  @NonNull
  public final TrackSelectorMenu menu;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Stores the views without checking them; bind does the null checks before it calls this.
   */
  public DialogFragmentTrackSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CheckBox checkBox, @NonNull Guideline guidelineStart,
      @NonNull ConstraintLayout layoutSelectAll, @NonNull TrackSelectorMenu menu,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView textViewTitle, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.checkBox = checkBox;
    this.guidelineStart = guidelineStart;
    this.layoutSelectAll = layoutSelectAll;
    this.menu = menu;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent, and nothing is
   * attached.
   */
  @NonNull
  public static DialogFragmentTrackSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTrackSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params for the root, and the root is
    // always inflated detached. The next step attaches it when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_track_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTrackSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every break jumps to the error path after this block with id still holding the lookup that
    // failed. Reaching the return is possible only when all nine views were found.
    missingId: {
      id = R.id.app_bar;
      // Lookups run in field order starting here. If both app_bar and toolbar were absent, app_bar
      // is reported because it is checked first.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.layout_select_all;
      ConstraintLayout layoutSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectAll == null) {
        break missingId;
      }

      id = R.id.menu;
      TrackSelectorMenu menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a root that is not a
      // RelativeLayout fails with ClassCastException, not with the missing-view message.
      return new DialogFragmentTrackSelectorBinding((RelativeLayout) rootView, appBar, checkBox,
          guidelineStart, layoutSelectAll, menu, progressBar, recyclerView, textViewTitle, toolbar);
    }
    // getResourceName gives the full package:type/entry name, so a missing check_box yields a
    // message ending in id/check_box.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
