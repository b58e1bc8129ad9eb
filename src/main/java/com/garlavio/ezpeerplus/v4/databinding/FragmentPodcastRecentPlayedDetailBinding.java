/*
 * Exposes the views of the fragment_podcast_recent_played_detail layout as typed final fields.
 * inflate loads the layout and hands its root to bind, which resolves three child views by id and
 * builds the instance only if all three exist, otherwise throwing a NullPointerException with the
 * missing id's name.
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
import androidx.viewpager.widget.ViewPager;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.internal.BaselineLayout;
import com.google.android.material.tabs.TabLayout;

public final class FragmentPodcastRecentPlayedDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BaselineLayout bottomBaseline;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewpager;

  public FragmentPodcastRecentPlayedDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaselineLayout bottomBaseline, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.bottomBaseline = bottomBaseline;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastRecentPlayedDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastRecentPlayedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the root rather than parent depends on passing false here; attaching is left to
    // the addView below.
    View root = inflater.inflate(R.layout.fragment_podcast_recent_played_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastRecentPlayedDetailBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw with id still set to that lookup; if tab_layout is
    // missing, the message names tab_layout and viewpager is never searched.
    missingId: {
      id = R.id.bottom_baseline;
      BaselineLayout bottomBaseline = ViewBindings.findChildViewById(rootView, id);
      if (bottomBaseline == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast only after the three lookups, so a root of another class passes them and
      // fails here with ClassCastException.
      return new FragmentPodcastRecentPlayedDetailBinding((ConstraintLayout) rootView,
          bottomBaseline, tabLayout, viewpager);
    }
    // getResourceName gives the package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
