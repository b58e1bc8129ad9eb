/*
 * Gives typed access to the thirteen views of the member_info_paying layout, used to show a paying
 * member's details. Code gets an instance through inflate, which inflates the layout and then
 * calls bind, or through bind directly on an existing view tree. bind resolves each id in a fixed
 * order and constructs the binding only when all are present; the first absent id ends the search
 * and produces a NullPointerException. Besides the views shared with the expired layout, this
 * layout adds text_view_paying_progress_overage.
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
 * Every field is final and set once by the constructor; the binding shares no state with other
 * instances and never updates its references.
 */
public final class MemberInfoPayingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewMemberPaying;

  @NonNull
  public final ConstraintLayout layoutMemberInfo;

  @NonNull
  public final ProgressBar progressBarPaying;

  @NonNull
  public final TextView textViewPayingAccount;

  @NonNull
  public final TextView textViewPayingEndDate;

  @NonNull
  public final TextView textViewPayingMemberBenefits;

  @NonNull
  public final TextView textViewPayingMemberType;

  @NonNull
  public final TextView textViewPayingNickName;

  @NonNull
  public final TextView textViewPayingProgressOverage;

  @NonNull
  public final TextView textViewPayingRightsChangeDesc;

  @NonNull
  public final TextView textViewPayingStartDate;

  @NonNull
  public final TextView textViewPayingUpgradeVip;

  @NonNull
  public final TextView textViewPayingVipQualifyDesc;

  /**
   * Copies the arguments into fields without validating them; only bind guarantees that every view
   * came from one member_info_paying tree.
   */
  public MemberInfoPayingBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView imageViewMemberPaying, @NonNull ConstraintLayout layoutMemberInfo,
      @NonNull ProgressBar progressBarPaying, @NonNull TextView textViewPayingAccount,
      @NonNull TextView textViewPayingEndDate, @NonNull TextView textViewPayingMemberBenefits,
      @NonNull TextView textViewPayingMemberType, @NonNull TextView textViewPayingNickName,
      @NonNull TextView textViewPayingProgressOverage,
      @NonNull TextView textViewPayingRightsChangeDesc, @NonNull TextView textViewPayingStartDate,
      @NonNull TextView textViewPayingUpgradeVip, @NonNull TextView textViewPayingVipQualifyDesc) {
    this.rootView = rootView;
    this.imageViewMemberPaying = imageViewMemberPaying;
    this.layoutMemberInfo = layoutMemberInfo;
    this.progressBarPaying = progressBarPaying;
    this.textViewPayingAccount = textViewPayingAccount;
    this.textViewPayingEndDate = textViewPayingEndDate;
    this.textViewPayingMemberBenefits = textViewPayingMemberBenefits;
    this.textViewPayingMemberType = textViewPayingMemberType;
    this.textViewPayingNickName = textViewPayingNickName;
    this.textViewPayingProgressOverage = textViewPayingProgressOverage;
    this.textViewPayingRightsChangeDesc = textViewPayingRightsChangeDesc;
    this.textViewPayingStartDate = textViewPayingStartDate;
    this.textViewPayingUpgradeVip = textViewPayingUpgradeVip;
    this.textViewPayingVipQualifyDesc = textViewPayingVipQualifyDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberInfoPayingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the inflated root stands alone, with no parent to turn its layout
    // attributes into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberInfoPayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root, not the parent, while the
    // parent still supplies layout parameters; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.member_info_paying, parent, false);
    if (attachToParent) {
      // parent is dereferenced directly here, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    // Because bind runs last, a failed lookup throws after the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static MemberInfoPayingBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the value set by the failing step is still readable after
    // the break.
    int id;
    // Each step records its id and then looks the view up, leaving the block on the first null;
    // for example, if only text_view_paying_progress_overage were absent, eight lookups would
    // succeed first and that id would be reported.
    missingId: {
      id = R.id.image_view_member_paying;
      ShapeableImageView imageViewMemberPaying = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMemberPaying == null) {
        break missingId;
      }

      id = R.id.layout_member_info;
      ConstraintLayout layoutMemberInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMemberInfo == null) {
        break missingId;
      }

      id = R.id.progress_bar_paying;
      ProgressBar progressBarPaying = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPaying == null) {
        break missingId;
      }

      id = R.id.text_view_paying_account;
      TextView textViewPayingAccount = ViewBindings.findChildViewById(rootView, id);
      if (textViewPayingAccount == null) {
        break missingId;
      }

      id = R.id.text_view_paying_end_date;
      TextView textViewPayingEndDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewPayingEndDate == null) {
        break missingId;
      }

      id = R.id.text_view_paying_member_benefits;
      TextView textViewPayingMemberBenefits = ViewBindings.findChildViewById(rootView, id);
      if (textViewPayingMemberBenefits == null) {
        break missingId;
      }

      id = R.id.text_view_paying_member_type;
      TextView textViewPayingMemberType = ViewBindings.findChildViewById(rootView, id);
      if (textViewPayingMemberType == null) {
        break missingId;
      }

      id = R.id.text_view_paying_nick_name;
      TextView textViewPayingNickName = ViewBindings.findChildViewById(rootView, id);
      if (textViewPayingNickName == null) {
        break missingId;
      }

      id = R.id.text_view_paying_progress_overage;
      TextView textViewPayingProgressOverage = ViewBindings.findChildViewById(rootView, id);
      if (textViewPayingProgressOverage == null) {
        break missingId;
      }

      id = R.id.text_view_paying_rights_change_desc;
      TextView textViewPayingRightsChangeDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewPayingRightsChangeDesc == null) {
        break missingId;
      }

      id = R.id.text_view_paying_start_date;
      TextView textViewPayingStartDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewPayingStartDate == null) {
        break missingId;
      }

      id = R.id.text_view_paying_upgrade_vip;
      TextView textViewPayingUpgradeVip = ViewBindings.findChildViewById(rootView, id);
      if (textViewPayingUpgradeVip == null) {
        break missingId;
      }

      id = R.id.text_view_paying_vip_qualify_desc;
      TextView textViewPayingVipQualifyDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewPayingVipQualifyDesc == null) {
        break missingId;
      }

      // Casting the root requires member_info_paying to have a LinearLayout root; any other type
      // throws ClassCastException here, only after all thirteen lookups have succeeded.
      return new MemberInfoPayingBinding((LinearLayout) rootView, imageViewMemberPaying,
          layoutMemberInfo, progressBarPaying, textViewPayingAccount, textViewPayingEndDate,
          textViewPayingMemberBenefits, textViewPayingMemberType, textViewPayingNickName,
          textViewPayingProgressOverage, textViewPayingRightsChangeDesc, textViewPayingStartDate,
          textViewPayingUpgradeVip, textViewPayingVipQualifyDesc);
    }
    // The full resource name, such as com.garlavio.ezpeerplus.v4:id/text_view_paying_upgrade_vip, is
    // more useful in the message than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Only a break reaches here, so a layout missing any required view makes bind throw rather
    // than return a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
