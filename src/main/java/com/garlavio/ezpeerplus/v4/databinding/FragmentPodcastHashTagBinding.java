/*
 * Inflates or binds fragment_podcast_hash_tag and keeps final references to its LinearLayout root
 * plus a TabLayout and a ViewPager found by their hash_tag ids. Inflation goes through bind, so an
 * instance exists only when both children are present under the root.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of fragment_podcast_hash_tag.
 */
public final class FragmentPodcastHashTagBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TabLayout hashTagTabLayout;

  @NonNull
  public final ViewPager hashTagViewpager;

  public FragmentPodcastHashTagBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout hashTagTabLayout, @NonNull ViewPager hashTagViewpager) {
    this.rootView = rootView;
    this.hashTagTabLayout = hashTagTabLayout;
    this.hashTagViewpager = hashTagViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastHashTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastHashTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when attaching is requested, and parent.addView then adds it
    // explicitly. This keeps the returned view the inflated layout itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_podcast_hash_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastHashTagBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. After a break it holds hash_tag_tab_layout or
    // hash_tag_viewpager, whichever failed first.
    missingId: {
      id = R.id.hash_tag_tab_layout;
      TabLayout hashTagTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (hashTagTabLayout == null) {
        break missingId;
      }

      id = R.id.hash_tag_viewpager;
      ViewPager hashTagViewpager = ViewBindings.findChildViewById(rootView, id);
      if (hashTagViewpager == null) {
        break missingId;
      }

      return new FragmentPodcastHashTagBinding((LinearLayout) rootView, hashTagTabLayout,
          hashTagViewpager);
    }
    // The name is read from the root's own Resources, so the message carries the id in the
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
