/*
 * Binds the adapter_item_queue_editor_footer layout, a ConstraintLayout root with a start
 * guideline and a footer TextView. inflate creates the views from the resource and passes the root
 * to bind, which checks both children by id and throws naming the first missing one. A binding
 * that is returned exposes the two children and the root through final fields.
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

public final class AdapterItemQueueEditorFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextView textViewFooter;

  public AdapterItemQueueEditorFooterBinding(@NonNull ConstraintLayout rootView,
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
  public static AdapterItemQueueEditorFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemQueueEditorFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the inflated root for bind; the parent only provides
    // layout params here.
    View root = inflater.inflate(R.layout.adapter_item_queue_editor_footer, parent, false);
    if (attachToParent) {
      // Attaching is done after inflation; a null parent combined with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemQueueEditorFooterBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view was not found; id holds the missing one.
    int id;
    missingId: {
      // The guideline is checked first, so if both children are missing the error names
      // guideline_start.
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

      // The root is cast to ConstraintLayout; a root of another type throws ClassCastException
      // once both lookups succeed.
      return new AdapterItemQueueEditorFooterBinding((ConstraintLayout) rootView, guidelineStart,
          textViewFooter);
    }
    // The id is converted to its package:id/entry resource name so the exception text identifies
    // which child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
