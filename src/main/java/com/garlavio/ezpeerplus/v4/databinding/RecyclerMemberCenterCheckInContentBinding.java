/*
 * Gives typed access to the RecyclerView and two TextViews of the
 * recycler_member_center_check_in_content layout. inflate builds the tree and forwards it to bind,
 * and bind confirms all three children exist before returning a holder. A missing child ends in a
 * NullPointerException naming its id. A root that is not a ConstraintLayout fails the cast in
 * bind.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class RecyclerMemberCenterCheckInContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewCheckIn;

  @NonNull
  public final TextView textViewCheckInButton;

  @NonNull
  public final TextView textViewCheckInHeader;

  public RecyclerMemberCenterCheckInContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewCheckIn, @NonNull TextView textViewCheckInButton,
      @NonNull TextView textViewCheckInHeader) {
    this.rootView = rootView;
    this.recyclerViewCheckIn = recyclerViewCheckIn;
    this.textViewCheckInButton = textViewCheckInButton;
    this.textViewCheckInHeader = textViewCheckInHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerMemberCenterCheckInContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerMemberCenterCheckInContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; with attachToParent true and parent null,
    // the addView call below throws.
    View root = inflater.inflate(R.layout.recycler_member_center_check_in_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerMemberCenterCheckInContentBinding bind(@NonNull View rootView) {
    int id;
    // Each check overwrites id before searching, so a break always reports the child being looked
    // up; with recycler_view_check_in and text_view_check_in_button found but
    // text_view_check_in_header missing, the message names text_view_check_in_header.
    missingId: {
      id = R.id.recycler_view_check_in;
      RecyclerView recyclerViewCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCheckIn == null) {
        break missingId;
      }

      id = R.id.text_view_check_in_button;
      TextView textViewCheckInButton = ViewBindings.findChildViewById(rootView, id);
      if (textViewCheckInButton == null) {
        break missingId;
      }

      id = R.id.text_view_check_in_header;
      TextView textViewCheckInHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewCheckInHeader == null) {
        break missingId;
      }

      // Built only after all three lookups succeed, so no field of the returned holder is null.
      return new RecyclerMemberCenterCheckInContentBinding((ConstraintLayout) rootView,
          recyclerViewCheckIn, textViewCheckInButton, textViewCheckInHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
