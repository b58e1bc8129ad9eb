/*
 * Binds fragment_my_setting, a ScrollView root holding three FragmentContainerViews for account,
 * player and support settings. inflate builds the tree and passes it to bind, which requires all
 * three containers and throws naming the first missing one. rootScrollView is not looked up; it is
 * the root cast to ScrollView, so rootView and rootScrollView are the same object.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class FragmentMySettingBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final FragmentContainerView fragmentAccountSetting;

  @NonNull
  public final FragmentContainerView fragmentPlayerSetting;

  @NonNull
  public final FragmentContainerView fragmentSupportSetting;

  /**
   * Same object as rootView; bind fills both from the single root argument.
   */
  @NonNull
  public final ScrollView rootScrollView;

  public FragmentMySettingBinding(@NonNull ScrollView rootView,
      @NonNull FragmentContainerView fragmentAccountSetting,
      @NonNull FragmentContainerView fragmentPlayerSetting,
      @NonNull FragmentContainerView fragmentSupportSetting, @NonNull ScrollView rootScrollView) {
    this.rootView = rootView;
    this.fragmentAccountSetting = fragmentAccountSetting;
    this.fragmentPlayerSetting = fragmentPlayerSetting;
    this.fragmentSupportSetting = fragmentSupportSetting;
    this.rootScrollView = rootScrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses the parent for layout params. addView attaches the root, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMySettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The containers are checked in account, player, support order, and that order decides which
    // ID is reported when more than one is absent.
    missingId: {
      id = R.id.fragment_account_setting;
      FragmentContainerView fragmentAccountSetting = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountSetting == null) {
        break missingId;
      }

      id = R.id.fragment_player_setting;
      FragmentContainerView fragmentPlayerSetting = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPlayerSetting == null) {
        break missingId;
      }

      id = R.id.fragment_support_setting;
      FragmentContainerView fragmentSupportSetting = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSupportSetting == null) {
        break missingId;
      }

      // Done after all lookups, so a missing container is reported before a wrong root type could
      // surface as ClassCastException.
      ScrollView rootScrollView = (ScrollView) rootView;

      return new FragmentMySettingBinding((ScrollView) rootView, fragmentAccountSetting,
          fragmentPlayerSetting, fragmentSupportSetting, rootScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
