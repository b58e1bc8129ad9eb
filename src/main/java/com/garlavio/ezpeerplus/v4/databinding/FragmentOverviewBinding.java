/*
 * Binds the fragment_overview layout: three buttons, a chip group inside a horizontal scroll view,
 * a fragment container, two guidelines and a category switch under a ConstraintLayout root.
 * inflate inflates the layout detached, attaches the root to the parent only on request and hands
 * it to bind. bind resolves each child by id in a fixed order. It either returns a binding holding
 * all of them or throws naming the first id it could not find. The root appears twice in the
 * binding, as root and as overviewFragmentLayout.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.chip.ChipGroup;

public final class FragmentOverviewBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button buttonEditor;

  @NonNull
  public final Button buttonFreeZone;

  @NonNull
  public final Button buttonLossLess;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final FragmentContainerView fragmentOverviewContent;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Refers to the same view object as root, since bind fills both from rootView.
   */
  @NonNull
  public final ConstraintLayout overviewFragmentLayout;

  @NonNull
  public final HorizontalScrollView scrollViewChipGroup;

  @NonNull
  public final SwitchCompat switchCategory;

  /**
   * Stores each argument unchanged. bind supplies them in the order root, three buttons, chip
   * group, container, end and start guidelines, root again, scroll view, switch.
   */
  public FragmentOverviewBinding(@NonNull ConstraintLayout root, @NonNull Button buttonEditor,
      @NonNull Button buttonFreeZone, @NonNull Button buttonLossLess,
      @NonNull ChipGroup chipGroup, @NonNull FragmentContainerView fragmentOverviewContent,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ConstraintLayout overviewFragmentLayout,
      @NonNull HorizontalScrollView scrollViewChipGroup, @NonNull SwitchCompat switchCategory) {
    this.root = root;
    this.buttonEditor = buttonEditor;
    this.buttonFreeZone = buttonFreeZone;
    this.buttonLossLess = buttonLossLess;
    this.chipGroup = chipGroup;
    this.fragmentOverviewContent = fragmentOverviewContent;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.overviewFragmentLayout = overviewFragmentLayout;
    this.scrollViewChipGroup = scrollViewChipGroup;
    this.switchCategory = switchCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters without adding
    // the view. The addView below therefore requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOverviewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id left at the id just searched, so the exception names
    // exactly one child, and views found before it are discarded. For example, if chip_group is
    // absent, the three buttons are found, the chip group lookup returns null, and the message
    // names chip_group.
    missingId: {
      id = R.id.button_editor;
      // The variable's declared type fixes the generic return of findChildViewById, so a view with
      // this id but of another class fails here with ClassCastException.
      Button buttonEditor = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditor == null) {
        break missingId;
      }

      id = R.id.button_free_zone;
      Button buttonFreeZone = ViewBindings.findChildViewById(rootView, id);
      if (buttonFreeZone == null) {
        break missingId;
      }

      id = R.id.button_loss_less;
      Button buttonLossLess = ViewBindings.findChildViewById(rootView, id);
      if (buttonLossLess == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.fragment_overview_content;
      FragmentContainerView fragmentOverviewContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentOverviewContent == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      // The root is taken directly from rootView rather than searched for by id, because
      // findChildViewById looks only among rootView's children.
      ConstraintLayout overviewFragmentLayout = (ConstraintLayout) rootView;

      id = R.id.scroll_view_chip_group;
      HorizontalScrollView scrollViewChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewChipGroup == null) {
        break missingId;
      }

      id = R.id.switch_category;
      SwitchCompat switchCategory = ViewBindings.findChildViewById(rootView, id);
      if (switchCategory == null) {
        break missingId;
      }

      // The root is passed twice, once as root and once as overviewFragmentLayout, matching the
      // constructor's parameter order.
      return new FragmentOverviewBinding((ConstraintLayout) rootView, buttonEditor, buttonFreeZone,
          buttonLossLess, chipGroup, fragmentOverviewContent, guidelineEnd, guidelineStart,
          overviewFragmentLayout, scrollViewChipGroup, switchCategory);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
