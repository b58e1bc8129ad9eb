/*
 * Binds the fragment_singer_detail layout: a root ConstraintLayout holding a BaselineLayout, a
 * TabLayout and a ViewPager. Either inflate overload builds the tree and passes its root to bind.
 * bind finds the three children in the order bottom_baseline, singer_tab_layout, singer_viewpager
 * and constructs the binding only if all exist. Otherwise it throws a NullPointerException naming
 * the first missing id. The binding only holds the views; nothing here links the tabs to the
 * pager.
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

public final class FragmentSingerDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BaselineLayout bottomBaseline;

  @NonNull
  public final TabLayout singerTabLayout;

  @NonNull
  public final ViewPager singerViewpager;

  public FragmentSingerDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaselineLayout bottomBaseline, @NonNull TabLayout singerTabLayout,
      @NonNull ViewPager singerViewpager) {
    this.rootView = rootView;
    this.bottomBaseline = bottomBaseline;
    this.singerTabLayout = singerTabLayout;
    this.singerViewpager = singerViewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; the optional attach happens
    // through addView below.
    View root = inflater.inflate(R.layout.fragment_singer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingerDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_baseline;
      // Each lookup casts to the declared field type, so a view with this id but of another class
      // fails with ClassCastException rather than the missing-view error.
      BaselineLayout bottomBaseline = (BaselineLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBaseline == null) {
        break missingId;
      }

      id = R.id.singer_tab_layout;
      TabLayout singerTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (singerTabLayout == null) {
        break missingId;
      }

      id = R.id.singer_viewpager;
      ViewPager singerViewpager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (singerViewpager == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a ConstraintLayout for this
      // cast to pass.
      return new FragmentSingerDetailBinding((ConstraintLayout) rootView, bottomBaseline,
          singerTabLayout, singerViewpager);
    }
    // Resolves the id of the failed lookup into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
