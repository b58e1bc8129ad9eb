/*
 * Gives typed access to recycler_sortable_station_item, a LinearLayout row with a handle image, a
 * radio cover image, a station_content LinearLayout and two text views for station name and type.
 * Both inflate overloads funnel into bind, which performs five lookups in a fixed order. It builds
 * the binding only when every lookup succeeds; otherwise it throws, naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class RecyclerSortableStationItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView handleView;

  @NonNull
  public final ImageView imageViewRadioCover;

  @NonNull
  public final LinearLayout stationContent;

  @NonNull
  public final TextView stationName;

  @NonNull
  public final TextView stationType;

  public RecyclerSortableStationItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView handleView, @NonNull ImageView imageViewRadioCover,
      @NonNull LinearLayout stationContent, @NonNull TextView stationName,
      @NonNull TextView stationType) {
    this.rootView = rootView;
    this.handleView = handleView;
    this.imageViewRadioCover = imageViewRadioCover;
    this.stationContent = stationContent;
    this.stationName = stationName;
    this.stationType = stationType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerSortableStationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerSortableStationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the row itself; the parent argument only shapes
    // its layout params, and a true attachToParent requires that parent be non-null.
    View root = inflater.inflate(R.layout.recycler_sortable_station_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerSortableStationItemBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first one missing is reported by its resource name.
    int id;
    // The labeled block lets one error path serve all five lookups, since a break leaves id at the
    // view that failed. For example, id is R.id.station_name when handleView, the cover and
    // station_content were found but the name was not.
    missingId: {
      id = R.id.handleView;
      ImageView handleView = ViewBindings.findChildViewById(rootView, id);
      if (handleView == null) {
        break missingId;
      }

      id = R.id.image_view_radio_cover;
      ImageView imageViewRadioCover = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRadioCover == null) {
        break missingId;
      }

      id = R.id.station_content;
      LinearLayout stationContent = ViewBindings.findChildViewById(rootView, id);
      if (stationContent == null) {
        break missingId;
      }

      id = R.id.station_name;
      TextView stationName = ViewBindings.findChildViewById(rootView, id);
      if (stationName == null) {
        break missingId;
      }

      id = R.id.station_type;
      TextView stationType = ViewBindings.findChildViewById(rootView, id);
      if (stationType == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a different root type fails with
      // ClassCastException.
      return new RecyclerSortableStationItemBinding((LinearLayout) rootView, handleView,
          imageViewRadioCover, stationContent, stationName, stationType);
    }
    // getResourceName yields the full resource name, so the error identifies the missing id
    // precisely.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
