/*
 * Binds fragment_product_list, whose root is a SwipeRefreshLayout wrapping a nested scroll view, a
 * list, and reminder and footer text views. Both inflate overloads end in bind, which finds eight
 * children by ID and takes the root itself as the swipe-refresh field, then builds the holder or
 * throws naming the first missing ID. rootView and swipeRefreshLayout end up pointing at the same
 * object, so refresh state set through either one shows on the same view.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of fragment_product_list.
 */
public final class FragmentProductListBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageView imageViewArrow;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutReminder;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the same view as rootView; bind passes the root for both.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewProductListFooter;

  @NonNull
  public final TextView textViewRemindContent;

  @NonNull
  public final TextView textViewRemindTitle;

  /**
   * Eight child views plus the root arrive here, with the root given twice, once as rootView and
   * once as swipeRefreshLayout. Three parameters are TextViews, so their order must match the
   * fields.
   */
  public FragmentProductListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ImageView imageViewArrow, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutReminder, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView textViewProductListFooter, @NonNull TextView textViewRemindContent,
      @NonNull TextView textViewRemindTitle) {
    this.rootView = rootView;
    this.imageViewArrow = imageViewArrow;
    this.layoutContent = layoutContent;
    this.layoutReminder = layoutReminder;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewProductListFooter = textViewProductListFooter;
    this.textViewRemindContent = textViewRemindContent;
    this.textViewRemindTitle = textViewRemindTitle;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only shapes layout params, and attachment happens below if
    // requested.
    View root = inflater.inflate(R.layout.fragment_product_list, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the first child that was not found.
    missingId: {
      id = R.id.image_view_arrow;
      ImageView imageViewArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageViewArrow == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_reminder;
      LinearLayout layoutReminder = ViewBindings.findChildViewById(rootView, id);
      if (layoutReminder == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The swipe-refresh view is the layout root, and findChildViewById searches only below the
      // root, so the root is cast instead of looked up. This step cannot fail for a missing ID and
      // leaves id unchanged.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.text_view_product_list_footer;
      TextView textViewProductListFooter = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductListFooter == null) {
        break missingId;
      }

      id = R.id.text_view_remind_content;
      TextView textViewRemindContent = ViewBindings.findChildViewById(rootView, id);
      if (textViewRemindContent == null) {
        break missingId;
      }

      id = R.id.text_view_remind_title;
      TextView textViewRemindTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewRemindTitle == null) {
        break missingId;
      }

      // The cast requires a SwipeRefreshLayout root; the same object is passed as both the root
      // and the swipeRefreshLayout argument.
      return new FragmentProductListBinding((SwipeRefreshLayout) rootView, imageViewArrow,
          layoutContent, layoutReminder, nestedScrollView, recyclerView, swipeRefreshLayout,
          textViewProductListFooter, textViewRemindContent, textViewRemindTitle);
    }
    // For example, if text_view_remind_title is absent, id still holds that ID and the message
    // ends in id/text_view_remind_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
