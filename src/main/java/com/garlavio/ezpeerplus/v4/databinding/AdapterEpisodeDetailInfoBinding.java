/*
 * View binding for the adapter_episode_detail_info layout, holding eighteen child views plus the
 * root ConstraintLayout. inflate creates the layout and passes its root to bind. bind looks up
 * every child in a fixed order inside a labeled block. The first null result breaks out with its
 * id, and that id's resource name goes into a NullPointerException. Only when all eighteen are
 * found is the constructor called, and it stores each reference unchanged.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.internal.BaselineLayout;

public final class AdapterEpisodeDetailInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by id, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout channelLayout;

  @NonNull
  public final TextView channelTitle;

  @NonNull
  public final TextView channelTopic;

  @NonNull
  public final ImageView collectButton;

  @NonNull
  public final TextView date;

  /**
   * BaselineLayout comes from the Material components' internal package rather than the framework.
   */
  @NonNull
  public final BaselineLayout dateBaseline;

  /**
   * Both dividers are plain Views, so callers get only View methods without a cast.
   */
  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final ImageView downloadButton;

  /**
   * A ProgressBar held separately from progressLayout, which is the RelativeLayout looked up under
   * its own id.
   */
  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final ImageView epRRated;

  @NonNull
  public final TextView follow;

  @NonNull
  public final ShapeableImageView imageViewEpisodeThumb;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView playInfo;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final TextView title;

  /**
   * Six TextViews and five ImageViews share types in this list. The argument order at the
   * constructor call in bind must track these parameters exactly, or two views would be bound to
   * each other's fields with no compile error.
   */
  public AdapterEpisodeDetailInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout channelLayout, @NonNull TextView channelTitle,
      @NonNull TextView channelTopic, @NonNull ImageView collectButton, @NonNull TextView date,
      @NonNull BaselineLayout dateBaseline, @NonNull View dividerBottom, @NonNull View dividerTop,
      @NonNull ImageView downloadButton, @NonNull ProgressBar downloadProgress,
      @NonNull ImageView epRRated, @NonNull TextView follow,
      @NonNull ShapeableImageView imageViewEpisodeThumb, @NonNull ImageView playButton,
      @NonNull TextView playInfo, @NonNull RelativeLayout progressLayout,
      @NonNull ImageView shareBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.channelLayout = channelLayout;
    this.channelTitle = channelTitle;
    this.channelTopic = channelTopic;
    this.collectButton = collectButton;
    this.date = date;
    this.dateBaseline = dateBaseline;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.downloadButton = downloadButton;
    this.downloadProgress = downloadProgress;
    this.epRRated = epRRated;
    this.follow = follow;
    this.imageViewEpisodeThumb = imageViewEpisodeThumb;
    this.playButton = playButton;
    this.playInfo = playInfo;
    this.progressLayout = progressLayout;
    this.shareBtn = shareBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterEpisodeDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterEpisodeDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false during inflation so the returned view is the inflated root. The parent gets
    // it only through the explicit addView below.
    View root = inflater.inflate(R.layout.adapter_episode_detail_info, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterEpisodeDetailInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookup order sets which id is reported when several are missing. For example, if both
      // date and follow are absent, the message names date, because it is checked earlier and the
      // block ends at the first failure.
      id = R.id.channel_layout;
      ConstraintLayout channelLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelLayout == null) {
        break missingId;
      }

      id = R.id.channel_title;
      TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }

      id = R.id.channel_topic;
      TextView channelTopic = ViewBindings.findChildViewById(rootView, id);
      if (channelTopic == null) {
        break missingId;
      }

      // The ids mix naming styles, such as collectButton here and channel_topic above. Each
      // constant must match the layout's id exactly, or the lookup returns null and bind throws.
      id = R.id.collectButton;
      ImageView collectButton = ViewBindings.findChildViewById(rootView, id);
      if (collectButton == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_baseline;
      // A view with this id but another class would fail with ClassCastException on assignment,
      // not with the missing-view exception.
      BaselineLayout dateBaseline = ViewBindings.findChildViewById(rootView, id);
      if (dateBaseline == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      // The field name epRRated is the id ep_r_rated turned into camel case.
      id = R.id.ep_r_rated;
      ImageView epRRated = ViewBindings.findChildViewById(rootView, id);
      if (epRRated == null) {
        break missingId;
      }

      id = R.id.follow;
      TextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.image_view_episode_thumb;
      ShapeableImageView imageViewEpisodeThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEpisodeThumb == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      // The id playInfo is camel case, unlike the snake-case ids used for other views.
      id = R.id.playInfo;
      TextView playInfo = ViewBindings.findChildViewById(rootView, id);
      if (playInfo == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.share_btn;
      ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      // title is the last lookup. Reaching the return means all eighteen views resolved.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // here after every child was found.
      return new AdapterEpisodeDetailInfoBinding((ConstraintLayout) rootView, channelLayout,
          channelTitle, channelTopic, collectButton, date, dateBaseline, dividerBottom, dividerTop,
          downloadButton, downloadProgress, epRRated, follow, imageViewEpisodeThumb, playButton,
          playInfo, progressLayout, shareBtn, title);
    }
    // id holds the id from the failing lookup, because only a break reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
