/*
 * Holds direct references to the views of the member_info_expired layout, so code that fills in an
 * expired member's details never repeats view lookups. An instance comes either from inflate,
 * which builds the layout and hands its root to bind, or from calling bind on a view tree that
 * already exists. bind finds all twelve child views by id and passes them, with the root, to the
 * constructor. The object holds nothing beyond these final references. A layout lacking any
 * expected id fails inside bind with a NullPointerException that names that id.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Every field is final and set once, so a binding keeps pointing at the views it was built with; a
 * newly inflated tree needs a new call to inflate or bind.
 */
public final class MemberInfoExpiredBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewMemberExpired;

  @NonNull
  public final ConstraintLayout layoutMemberInfo;

  @NonNull
  public final ProgressBar progressBarExpired;

  @NonNull
  public final TextView textViewExpiredAccount;

  @NonNull
  public final TextView textViewExpiredEndDate;

  @NonNull
  public final TextView textViewExpiredMemberBenefits;

  @NonNull
  public final TextView textViewExpiredMemberType;

  @NonNull
  public final TextView textViewExpiredNickName;

  @NonNull
  public final TextView textViewExpiredRightsChangeDesc;

  @NonNull
  public final TextView textViewExpiredStartDate;

  @NonNull
  public final TextView textViewExpiredUpgradeVip;

  @NonNull
  public final TextView textViewExpiredVipQualifyDesc;

  public MemberInfoExpiredBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView imageViewMemberExpired,
      @NonNull ConstraintLayout layoutMemberInfo, @NonNull ProgressBar progressBarExpired,
      @NonNull TextView textViewExpiredAccount, @NonNull TextView textViewExpiredEndDate,
      @NonNull TextView textViewExpiredMemberBenefits, @NonNull TextView textViewExpiredMemberType,
      @NonNull TextView textViewExpiredNickName, @NonNull TextView textViewExpiredRightsChangeDesc,
      @NonNull TextView textViewExpiredStartDate, @NonNull TextView textViewExpiredUpgradeVip,
      @NonNull TextView textViewExpiredVipQualifyDesc) {
    this.rootView = rootView;
    this.imageViewMemberExpired = imageViewMemberExpired;
    this.layoutMemberInfo = layoutMemberInfo;
    this.progressBarExpired = progressBarExpired;
    this.textViewExpiredAccount = textViewExpiredAccount;
    this.textViewExpiredEndDate = textViewExpiredEndDate;
    this.textViewExpiredMemberBenefits = textViewExpiredMemberBenefits;
    this.textViewExpiredMemberType = textViewExpiredMemberType;
    this.textViewExpiredNickName = textViewExpiredNickName;
    this.textViewExpiredRightsChangeDesc = textViewExpiredRightsChangeDesc;
    this.textViewExpiredStartDate = textViewExpiredStartDate;
    this.textViewExpiredUpgradeVip = textViewExpiredUpgradeVip;
    this.textViewExpiredVipQualifyDesc = textViewExpiredVipQualifyDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberInfoExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout parameters from, so the root's
    // own layout attributes take effect only once it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberInfoExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can still derive layout
    // parameters from it while returning the inflated root itself rather than the parent;
    // attaching is then done by hand below.
    View root = inflater.inflate(R.layout.member_info_expired, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    // bind runs after the attach, so if a lookup fails the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static MemberInfoExpiredBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break and tells which lookup
    // failed.
    int id;
    // Each step writes id before its lookup and breaks out on null, so the first absent view in
    // this order is the one reported; if only text_view_expired_account were absent, three lookups
    // would succeed and the message would name that id.
    missingId: {
      id = R.id.image_view_member_expired;
      ShapeableImageView imageViewMemberExpired = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMemberExpired == null) {
        break missingId;
      }

      id = R.id.layout_member_info;
      ConstraintLayout layoutMemberInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMemberInfo == null) {
        break missingId;
      }

      id = R.id.progress_bar_expired;
      ProgressBar progressBarExpired = ViewBindings.findChildViewById(rootView, id);
      if (progressBarExpired == null) {
        break missingId;
      }

      id = R.id.text_view_expired_account;
      TextView textViewExpiredAccount = ViewBindings.findChildViewById(rootView, id);
      if (textViewExpiredAccount == null) {
        break missingId;
      }

      id = R.id.text_view_expired_end_date;
      TextView textViewExpiredEndDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewExpiredEndDate == null) {
        break missingId;
      }

      id = R.id.text_view_expired_member_benefits;
      TextView textViewExpiredMemberBenefits = ViewBindings.findChildViewById(rootView, id);
      if (textViewExpiredMemberBenefits == null) {
        break missingId;
      }

      id = R.id.text_view_expired_member_type;
      TextView textViewExpiredMemberType = ViewBindings.findChildViewById(rootView, id);
      if (textViewExpiredMemberType == null) {
        break missingId;
      }

      id = R.id.text_view_expired_nick_name;
      TextView textViewExpiredNickName = ViewBindings.findChildViewById(rootView, id);
      if (textViewExpiredNickName == null) {
        break missingId;
      }

      id = R.id.text_view_expired_rights_change_desc;
      TextView textViewExpiredRightsChangeDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewExpiredRightsChangeDesc == null) {
        break missingId;
      }

      id = R.id.text_view_expired_start_date;
      TextView textViewExpiredStartDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewExpiredStartDate == null) {
        break missingId;
      }

      id = R.id.text_view_expired_upgrade_vip;
      TextView textViewExpiredUpgradeVip = ViewBindings.findChildViewById(rootView, id);
      if (textViewExpiredUpgradeVip == null) {
        break missingId;
      }

      id = R.id.text_view_expired_vip_qualify_desc;
      TextView textViewExpiredVipQualifyDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewExpiredVipQualifyDesc == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all twelve lookups have passed.
      return new MemberInfoExpiredBinding((LinearLayout) rootView, imageViewMemberExpired,
          layoutMemberInfo, progressBarExpired, textViewExpiredAccount, textViewExpiredEndDate,
          textViewExpiredMemberBenefits, textViewExpiredMemberType, textViewExpiredNickName,
          textViewExpiredRightsChangeDesc, textViewExpiredStartDate, textViewExpiredUpgradeVip,
          textViewExpiredVipQualifyDesc);
    }
    // Turns the numeric id into its full resource name, such as
    // com.garlavio.ezpeerplus.v4:id/text_view_expired_account, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so a layout that lacks a required view surfaces to callers of
    // bind as this NullPointerException, not as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
