/*
 * Gives typed access to the seven child views of the recycler_member_center_bonus_content layout:
 * a LinearLayout, a MagicIndicator, a RecyclerView and four TextViews. inflate creates the tree
 * from that layout and passes it to bind. bind resolves the children one at a time. It either
 * returns a holder with every field set or throws a NullPointerException for the first id it could
 * not resolve. The holder keeps no other state, so it can be dropped and rebuilt with bind on the
 * same tree.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class RecyclerMemberCenterBonusContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutBonusPage;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewBonusMore;

  @NonNull
  public final TextView textViewCurrentPosition;

  @NonNull
  public final TextView textViewHeader;

  @NonNull
  public final TextView textViewTotalSize;

  public RecyclerMemberCenterBonusContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutBonusPage, @NonNull MagicIndicator magicIndicator,
      @NonNull RecyclerView recyclerView, @NonNull TextView textViewBonusMore,
      @NonNull TextView textViewCurrentPosition, @NonNull TextView textViewHeader,
      @NonNull TextView textViewTotalSize) {
    this.rootView = rootView;
    this.layoutBonusPage = layoutBonusPage;
    this.magicIndicator = magicIndicator;
    this.recyclerView = recyclerView;
    this.textViewBonusMore = textViewBonusMore;
    this.textViewCurrentPosition = textViewCurrentPosition;
    this.textViewHeader = textViewHeader;
    this.textViewTotalSize = textViewTotalSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerMemberCenterBonusContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerMemberCenterBonusContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below rather than the inflater, so the returned root is the
    // inflated layout itself, not the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_member_center_bonus_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerMemberCenterBonusContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first miss; if layout_bonus_page and
    // magic_indicator resolve but recycler_view does not, id still holds R.id.recycler_view and
    // the remaining four are never searched.
    missingId: {
      id = R.id.layout_bonus_page;
      LinearLayout layoutBonusPage = ViewBindings.findChildViewById(rootView, id);
      if (layoutBonusPage == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      // This uses the recycler_view id, not the camel-case recyclerView id of the list-content
      // layout, so renaming either resource in its layout means updating the matching lookup here.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_bonus_more;
      TextView textViewBonusMore = ViewBindings.findChildViewById(rootView, id);
      if (textViewBonusMore == null) {
        break missingId;
      }

      id = R.id.text_view_current_position;
      TextView textViewCurrentPosition = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrentPosition == null) {
        break missingId;
      }

      id = R.id.text_view_header;
      TextView textViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeader == null) {
        break missingId;
      }

      id = R.id.text_view_total_size;
      TextView textViewTotalSize = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalSize == null) {
        break missingId;
      }

      return new RecyclerMemberCenterBonusContentBinding((ConstraintLayout) rootView,
          layoutBonusPage, magicIndicator, recyclerView, textViewBonusMore, textViewCurrentPosition,
          textViewHeader, textViewTotalSize);
    }
    // getResourceName gives the package-qualified name of the failed id, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
