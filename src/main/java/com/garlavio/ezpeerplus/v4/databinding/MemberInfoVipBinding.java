/*
 * Holds typed references to the thirteen views of the member_info_vip layout under a LinearLayout
 * root, so callers read and update them through fields instead of repeated ID lookups. Either
 * inflate overload builds the view tree and hands it to bind. bind finds each required child in a
 * fixed order and constructs the object only once all of them are found. bind can also be called
 * directly on a tree inflated elsewhere. The fields are final and set once in the constructor, so
 * an instance keeps pointing at the same views for its lifetime.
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
 * Implements ViewBinding so generic code can reach the root through getRoot. An instance made by
 * bind has every field non-null, because bind refuses to construct one when a view is missing.
 */
public final class MemberInfoVipBinding implements ViewBinding {
  /**
   * The outermost view of the layout. bind casts the given view to LinearLayout, so a root of any
   * other type fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewMemberVip;

  @NonNull
  public final ConstraintLayout layoutMemberInfo;

  @NonNull
  public final ProgressBar progressBarVip;

  @NonNull
  public final TextView textViewVipAccount;

  @NonNull
  public final TextView textViewVipEndDate;

  @NonNull
  public final TextView textViewVipMemberBenefits;

  @NonNull
  public final TextView textViewVipMemberType;

  @NonNull
  public final TextView textViewVipNickName;

  @NonNull
  public final TextView textViewVipRightsChangeDesc;

  @NonNull
  public final TextView textViewVipStartDate;

  @NonNull
  public final TextView textViewVipUpgradeVip;

  @NonNull
  public final TextView textViewVipValidDuration;

  @NonNull
  public final TextView textViewVipVipQualifyDesc;

  /**
   * Stores the given views without checking them. The non-null guarantee comes from bind, so code
   * that calls this constructor directly must supply real views itself.
   */
  public MemberInfoVipBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView imageViewMemberVip, @NonNull ConstraintLayout layoutMemberInfo,
      @NonNull ProgressBar progressBarVip, @NonNull TextView textViewVipAccount,
      @NonNull TextView textViewVipEndDate, @NonNull TextView textViewVipMemberBenefits,
      @NonNull TextView textViewVipMemberType, @NonNull TextView textViewVipNickName,
      @NonNull TextView textViewVipRightsChangeDesc, @NonNull TextView textViewVipStartDate,
      @NonNull TextView textViewVipUpgradeVip, @NonNull TextView textViewVipValidDuration,
      @NonNull TextView textViewVipVipQualifyDesc) {
    this.rootView = rootView;
    this.imageViewMemberVip = imageViewMemberVip;
    this.layoutMemberInfo = layoutMemberInfo;
    this.progressBarVip = progressBarVip;
    this.textViewVipAccount = textViewVipAccount;
    this.textViewVipEndDate = textViewVipEndDate;
    this.textViewVipMemberBenefits = textViewVipMemberBenefits;
    this.textViewVipMemberType = textViewVipMemberType;
    this.textViewVipNickName = textViewVipNickName;
    this.textViewVipRightsChangeDesc = textViewVipRightsChangeDesc;
    this.textViewVipStartDate = textViewVipStartDate;
    this.textViewVipUpgradeVip = textViewVipUpgradeVip;
    this.textViewVipValidDuration = textViewVipValidDuration;
    this.textViewVipVipQualifyDesc = textViewVipVipQualifyDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static MemberInfoVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params that suit that container, while the false
   * flag keeps the inflater from adding the view. The view is added here only when attachToParent
   * is true, and bind runs in either case. parent must be non-null whenever attachToParent is
   * true, or addView throws NullPointerException.
   */
  @NonNull
  public static MemberInfoVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.member_info_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child of rootView by ID and stops at the first one that is absent. The
   * shared id variable holds the ID of the latest lookup, so after a break it names the view that
   * was missing. For example, if progress_bar_vip is absent, the first two lookups succeed, id is
   * left at R.id.progress_bar_vip, and the message reports that name.
   */
  @NonNull
  public static MemberInfoVipBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block through break skips the constructor and falls through to the
    // error path. The only other way out is the return at its end.
    missingId: {
      id = R.id.image_view_member_vip;
      ShapeableImageView imageViewMemberVip = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMemberVip == null) {
        break missingId;
      }

      id = R.id.layout_member_info;
      ConstraintLayout layoutMemberInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMemberInfo == null) {
        break missingId;
      }

      id = R.id.progress_bar_vip;
      ProgressBar progressBarVip = ViewBindings.findChildViewById(rootView, id);
      if (progressBarVip == null) {
        break missingId;
      }

      id = R.id.text_view_vip_account;
      TextView textViewVipAccount = ViewBindings.findChildViewById(rootView, id);
      if (textViewVipAccount == null) {
        break missingId;
      }

      id = R.id.text_view_vip_end_date;
      TextView textViewVipEndDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewVipEndDate == null) {
        break missingId;
      }

      id = R.id.text_view_vip_member_benefits;
      TextView textViewVipMemberBenefits = ViewBindings.findChildViewById(rootView, id);
      if (textViewVipMemberBenefits == null) {
        break missingId;
      }

      id = R.id.text_view_vip_member_type;
      TextView textViewVipMemberType = ViewBindings.findChildViewById(rootView, id);
      if (textViewVipMemberType == null) {
        break missingId;
      }

      id = R.id.text_view_vip_nick_name;
      TextView textViewVipNickName = ViewBindings.findChildViewById(rootView, id);
      if (textViewVipNickName == null) {
        break missingId;
      }

      id = R.id.text_view_vip_rights_change_desc;
      TextView textViewVipRightsChangeDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewVipRightsChangeDesc == null) {
        break missingId;
      }

      id = R.id.text_view_vip_start_date;
      TextView textViewVipStartDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewVipStartDate == null) {
        break missingId;
      }

      id = R.id.text_view_vip_upgrade_vip;
      TextView textViewVipUpgradeVip = ViewBindings.findChildViewById(rootView, id);
      if (textViewVipUpgradeVip == null) {
        break missingId;
      }

      id = R.id.text_view_vip_valid_duration;
      TextView textViewVipValidDuration = ViewBindings.findChildViewById(rootView, id);
      if (textViewVipValidDuration == null) {
        break missingId;
      }

      id = R.id.text_view_vip_vip_qualify_desc;
      TextView textViewVipVipQualifyDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewVipVipQualifyDesc == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view, so no argument passed here is
      // null.
      return new MemberInfoVipBinding((LinearLayout) rootView, imageViewMemberVip,
          layoutMemberInfo, progressBarVip, textViewVipAccount, textViewVipEndDate,
          textViewVipMemberBenefits, textViewVipMemberType, textViewVipNickName,
          textViewVipRightsChangeDesc, textViewVipStartDate, textViewVipUpgradeVip,
          textViewVipValidDuration, textViewVipVipQualifyDesc);
    }
    // getResourceName turns the numeric ID into its package:type/entry form so the failure message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException rather than returning a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
