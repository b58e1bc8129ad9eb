/*
 * Holds typed references to the eleven required views of the fragment_song_category layout,
 * including a pull-down expandable list and an edit layout from the tw.net.galtedor widget
 * packages. inflate creates the view tree and passes its root to bind, which looks up each id in
 * turn. bind throws with the resource name of the first missing view, so a returned binding never
 * holds a null field. bind casts the root to RelativeLayout, so the layout must use that type for
 * its root.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.v10.view.component.EditLayout;
import tw.net.galtedor.widget.PullDownExpandableListView;

/**
 * The fields are public and final, so fragments read views straight from this object after bind.
 */
public final class FragmentSongCategoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowImg;

  @NonNull
  public final ImageButton cancelBtn;

  @NonNull
  public final ImageButton downloadBtn;

  @NonNull
  public final RelativeLayout downloadCenterLayout;

  @NonNull
  public final RelativeLayout downloadLayout;

  @NonNull
  public final TextView downloadNum;

  @NonNull
  public final TextView downloadText;

  @NonNull
  public final TextView noDataView;

  @NonNull
  public final TextView noMatchView;

  @NonNull
  public final PullDownExpandableListView pullDownListView;

  @NonNull
  public final EditLayout songEditLayout;

  /**
   * Assigns the fields as given; nothing here checks for null, so direct callers take on what bind
   * otherwise verifies.
   */
  public FragmentSongCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arrowImg, @NonNull ImageButton cancelBtn,
      @NonNull ImageButton downloadBtn, @NonNull RelativeLayout downloadCenterLayout,
      @NonNull RelativeLayout downloadLayout, @NonNull TextView downloadNum,
      @NonNull TextView downloadText, @NonNull TextView noDataView, @NonNull TextView noMatchView,
      @NonNull PullDownExpandableListView pullDownListView, @NonNull EditLayout songEditLayout) {
    this.rootView = rootView;
    this.arrowImg = arrowImg;
    this.cancelBtn = cancelBtn;
    this.downloadBtn = downloadBtn;
    this.downloadCenterLayout = downloadCenterLayout;
    this.downloadLayout = downloadLayout;
    this.downloadNum = downloadNum;
    this.downloadText = downloadText;
    this.noDataView = noDataView;
    this.noMatchView = noMatchView;
    this.pullDownListView = pullDownListView;
    this.songEditLayout = songEditLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSongCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSongCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is this layout's RelativeLayout; with
    // attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_song_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in declaration order, so if both noDataView and noMatchView are missing, the
   * exception names noDataView.
   */
  @NonNull
  public static FragmentSongCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arrowImg;
      ImageView arrowImg = ViewBindings.findChildViewById(rootView, id);
      if (arrowImg == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      ImageButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.downloadBtn;
      ImageButton downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.downloadCenterLayout;
      RelativeLayout downloadCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadCenterLayout == null) {
        break missingId;
      }

      id = R.id.downloadLayout;
      RelativeLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.downloadNum;
      TextView downloadNum = ViewBindings.findChildViewById(rootView, id);
      if (downloadNum == null) {
        break missingId;
      }

      id = R.id.downloadText;
      TextView downloadText = ViewBindings.findChildViewById(rootView, id);
      if (downloadText == null) {
        break missingId;
      }

      id = R.id.noDataView;
      TextView noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }

      id = R.id.noMatchView;
      TextView noMatchView = ViewBindings.findChildViewById(rootView, id);
      if (noMatchView == null) {
        break missingId;
      }

      id = R.id.pull_down_list_view;
      // findChildViewById returns this custom type through a generic cast, so an id attached to a
      // different view class fails with ClassCastException at this assignment rather than with the
      // missing-view exception.
      PullDownExpandableListView pullDownListView = ViewBindings.findChildViewById(rootView, id);
      if (pullDownListView == null) {
        break missingId;
      }

      id = R.id.song_edit_layout;
      EditLayout songEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (songEditLayout == null) {
        break missingId;
      }

      // Reached only after all eleven lookups return non-null; the root cast is the one unchecked
      // step left.
      return new FragmentSongCategoryBinding((RelativeLayout) rootView, arrowImg, cancelBtn,
          downloadBtn, downloadCenterLayout, downloadLayout, downloadNum, downloadText, noDataView,
          noMatchView, pullDownListView, songEditLayout);
    }
    // id holds whatever was assigned before the failing lookup, and getResourceName converts it
    // into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
