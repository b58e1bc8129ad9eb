/*
 * Binds the fragment_prefetch_count layout, a LinearLayout root holding four CheckedTextView
 * children whose IDs end in 0, 20, 50 and 100. Both inflate overloads funnel into bind, which
 * resolves the four children in turn and either builds the holder or throws naming the first
 * absent ID.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of fragment_prefetch_count.
 */
public final class FragmentPrefetchCountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckedTextView checkTextView0;

  @NonNull
  public final CheckedTextView checkTextView100;

  @NonNull
  public final CheckedTextView checkTextView20;

  @NonNull
  public final CheckedTextView checkTextView50;

  /**
   * Parameters come in the order 0, 100, 20, 50, matching the order bind looks them up and passes
   * them. All four share one type, so swapping two arguments would still compile and bind the
   * wrong views.
   */
  public FragmentPrefetchCountBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView checkTextView0, @NonNull CheckedTextView checkTextView100,
      @NonNull CheckedTextView checkTextView20, @NonNull CheckedTextView checkTextView50) {
    this.rootView = rootView;
    this.checkTextView0 = checkTextView0;
    this.checkTextView100 = checkTextView100;
    this.checkTextView20 = checkTextView20;
    this.checkTextView50 = checkTextView50;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrefetchCountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrefetchCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the view is added to parent afterwards only
    // when asked, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_prefetch_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrefetchCountBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out with id still holding the ID being searched, which the code
    // after the block reports.
    missingId: {
      id = R.id.checkTextView_0;
      // findChildViewById searches only below rootView, so a match on the root itself does not
      // count.
      CheckedTextView checkTextView0 = ViewBindings.findChildViewById(rootView, id);
      if (checkTextView0 == null) {
        break missingId;
      }

      id = R.id.checkTextView_100;
      CheckedTextView checkTextView100 = ViewBindings.findChildViewById(rootView, id);
      if (checkTextView100 == null) {
        break missingId;
      }

      id = R.id.checkTextView_20;
      CheckedTextView checkTextView20 = ViewBindings.findChildViewById(rootView, id);
      if (checkTextView20 == null) {
        break missingId;
      }

      id = R.id.checkTextView_50;
      CheckedTextView checkTextView50 = ViewBindings.findChildViewById(rootView, id);
      if (checkTextView50 == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new FragmentPrefetchCountBinding((LinearLayout) rootView, checkTextView0,
          checkTextView100, checkTextView20, checkTextView50);
    }
    // Resolves the ID number to its resource name, for example one ending in id/checkTextView_20
    // when that view is missing, and reports it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
