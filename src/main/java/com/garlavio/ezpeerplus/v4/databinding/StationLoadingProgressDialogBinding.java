/*
 * Binds the station_loading_progress_dialog layout. inflate builds the view tree and hands it to
 * bind, which looks up the single required ImageView. bind then returns an object holding the
 * LinearLayout root and that image. A missing child ID makes bind throw instead of returning a
 * partial binding.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class StationLoadingProgressDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView loadingView;

  public StationLoadingProgressDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StationLoadingProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StationLoadingProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // attachToRoot stays false and attaching happens below, so a null parent with attachToParent
    // true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.station_loading_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StationLoadingProgressDialogBinding bind(@NonNull View rootView) {
    // id holds the ID of the first required child view that is missing
    int id;
    // Breaking out of this labeled block skips the return and falls through to the exception
    // below, with id still set to the lookup that failed.
    missingId: {
      id = R.id.loadingView;
      ImageView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new StationLoadingProgressDialogBinding((LinearLayout) rootView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
