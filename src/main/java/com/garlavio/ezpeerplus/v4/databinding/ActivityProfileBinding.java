/*
 * Declares the data-binding holder for activity_profile: eleven typed view fields, a bindable
 * ProfileViewModel slot and static factories. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the activity_profile layout id, and both bind overloads go
 * through ViewDataBinding.bind with that same id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

import tw.net.galtedor.profile.presentation.ProfileViewModel;

/**
 * Data-binding base for activity_profile; the generated ActivityProfileBindingImpl fills it in.
 */
public abstract class ActivityProfileBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button artistButton;

  @NonNull
  public final Button button;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ShapeableImageView imageViewAvatar;

  @NonNull
  public final ImageView imageViewProfileBackground;

  @NonNull
  public final ProgressBar profileProgress;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final Button toolbarButton;

  @NonNull
  public final ViewPager viewPager;

  /**
   * getViewModel reads this field, and only the subclass's setViewModel writes it. That setter
   * also marks the binding dirty and notifies observers of BR.viewModel.
   */
  @Bindable
  protected ProfileViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks. The
   * view arguments arrive already resolved, in the order listed, from the subclass constructor.
   */
  public ActivityProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, Button artistButton, Button button,
      CollapsingToolbarLayout collapsingToolbar, ShapeableImageView imageViewAvatar,
      ImageView imageViewProfileBackground, ProgressBar profileProgress, TabLayout tabLayout,
      MaterialToolbar toolbar, Button toolbarButton, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.artistButton = artistButton;
    this.button = button;
    this.collapsingToolbar = collapsingToolbar;
    this.imageViewAvatar = imageViewAvatar;
    this.imageViewProfileBackground = imageViewProfileBackground;
    this.profileProgress = profileProgress;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarButton = toolbarButton;
    this.viewPager = viewPager;
  }

  /**
   * Implementations store the model, schedule a rebind and fire a property change. Passing null
   * clears the model, and the next rebind then sets the bound texts to null.
   */
  public abstract void setViewModel(@Nullable ProfileViewModel viewModel);

  @Nullable
  public ProfileViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_profile into root, attaching it when attachToRoot
    // is true, and returns the binding for the new views.
    return ViewDataBinding.<ActivityProfileBinding>inflateInternal(inflater, R.layout.activity_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above but with no parent, so the new view is neither attached nor given
    // layout params by a container.
    return ViewDataBinding.<ActivityProfileBinding>inflateInternal(inflater, R.layout.activity_profile, null, false, component);
  }

  public static ActivityProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_profile, since ViewDataBinding.bind
    // maps it using that layout id.
    return (ActivityProfileBinding)bind(component, view, R.layout.activity_profile);
  }
}
