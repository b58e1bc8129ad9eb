/*
 * Builds a typed handle over an inflated layout whose root holds two text views and a nested
 * ConstraintLayout. Both inflate overloads use the same layout resource and end in bind. bind
 * resolves every child once and throws before any binding exists if one is absent.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class AdapterPodcasterDetailIntrodutionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView info;

  /**
   * A second ConstraintLayout nested under the root. The view found at R.id.info_layout must be of
   * that type, because the generic lookup result is cast on assignment in bind.
   */
  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView readMore;

  public AdapterPodcasterDetailIntrodutionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView info, @NonNull ConstraintLayout infoLayout, @NonNull TextView readMore) {
    this.rootView = rootView;
    this.info = info;
    this.infoLayout = infoLayout;
    this.readMore = readMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPodcasterDetailIntrodutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPodcasterDetailIntrodutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_podcaster_detail_introdution, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPodcasterDetailIntrodutionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.info_layout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.read_more;
      TextView readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      // The root is cast here only after the three child lookups have succeeded, so a missing
      // child is reported before a wrong root type would be.
      return new AdapterPodcasterDetailIntrodutionBinding((ConstraintLayout) rootView, info,
          infoLayout, readMore);
    }
    // Example: with info and info_layout present but read_more absent, the last assignment left
    // R.id.read_more in id, and the exception names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
