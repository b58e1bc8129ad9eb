/*
 * Inflates or binds fragment_podcast_home and keeps final references to its FrameLayout root, a
 * LinearLayout found by podcast_fragment_layout, a TabLayout and a ViewPager. bind resolves the
 * three children in that order and constructs the binding only when each is found. A missing one
 * raises a NullPointerException whose message carries its resource name. The class has no static
 * state, so each bind performs fresh lookups.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of fragment_podcast_home.
 */
public final class FragmentPodcastHomeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout podcastFragmentLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewpager;

  /**
   * The public constructor does no checks; the non-null guarantee comes from creating instances
   * through bind or inflate.
   */
  public FragmentPodcastHomeBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout podcastFragmentLayout, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.podcastFragmentLayout = podcastFragmentLayout;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container: no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_podcast_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastHomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is podcast_fragment_layout, tab_layout, viewpager; the first id that yields
    // null is the one reported.
    missingId: {
      id = R.id.podcast_fragment_layout;
      LinearLayout podcastFragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (podcastFragmentLayout == null) {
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

      // The cast fails with ClassCastException if the view passed to bind is not a FrameLayout.
      return new FragmentPodcastHomeBinding((FrameLayout) rootView, podcastFragmentLayout,
          tabLayout, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
