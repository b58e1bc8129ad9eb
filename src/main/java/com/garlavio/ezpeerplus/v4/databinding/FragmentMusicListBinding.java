/*
 * Inflates or binds the fragment_music_list layout and holds typed references to its FrameLayout
 * root and five child views, among them an EditLayout and a RecyclerView. Both inflate overloads
 * end in bind. bind looks up each child by id and builds the instance only when all five are
 * present; otherwise it throws, naming the first missing id.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.v10.view.component.EditLayout;

/**
 * Holds the views of fragment_music_list.
 */
public final class FragmentMusicListBinding implements ViewBinding {
  /**
   * Outermost view. bind casts its argument to FrameLayout, so a root of another type fails with
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EditLayout editLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final LinearLayout noNetworkMsg;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  public FragmentMusicListBinding(@NonNull FrameLayout rootView, @NonNull EditLayout editLayout,
      @NonNull TextView errorMsg,
      @NonNull LinearLayout noNetworkMsg, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.editLayout = editLayout;
    this.errorMsg = errorMsg;
    this.noNetworkMsg = noNetworkMsg;
    this.progressBar = progressBar;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from it without adding the
    // view; attaching is left to addView below.
    View root = inflater.inflate(R.layout.fragment_music_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id holding the view that was not found and
    // skips the rest. If edit_layout is found but error_msg is not, id stays R.id.error_msg.
    missingId: {
      id = R.id.edit_layout;
      EditLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.no_network_msg;
      LinearLayout noNetworkMsg = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkMsg == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new FragmentMusicListBinding((FrameLayout) rootView, editLayout, errorMsg, noNetworkMsg,
          progressBar, recycler);
    }
    // getResourceName turns the int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
