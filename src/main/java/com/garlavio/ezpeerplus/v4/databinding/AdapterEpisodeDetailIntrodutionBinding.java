/*
 * Wraps the inflated adapter_episode_detail_introdution layout in an object that exposes its
 * LinearLayout root and the info TextView as fields. Both inflate overloads end in bind, which
 * looks the TextView up by id and throws a NullPointerException naming that id when it is absent.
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
 * Holds the views of adapter_episode_detail_introdution.
 */
public final class AdapterEpisodeDetailIntrodutionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView info;

  public AdapterEpisodeDetailIntrodutionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView info) {
    this.rootView = rootView;
    this.info = info;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterEpisodeDetailIntrodutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterEpisodeDetailIntrodutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout params from it, and false keeps the inflater from
    // attaching it, so the layout's own root comes back. Attaching is done below instead, which
    // means attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.adapter_episode_detail_introdution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterEpisodeDetailIntrodutionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      return new AdapterEpisodeDetailIntrodutionBinding((LinearLayout) rootView, info);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
