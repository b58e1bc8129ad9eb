/*
 * Wraps the adapter_my_podcast_download layout in a binding with typed handles to its
 * ConstraintLayout root, an arrow view and the count and title text views. Callers either inflate
 * through one of the two inflate methods or pass an already inflated tree to bind. Both paths end
 * in bind, which resolves the three ids in sequence and fails with a NullPointerException on the
 * first one it cannot find.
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

public final class AdapterMyPodcastDownloadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Held as a plain View. Code using it can rely only on View methods.
   */
  @NonNull
  public final View arrow;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView title;

  public AdapterMyPodcastDownloadBinding(@NonNull ConstraintLayout rootView, @NonNull View arrow,
      @NonNull TextView count, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.count = count;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMyPodcastDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMyPodcastDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params matching that parent
    // while still returning the root itself.
    View root = inflater.inflate(R.layout.adapter_my_podcast_download, parent, false);
    // A null parent combined with attachToParent true would fail at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMyPodcastDownloadBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.arrow;
      View arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new AdapterMyPodcastDownloadBinding((ConstraintLayout) rootView, arrow, count, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
