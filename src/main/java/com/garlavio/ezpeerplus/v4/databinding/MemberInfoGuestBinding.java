/*
 * Binds the eleven views of the member_info_guest layout to final fields so code showing a guest
 * member's details can reach them directly. inflate creates the tree and delegates to bind; bind
 * also accepts a tree inflated elsewhere. bind checks the ids one by one and builds the binding
 * only if every one is found; otherwise it throws a NullPointerException naming the first missing
 * id. Unlike the expired and paying bindings, this one has no upgrade-VIP text view.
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
 * All references are fixed at construction; rebinding a different view tree means calling bind or
 * inflate again.
 */
public final class MemberInfoGuestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewMemberGuest;

  @NonNull
  public final ConstraintLayout layoutMemberInfo;

  @NonNull
  public final ProgressBar progressBarGuest;

  @NonNull
  public final TextView textViewGuestAccount;

  @NonNull
  public final TextView textViewGuestEndDate;

  @NonNull
  public final TextView textViewGuestMemberBenefits;

  @NonNull
  public final TextView textViewGuestMemberType;

  @NonNull
  public final TextView textViewGuestNickName;

  @NonNull
  public final TextView textViewGuestRightsChangeDesc;

  @NonNull
  public final TextView textViewGuestStartDate;

  @NonNull
  public final TextView textViewGuestVipQualifyDesc;

  /**
   * Assigns fields and nothing more; no check ties the views to one hierarchy unless they come
   * from bind.
   */
  public MemberInfoGuestBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView imageViewMemberGuest, @NonNull ConstraintLayout layoutMemberInfo,
      @NonNull ProgressBar progressBarGuest, @NonNull TextView textViewGuestAccount,
      @NonNull TextView textViewGuestEndDate, @NonNull TextView textViewGuestMemberBenefits,
      @NonNull TextView textViewGuestMemberType, @NonNull TextView textViewGuestNickName,
      @NonNull TextView textViewGuestRightsChangeDesc, @NonNull TextView textViewGuestStartDate,
      @NonNull TextView textViewGuestVipQualifyDesc) {
    this.rootView = rootView;
    this.imageViewMemberGuest = imageViewMemberGuest;
    this.layoutMemberInfo = layoutMemberInfo;
    this.progressBarGuest = progressBarGuest;
    this.textViewGuestAccount = textViewGuestAccount;
    this.textViewGuestEndDate = textViewGuestEndDate;
    this.textViewGuestMemberBenefits = textViewGuestMemberBenefits;
    this.textViewGuestMemberType = textViewGuestMemberType;
    this.textViewGuestNickName = textViewGuestNickName;
    this.textViewGuestRightsChangeDesc = textViewGuestRightsChangeDesc;
    this.textViewGuestStartDate = textViewGuestStartDate;
    this.textViewGuestVipQualifyDesc = textViewGuestVipQualifyDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberInfoGuestBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the root gets no layout parameters
    // derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberInfoGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false returns the layout's own root and lets the
    // parent shape its layout parameters; the add, if wanted, happens in the next step.
    View root = inflater.inflate(R.layout.member_info_guest, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, because the parent is dereferenced
      // without a check.
      parent.addView(root);
    }
    // Lookups happen after any attach, so a failure in bind leaves the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static MemberInfoGuestBinding bind(@NonNull View rootView) {
    // Kept outside the block so that, after a break, it still holds the id of the lookup that
    // returned null.
    int id;
    // The labeled block exits early on the first null lookup; the order of the steps fixes which
    // missing id is reported when several are absent, for example image_view_member_guest before
    // layout_member_info.
    missingId: {
      id = R.id.image_view_member_guest;
      ShapeableImageView imageViewMemberGuest = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMemberGuest == null) {
        break missingId;
      }

      id = R.id.layout_member_info;
      ConstraintLayout layoutMemberInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMemberInfo == null) {
        break missingId;
      }

      id = R.id.progress_bar_guest;
      ProgressBar progressBarGuest = ViewBindings.findChildViewById(rootView, id);
      if (progressBarGuest == null) {
        break missingId;
      }

      id = R.id.text_view_guest_account;
      TextView textViewGuestAccount = ViewBindings.findChildViewById(rootView, id);
      if (textViewGuestAccount == null) {
        break missingId;
      }

      id = R.id.text_view_guest_end_date;
      TextView textViewGuestEndDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewGuestEndDate == null) {
        break missingId;
      }

      id = R.id.text_view_guest_member_benefits;
      TextView textViewGuestMemberBenefits = ViewBindings.findChildViewById(rootView, id);
      if (textViewGuestMemberBenefits == null) {
        break missingId;
      }

      id = R.id.text_view_guest_member_type;
      TextView textViewGuestMemberType = ViewBindings.findChildViewById(rootView, id);
      if (textViewGuestMemberType == null) {
        break missingId;
      }

      id = R.id.text_view_guest_nick_name;
      TextView textViewGuestNickName = ViewBindings.findChildViewById(rootView, id);
      if (textViewGuestNickName == null) {
        break missingId;
      }

      id = R.id.text_view_guest_rights_change_desc;
      TextView textViewGuestRightsChangeDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewGuestRightsChangeDesc == null) {
        break missingId;
      }

      id = R.id.text_view_guest_start_date;
      TextView textViewGuestStartDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewGuestStartDate == null) {
        break missingId;
      }

      id = R.id.text_view_guest_vip_qualify_desc;
      TextView textViewGuestVipQualifyDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewGuestVipQualifyDesc == null) {
        break missingId;
      }

      // The cast works only when the layout's root is a LinearLayout; another root type fails here
      // with ClassCastException rather than with the missing-view message.
      return new MemberInfoGuestBinding((LinearLayout) rootView, imageViewMemberGuest,
          layoutMemberInfo, progressBarGuest, textViewGuestAccount, textViewGuestEndDate,
          textViewGuestMemberBenefits, textViewGuestMemberType, textViewGuestNickName,
          textViewGuestRightsChangeDesc, textViewGuestStartDate, textViewGuestVipQualifyDesc);
    }
    // Resolves the id to a readable name, such as
    // com.garlavio.ezpeerplus.v4:id/text_view_guest_nick_name, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // Only a break reaches this point, so every missing view becomes a NullPointerException from
    // bind instead of a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
