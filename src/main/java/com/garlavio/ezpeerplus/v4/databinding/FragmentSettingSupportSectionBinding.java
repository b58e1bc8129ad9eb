/*
 * Binds the four TextViews of the fragment_setting_support_section layout under a LinearLayout
 * root. The inflate overloads inflate that layout and pass its root to bind. bind looks up
 * text_view_about, text_view_faq, text_view_upload_log and text_view_user_feedback in that order
 * and throws, naming the first that is absent, so a returned instance has all four set.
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

public final class FragmentSettingSupportSectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textViewAbout;

  @NonNull
  public final TextView textViewFaq;

  @NonNull
  public final TextView textViewUploadLog;

  @NonNull
  public final TextView textViewUserFeedback;

  public FragmentSettingSupportSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewAbout, @NonNull TextView textViewFaq,
      @NonNull TextView textViewUploadLog, @NonNull TextView textViewUserFeedback) {
    this.rootView = rootView;
    this.textViewAbout = textViewAbout;
    this.textViewFaq = textViewFaq;
    this.textViewUploadLog = textViewUploadLog;
    this.textViewUserFeedback = textViewUserFeedback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingSupportSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the root carries no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingSupportSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent shape the root's layout parameters,
    // while the call still returns the layout's own root for bind.
    View root = inflater.inflate(R.layout.fragment_setting_support_section, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingSupportSectionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // For example, if only text_view_upload_log is absent, the first two lookups succeed and id is
    // left as R.id.text_view_upload_log. The break then skips straight to the exception, and
    // text_view_user_feedback is never searched.
    missingId: {
      id = R.id.text_view_about;
      TextView textViewAbout = ViewBindings.findChildViewById(rootView, id);
      if (textViewAbout == null) {
        break missingId;
      }

      id = R.id.text_view_faq;
      TextView textViewFaq = ViewBindings.findChildViewById(rootView, id);
      if (textViewFaq == null) {
        break missingId;
      }

      id = R.id.text_view_upload_log;
      TextView textViewUploadLog = ViewBindings.findChildViewById(rootView, id);
      if (textViewUploadLog == null) {
        break missingId;
      }

      id = R.id.text_view_user_feedback;
      TextView textViewUserFeedback = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserFeedback == null) {
        break missingId;
      }

      return new FragmentSettingSupportSectionBinding((LinearLayout) rootView, textViewAbout,
          textViewFaq, textViewUploadLog, textViewUserFeedback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
