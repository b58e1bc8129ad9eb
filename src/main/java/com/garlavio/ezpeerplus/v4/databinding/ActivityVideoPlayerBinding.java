/*
 * Exposes the views of activity_video_player: a CoordinatorLayout root holding an AppBarLayout, a
 * CollapsingToolbarLayout, two LinearLayouts (lltDesc, lltDetail), three TextViews, a TabLayout, a
 * MaterialToolbar, a NoScrollViewPager, a WebView and a ProgressBar. inflate builds the tree and
 * passes its root to bind, which resolves all twelve children by id before the constructor runs.
 * Every field is final and required, so when any view is missing bind throws instead of creating a
 * holder.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import tw.net.galtedor.widget.NoScrollViewPager;

/**
 * Holds the views of activity_video_player.
 */
public final class ActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout lltDesc;

  @NonNull
  public final LinearLayout lltDetail;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView shareBtn;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvSingerName;

  @NonNull
  public final TextView tvVideoTitle;

  @NonNull
  public final NoScrollViewPager viewPager;

  @NonNull
  public final WebView webView;

  public ActivityVideoPlayerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull LinearLayout lltDesc, @NonNull LinearLayout lltDetail,
      @NonNull ProgressBar progressBar, @NonNull TextView shareBtn, @NonNull TabLayout tabLayout,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvSingerName,
      @NonNull TextView tvVideoTitle, @NonNull NoScrollViewPager viewPager,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.lltDesc = lltDesc;
    this.lltDetail = lltDetail;
    this.progressBar = progressBar;
    this.shareBtn = shareBtn;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvSingerName = tvSingerName;
    this.tvVideoTitle = tvVideoTitle;
    this.viewPager = viewPager;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout params. The addView below
    // requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Twelve lookups run in the order below, each reassigning id first, and the first null breaks
    // out. So a layout missing both tabLayout and webView reports tabLayout, the earlier of the
    // two.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.lltDesc;
      LinearLayout lltDesc = ViewBindings.findChildViewById(rootView, id);
      if (lltDesc == null) {
        break missingId;
      }

      id = R.id.lltDetail;
      LinearLayout lltDetail = ViewBindings.findChildViewById(rootView, id);
      if (lltDetail == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      TextView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvSingerName;
      TextView tvSingerName = ViewBindings.findChildViewById(rootView, id);
      if (tvSingerName == null) {
        break missingId;
      }

      id = R.id.tvVideoTitle;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The inferred type makes this result a NoScrollViewPager. A view of another class under
      // this id fails with ClassCastException at this assignment.
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast requires a CoordinatorLayout at the top of the layout. Argument order must
      // match the constructor's parameter order, because several arguments share a type. For
      // example, swapping tvSingerName and tvVideoTitle would compile but put each view in the
      // other's field.
      return new ActivityVideoPlayerBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbar, lltDesc, lltDetail, progressBar, shareBtn, tabLayout, toolbar,
          tvSingerName, tvVideoTitle, viewPager, webView);
    }
    // Reached only through a break. getResourceName names the missing view, and it would itself
    // throw Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
