/*
 * Binds the fragment_coach_mark layout, a FrameLayout root with a single ImageView. inflate or
 * bind produce the object, and bind throws a NullPointerException naming coach_mark_picture when
 * that view is absent.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of fragment_coach_mark.
 */
public final class FragmentCoachMarkBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView coachMarkPicture;

  public FragmentCoachMarkBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView coachMarkPicture) {
    this.rootView = rootView;
    this.coachMarkPicture = coachMarkPicture;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoachMarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the caller adds the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoachMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_coach_mark, parent, false);
    // If attachToParent is true, parent must be non-null, since the view is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoachMarkBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so a failure here always reports coach_mark_picture.
    missingId: {
      id = R.id.coach_mark_picture;
      ImageView coachMarkPicture = ViewBindings.findChildViewById(rootView, id);
      if (coachMarkPicture == null) {
        break missingId;
      }

      // The cast requires the root of the bound tree to be a FrameLayout; otherwise it throws
      // ClassCastException.
      return new FragmentCoachMarkBinding((FrameLayout) rootView, coachMarkPicture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
