/*
 * Holds typed references to the views of the recycler_music_item row, so callers reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind resolves twelve child views in a fixed order and throws a NullPointerException naming the
 * first one it cannot find. The quick_menu child is wrapped in its own AdapterQuickMenuBinding
 * during the same pass. Every reference is final and set once in the constructor, so a binding
 * stays tied to the one tree it was built from.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;

public final class RecyclerMusicItemBinding implements ViewBinding {
  /**
   * Root of the inflated row; bind casts the view it is given to ConstraintLayout, so a root of
   * any other type fails there with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView auth;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final TextView downloadStatus;

  @NonNull
  public final ShapeableImageView itemCoverImage;

  @NonNull
  public final ConstraintLayout itemInfoLayout;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView lossLessHint;

  /**
   * A sub-binding over the quick_menu child rather than the raw view; its own fields reach the
   * views inside that child.
   */
  @NonNull
  public final AdapterQuickMenuBinding quickMenu;

  @NonNull
  public final ImageButton quickMenuBtn;

  @NonNull
  public final LinearLayout quickMenuLayout;

  @NonNull
  public final TextView rank;

  @NonNull
  public final TextView singerName;

  /**
   * Stores the references without checking them; bind is the path that confirms each view exists
   * before calling this.
   */
  public RecyclerMusicItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView auth,
      @NonNull MaterialCheckBox checkBox, @NonNull TextView downloadStatus,
      @NonNull ShapeableImageView itemCoverImage, @NonNull ConstraintLayout itemInfoLayout,
      @NonNull TextView itemName, @NonNull TextView lossLessHint,
      @NonNull AdapterQuickMenuBinding quickMenu, @NonNull ImageButton quickMenuBtn,
      @NonNull LinearLayout quickMenuLayout, @NonNull TextView rank,
      @NonNull TextView singerName) {
    this.rootView = rootView;
    this.auth = auth;
    this.checkBox = checkBox;
    this.downloadStatus = downloadStatus;
    this.itemCoverImage = itemCoverImage;
    this.itemInfoLayout = itemInfoLayout;
    this.itemName = itemName;
    this.lossLessHint = lossLessHint;
    this.quickMenu = quickMenu;
    this.quickMenuBtn = quickMenuBtn;
    this.quickMenuLayout = quickMenuLayout;
    this.rank = rank;
    this.singerName = singerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, nothing is attached, and the inflater has no container from which to derive
   * layout parameters for the root.
   */
  @NonNull
  public static RecyclerMusicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the root is added by hand only when
   * attachToParent is true, so the returned root is the row itself; passing parent still lets the
   * inflater build layout parameters for that container type. attachToParent true needs a non-null
   * parent.
   */
  @NonNull
  public static RecyclerMusicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_music_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below and stop at the first absent id, so if both check_box and rank
   * are missing, the exception names check_box only.
   */
  @NonNull
  public static RecyclerMusicItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the first missing view.
    int id;
    missingId: {
      id = R.id.auth;
      TextView auth = ViewBindings.findChildViewById(rootView, id);
      if (auth == null) {
        break missingId;
      }

      id = R.id.check_box;
      MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.download_status;
      TextView downloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatus == null) {
        break missingId;
      }

      id = R.id.item_cover_image;
      ShapeableImageView itemCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (itemCoverImage == null) {
        break missingId;
      }

      id = R.id.item_info_layout;
      ConstraintLayout itemInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemInfoLayout == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.loss_less_hint;
      TextView lossLessHint = ViewBindings.findChildViewById(rootView, id);
      if (lossLessHint == null) {
        break missingId;
      }

      id = R.id.quick_menu;
      // Kept as a plain View because only its binding is stored; AdapterQuickMenuBinding.bind then
      // checks that child's own views, and anything it throws passes straight out of this method.
      View quickMenu = ViewBindings.findChildViewById(rootView, id);
      if (quickMenu == null) {
        break missingId;
      }
      AdapterQuickMenuBinding binding_quickMenu = AdapterQuickMenuBinding.bind(quickMenu);

      id = R.id.quick_menu_btn;
      ImageButton quickMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (quickMenuBtn == null) {
        break missingId;
      }

      id = R.id.quick_menu_layout;
      LinearLayout quickMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (quickMenuLayout == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.singer_name;
      TextView singerName = ViewBindings.findChildViewById(rootView, id);
      if (singerName == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded, so no constructor argument is null; the cast
      // assumes the layout's root is a ConstraintLayout.
      return new RecyclerMusicItemBinding((ConstraintLayout) rootView, auth, checkBox,
          downloadStatus, itemCoverImage, itemInfoLayout, itemName, lossLessHint, binding_quickMenu,
          quickMenuBtn, quickMenuLayout, rank, singerName);
    }
    // Reached only through a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
