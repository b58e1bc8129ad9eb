/*
 * Wraps dialog_fragment_edit_profile in a holder keeping its root LinearLayout and eleven
 * children. These are default-text TextViews, TextInputEditTexts and TextInputLayouts for about-me
 * and nickname, edit-background and edit-head-pic ImageViews, a ShapeableImageView avatar, a
 * profile background ImageView and a MaterialToolbar. inflate hands the inflated root to bind,
 * which resolves all eleven ids in a fixed order and throws naming the first one missing. A
 * returned holder therefore has every field set, while the constructor itself only stores
 * references and checks nothing.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of dialog_fragment_edit_profile.
 */
public final class DialogFragmentEditProfileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView aboutMeDefaultText;

  /**
   * The edit text and its TextInputLayout are looked up separately by id, so bind throws unless
   * both carry their ids in the layout.
   */
  @NonNull
  public final TextInputEditText aboutMeEditText;

  @NonNull
  public final TextInputLayout aboutMeTextInputLayout;

  @NonNull
  public final ImageView editBackground;

  @NonNull
  public final ImageView editHeadPic;

  /**
   * Declared as ShapeableImageView, a Material ImageView subclass, so the view with this id must
   * be of that class or the lookup's cast fails.
   */
  @NonNull
  public final ShapeableImageView imageViewAvatar;

  @NonNull
  public final ImageView imageViewProfileBackground;

  @NonNull
  public final TextView nickNameDefaultText;

  @NonNull
  public final TextInputEditText nickNameEditText;

  @NonNull
  public final TextInputLayout nickNameTextInputLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Parameters follow the same order as the fields and as the lookups in bind, which is
   * alphabetical by id.
   */
  public DialogFragmentEditProfileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aboutMeDefaultText, @NonNull TextInputEditText aboutMeEditText,
      @NonNull TextInputLayout aboutMeTextInputLayout, @NonNull ImageView editBackground,
      @NonNull ImageView editHeadPic, @NonNull ShapeableImageView imageViewAvatar,
      @NonNull ImageView imageViewProfileBackground, @NonNull TextView nickNameDefaultText,
      @NonNull TextInputEditText nickNameEditText, @NonNull TextInputLayout nickNameTextInputLayout,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.aboutMeDefaultText = aboutMeDefaultText;
    this.aboutMeEditText = aboutMeEditText;
    this.aboutMeTextInputLayout = aboutMeTextInputLayout;
    this.editBackground = editBackground;
    this.editHeadPic = editHeadPic;
    this.imageViewAvatar = imageViewAvatar;
    this.imageViewProfileBackground = imageViewProfileBackground;
    this.nickNameDefaultText = nickNameDefaultText;
    this.nickNameEditText = nickNameEditText;
    this.nickNameTextInputLayout = nickNameTextInputLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root that bind casts to
    // LinearLayout. Attaching is done afterwards with addView, which requires parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentEditProfileBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each of the eleven lookups and the block is left on the first null,
    // so the exception names exactly one view. With image_view_avatar absent, the first five
    // lookups succeed, the sixth breaks out, and the nickname fields and toolbar are never
    // searched.
    missingId: {
      id = R.id.about_me_default_text;
      TextView aboutMeDefaultText = ViewBindings.findChildViewById(rootView, id);
      if (aboutMeDefaultText == null) {
        break missingId;
      }

      id = R.id.about_me_edit_text;
      TextInputEditText aboutMeEditText = ViewBindings.findChildViewById(rootView, id);
      if (aboutMeEditText == null) {
        break missingId;
      }

      id = R.id.about_me_text_input_layout;
      TextInputLayout aboutMeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutMeTextInputLayout == null) {
        break missingId;
      }

      id = R.id.edit_background;
      ImageView editBackground = ViewBindings.findChildViewById(rootView, id);
      if (editBackground == null) {
        break missingId;
      }

      id = R.id.edit_head_pic;
      ImageView editHeadPic = ViewBindings.findChildViewById(rootView, id);
      if (editHeadPic == null) {
        break missingId;
      }

      id = R.id.image_view_avatar;
      ShapeableImageView imageViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAvatar == null) {
        break missingId;
      }

      id = R.id.image_view_profile_background;
      ImageView imageViewProfileBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfileBackground == null) {
        break missingId;
      }

      id = R.id.nick_name_default_text;
      TextView nickNameDefaultText = ViewBindings.findChildViewById(rootView, id);
      if (nickNameDefaultText == null) {
        break missingId;
      }

      id = R.id.nick_name_edit_text;
      TextInputEditText nickNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nickNameEditText == null) {
        break missingId;
      }

      id = R.id.nick_name_text_input_layout;
      TextInputLayout nickNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all eleven lookups found a view; the root cast is the last check.
      return new DialogFragmentEditProfileBinding((LinearLayout) rootView, aboutMeDefaultText,
          aboutMeEditText, aboutMeTextInputLayout, editBackground, editHeadPic, imageViewAvatar,
          imageViewProfileBackground, nickNameDefaultText, nickNameEditText,
          nickNameTextInputLayout, toolbar);
    }
    // getResourceName yields the full package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
