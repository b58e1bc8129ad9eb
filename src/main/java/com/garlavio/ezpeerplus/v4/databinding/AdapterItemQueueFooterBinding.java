/*
 * Binds the adapter_item_queue_footer layout, whose ConstraintLayout root holds a start guideline
 * and a footer TextView, to typed fields. inflate builds the tree from the resource and calls bind
 * on its root. bind looks up the two children by id, and either returns a binding holding both or
 * throws naming the first id that was not found.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class AdapterItemQueueFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextView textViewFooter;

  public AdapterItemQueueFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineStart, @NonNull TextView textViewFooter) {
    this.rootView = rootView;
    this.guidelineStart = guidelineStart;
    this.textViewFooter = textViewFooter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemQueueFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemQueueFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives false so its result is the item root and not the parent; this keeps
    // bind searching the right tree.
    View root = inflater.inflate(R.layout.adapter_item_queue_footer, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this throw NullPointerException; the
      // one-argument inflate passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemQueueFooterBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view was not found; id holds the missing one.
    int id;
    missingId: {
      // Order matters only for the error: guideline_start is tested before text_view_footer and is
      // reported if both are missing.
      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.text_view_footer;
      TextView textViewFooter = ViewBindings.findChildViewById(rootView, id);
      if (textViewFooter == null) {
        break missingId;
      }

      // Construction is reached only after both lookups returned non-null views; the root must be
      // a ConstraintLayout or the cast throws.
      return new AdapterItemQueueFooterBinding((ConstraintLayout) rootView, guidelineStart,
          textViewFooter);
    }
    // The resource name of the failed id is used in the message instead of its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
