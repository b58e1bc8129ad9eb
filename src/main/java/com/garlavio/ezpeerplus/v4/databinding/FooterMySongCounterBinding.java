/*
 * Holds the root LinearLayout and the counter TextView of the footer_my_song_counter layout.
 * inflate returns the root unattached unless attaching is requested, and then passes it to bind.
 * bind looks up the counterView ID, the same ID that FooterMyCounterBinding uses, and builds the
 * holder, or throws a NullPointerException naming that ID when it is absent.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of footer_my_song_counter.
 */
public final class FooterMySongCounterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView counterView;

  public FooterMySongCounterBinding(@NonNull LinearLayout rootView, @NonNull TextView counterView) {
    this.rootView = rootView;
    this.counterView = counterView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterMySongCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterMySongCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; attaching afterward requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.footer_my_song_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterMySongCounterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.counterView;
      TextView counterView = ViewBindings.findChildViewById(rootView, id);
      if (counterView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException at this
      // cast.
      return new FooterMySongCounterBinding((LinearLayout) rootView, counterView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
