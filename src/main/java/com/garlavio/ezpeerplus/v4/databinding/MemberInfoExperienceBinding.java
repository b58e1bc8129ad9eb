/*
 * Gives typed access to the member_info_experience layout: a LinearLayout root, an image, a nested
 * ConstraintLayout, a progress bar and twelve text views. inflate creates the view tree with an
 * optional parent and passes it to bind. bind looks up all fifteen children by id, one after
 * another, and constructs the object only when every lookup succeeds. On the first missing id it
 * leaves the labeled block and throws a NullPointerException carrying that id's resource name, so
 * the layout and the lookup list must stay in step. All fields are final; callers fill in the
 * views after binding.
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

public final class MemberInfoExperienceBinding implements ViewBinding {
  /**
   * getRoot returns this field. It is the root passed to bind, cast to LinearLayout, so the
   * layout's top element must be of that class.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewMemberExperience;

  /**
   * Found by id like the other children, so this nested layout must carry layout_member_info
   * somewhere below the root; the root itself is not searched.
   */
  @NonNull
  public final ConstraintLayout layoutMemberInfo;

  /**
   * Typed as ProgressBar, so callers can set progress directly without casting.
   */
  @NonNull
  public final ProgressBar progressBarExperience;

  @NonNull
  public final TextView textViewExperienceAccount;

  @NonNull
  public final TextView textViewExperienceCanUpgrade;

  @NonNull
  public final TextView textViewExperienceEndDate;

  @NonNull
  public final TextView textViewExperienceMemberBenefits;

  @NonNull
  public final TextView textViewExperienceMemberType;

  @NonNull
  public final TextView textViewExperienceMore;

  @NonNull
  public final TextView textViewExperienceNickName;

  @NonNull
  public final TextView textViewExperienceProgressOverage;

  @NonNull
  public final TextView textViewExperienceRightsChangeDesc;

  @NonNull
  public final TextView textViewExperienceStartDate;

  @NonNull
  public final TextView textViewExperienceUpgradeVip;

  @NonNull
  public final TextView textViewExperienceVipQualifyDesc;

  /**
   * The constructor does no checks of its own; bind guarantees that each argument is non-null
   * before calling it.
   */
  public MemberInfoExperienceBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView imageViewMemberExperience,
      @NonNull ConstraintLayout layoutMemberInfo, @NonNull ProgressBar progressBarExperience,
      @NonNull TextView textViewExperienceAccount,
      @NonNull TextView textViewExperienceCanUpgrade,
      @NonNull TextView textViewExperienceEndDate,
      @NonNull TextView textViewExperienceMemberBenefits,
      @NonNull TextView textViewExperienceMemberType, @NonNull TextView textViewExperienceMore,
      @NonNull TextView textViewExperienceNickName,
      @NonNull TextView textViewExperienceProgressOverage,
      @NonNull TextView textViewExperienceRightsChangeDesc,
      @NonNull TextView textViewExperienceStartDate,
      @NonNull TextView textViewExperienceUpgradeVip,
      @NonNull TextView textViewExperienceVipQualifyDesc) {
    this.rootView = rootView;
    this.imageViewMemberExperience = imageViewMemberExperience;
    this.layoutMemberInfo = layoutMemberInfo;
    this.progressBarExperience = progressBarExperience;
    this.textViewExperienceAccount = textViewExperienceAccount;
    this.textViewExperienceCanUpgrade = textViewExperienceCanUpgrade;
    this.textViewExperienceEndDate = textViewExperienceEndDate;
    this.textViewExperienceMemberBenefits = textViewExperienceMemberBenefits;
    this.textViewExperienceMemberType = textViewExperienceMemberType;
    this.textViewExperienceMore = textViewExperienceMore;
    this.textViewExperienceNickName = textViewExperienceNickName;
    this.textViewExperienceProgressOverage = textViewExperienceProgressOverage;
    this.textViewExperienceRightsChangeDesc = textViewExperienceRightsChangeDesc;
    this.textViewExperienceStartDate = textViewExperienceStartDate;
    this.textViewExperienceUpgradeVip = textViewExperienceUpgradeVip;
    this.textViewExperienceVipQualifyDesc = textViewExperienceVipQualifyDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberInfoExperienceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root receives no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberInfoExperienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view; attaching is done below with addView. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.member_info_experience, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberInfoExperienceBinding bind(@NonNull View rootView) {
    // Set before each of the fifteen lookups. After an early break it holds the id that was not
    // found, for example progress_bar_experience when only the first two views were located.
    int id;
    missingId: {
      id = R.id.image_view_member_experience;
      // findChildViewById returns the view found below rootView with this id, or null if there is
      // none; each null breaks out at once.
      ShapeableImageView imageViewMemberExperience = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMemberExperience == null) {
        break missingId;
      }

      id = R.id.layout_member_info;
      ConstraintLayout layoutMemberInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMemberInfo == null) {
        break missingId;
      }

      id = R.id.progress_bar_experience;
      ProgressBar progressBarExperience = ViewBindings.findChildViewById(rootView, id);
      if (progressBarExperience == null) {
        break missingId;
      }

      // The twelve text view lookups follow in the same order as the constructor parameters, and
      // each must succeed before the next one runs.
      id = R.id.text_view_experience_account;
      TextView textViewExperienceAccount = ViewBindings.findChildViewById(rootView, id);
      if (textViewExperienceAccount == null) {
        break missingId;
      }

      id = R.id.text_view_experience_can_upgrade;
      TextView textViewExperienceCanUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (textViewExperienceCanUpgrade == null) {
        break missingId;
      }

      id = R.id.text_view_experience_end_date;
      TextView textViewExperienceEndDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewExperienceEndDate == null) {
        break missingId;
      }

      id = R.id.text_view_experience_member_benefits;
      TextView textViewExperienceMemberBenefits = ViewBindings.findChildViewById(rootView, id);
      if (textViewExperienceMemberBenefits == null) {
        break missingId;
      }

      id = R.id.text_view_experience_member_type;
      TextView textViewExperienceMemberType = ViewBindings.findChildViewById(rootView, id);
      if (textViewExperienceMemberType == null) {
        break missingId;
      }

      id = R.id.text_view_experience_more;
      TextView textViewExperienceMore = ViewBindings.findChildViewById(rootView, id);
      if (textViewExperienceMore == null) {
        break missingId;
      }

      id = R.id.text_view_experience_nick_name;
      TextView textViewExperienceNickName = ViewBindings.findChildViewById(rootView, id);
      if (textViewExperienceNickName == null) {
        break missingId;
      }

      id = R.id.text_view_experience_progress_overage;
      TextView textViewExperienceProgressOverage = ViewBindings.findChildViewById(rootView, id);
      if (textViewExperienceProgressOverage == null) {
        break missingId;
      }

      id = R.id.text_view_experience_rights_change_desc;
      TextView textViewExperienceRightsChangeDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewExperienceRightsChangeDesc == null) {
        break missingId;
      }

      id = R.id.text_view_experience_start_date;
      TextView textViewExperienceStartDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewExperienceStartDate == null) {
        break missingId;
      }

      id = R.id.text_view_experience_upgrade_vip;
      TextView textViewExperienceUpgradeVip = ViewBindings.findChildViewById(rootView, id);
      if (textViewExperienceUpgradeVip == null) {
        break missingId;
      }

      id = R.id.text_view_experience_vip_qualify_desc;
      TextView textViewExperienceVipQualifyDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewExperienceVipQualifyDesc == null) {
        break missingId;
      }

      // Reached only when every lookup above has returned non-null. Argument order must match the
      // constructor signature, because several adjacent parameters share the TextView type and a
      // swap would still compile.
      return new MemberInfoExperienceBinding((LinearLayout) rootView, imageViewMemberExperience,
          layoutMemberInfo, progressBarExperience, textViewExperienceAccount,
          textViewExperienceCanUpgrade, textViewExperienceEndDate, textViewExperienceMemberBenefits,
          textViewExperienceMemberType, textViewExperienceMore, textViewExperienceNickName,
          textViewExperienceProgressOverage, textViewExperienceRightsChangeDesc,
          textViewExperienceStartDate, textViewExperienceUpgradeVip,
          textViewExperienceVipQualifyDesc);
    }
    // getResourceName converts the failed id into a package:type/entry name, which the message
    // then appends after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
