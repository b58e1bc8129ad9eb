/*
 * Holds a LinearLayout-rooted view tree from the fragment_bind_cell_phone layout together with six
 * views found in it by id: two ImageViews, a Button, two EditTexts and an inner LinearLayout. Both
 * inflate overloads end in bind, and bind can also be given a tree that was inflated elsewhere.
 * bind resolves every id before it calls the constructor, so an instance exists only once all six
 * views have been found. If any view is missing, bind throws a NullPointerException that names it.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of fragment_bind_cell_phone.
 */
public final class FragmentBindCellPhoneBinding implements ViewBinding {
  /**
   * This is the same object that bind received as its argument, cast to LinearLayout, and getRoot
   * returns it unchanged.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView clearNewBtn;

  @NonNull
  public final ImageView clearOriginalBtn;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final EditText newPhoneNumber;

  @NonNull
  public final LinearLayout originalLayout;

  @NonNull
  public final EditText originalPhoneNumber;

  /**
   * The constructor only stores the references. The NonNull annotations are not checked at
   * runtime, so a null argument would be kept as given.
   */
  public FragmentBindCellPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clearNewBtn, @NonNull ImageView clearOriginalBtn,
      @NonNull Button confirmBtn, @NonNull EditText newPhoneNumber,
      @NonNull LinearLayout originalLayout, @NonNull EditText originalPhoneNumber) {
    this.rootView = rootView;
    this.clearNewBtn = clearNewBtn;
    this.clearOriginalBtn = clearOriginalBtn;
    this.confirmBtn = confirmBtn;
    this.newPhoneNumber = newPhoneNumber;
    this.originalLayout = originalLayout;
    this.originalPhoneNumber = originalPhoneNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBindCellPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBindCellPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can build layout parameters
    // from it without adding the view. With a null parent the root gets no such parameters.
    View root = inflater.inflate(R.layout.fragment_bind_cell_phone, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBindCellPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before the lookup, so a break out of this block leaves id holding
    // the view that was not found. Lookups run in a fixed order and stop at the first miss. For
    // example, if clear_new_btn is found but clear_original_btn is not, the error names
    // clear_original_btn and the later four ids are never searched.
    missingId: {
      id = R.id.clear_new_btn;
      ImageView clearNewBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearNewBtn == null) {
        break missingId;
      }

      id = R.id.clear_original_btn;
      ImageView clearOriginalBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearOriginalBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.new_phone_number;
      EditText newPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (newPhoneNumber == null) {
        break missingId;
      }

      id = R.id.original_layout;
      LinearLayout originalLayout = ViewBindings.findChildViewById(rootView, id);
      if (originalLayout == null) {
        break missingId;
      }

      id = R.id.original_phone_number;
      EditText originalPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (originalPhoneNumber == null) {
        break missingId;
      }

      return new FragmentBindCellPhoneBinding((LinearLayout) rootView, clearNewBtn,
          clearOriginalBtn, confirmBtn, newPhoneNumber, originalLayout, originalPhoneNumber);
    }
    // The id is turned back into its full resource name so that the exception message points at
    // the exact view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
