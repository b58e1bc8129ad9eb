/*
 * Binds the edit_layout layout, rooted at a LinearLayout, to fourteen child views: eight
 * RelativeLayouts, five TextViews and one nested LinearLayout. Both inflate overloads produce the
 * tree and pass it to bind. bind resolves the ids one by one in field order and builds the binding
 * only when all of them are present. A missing id aborts bind with a NullPointerException naming
 * that id, so every field of a returned binding refers to a found view.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class EditLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * addList and addListTextView come from two separate ids. The same RelativeLayout-plus-TextView
   * pairing holds for delete, download, selectAll and sort, while editRadio, editSonglist and
   * saveRadio have no TextView field.
   */
  @NonNull
  public final RelativeLayout addList;

  @NonNull
  public final TextView addListTextView;

  @NonNull
  public final RelativeLayout delete;

  @NonNull
  public final TextView deleteTextView;

  @NonNull
  public final RelativeLayout download;

  @NonNull
  public final TextView downloadTextView;

  @NonNull
  public final RelativeLayout editRadio;

  @NonNull
  public final RelativeLayout editSonglist;

  /**
   * Same type as rootView, but filled by its own edit_songlist_function_menu lookup rather than by
   * the root cast.
   */
  @NonNull
  public final LinearLayout editSonglistFunctionMenu;

  @NonNull
  public final RelativeLayout saveRadio;

  @NonNull
  public final RelativeLayout selectAll;

  @NonNull
  public final TextView selectAllTextView;

  @NonNull
  public final RelativeLayout sort;

  @NonNull
  public final TextView sortTextView;

  /**
   * The parameter order must match the call in bind exactly. With eight RelativeLayout and five
   * TextView parameters, swapping two of the same type would compile and silently bind the wrong
   * views.
   */
  public EditLayoutBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout addList,
      @NonNull TextView addListTextView, @NonNull RelativeLayout delete,
      @NonNull TextView deleteTextView, @NonNull RelativeLayout download,
      @NonNull TextView downloadTextView, @NonNull RelativeLayout editRadio,
      @NonNull RelativeLayout editSonglist, @NonNull LinearLayout editSonglistFunctionMenu,
      @NonNull RelativeLayout saveRadio, @NonNull RelativeLayout selectAll,
      @NonNull TextView selectAllTextView, @NonNull RelativeLayout sort,
      @NonNull TextView sortTextView) {
    this.rootView = rootView;
    this.addList = addList;
    this.addListTextView = addListTextView;
    this.delete = delete;
    this.deleteTextView = deleteTextView;
    this.download = download;
    this.downloadTextView = downloadTextView;
    this.editRadio = editRadio;
    this.editSonglist = editSonglist;
    this.editSonglistFunctionMenu = editSonglistFunctionMenu;
    this.saveRadio = saveRadio;
    this.selectAll = selectAll;
    this.selectAllTextView = selectAllTextView;
    this.sort = sort;
    this.sortTextView = sortTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params. The attach step
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // There are fourteen lookups, and each break lands after this block with id naming the
    // failure. For example, if only sort is missing, the first ten lookups succeed, id holds
    // R.id.sort, and sortTextView is never looked up.
    missingId: {
      // These ids mix camelCase, as in addList, with snake_case, as in edit_radio. Each must match
      // the spelling in the layout exactly, or its lookup returns null.
      id = R.id.addList;
      RelativeLayout addList = ViewBindings.findChildViewById(rootView, id);
      if (addList == null) {
        break missingId;
      }

      id = R.id.addListTextView;
      TextView addListTextView = ViewBindings.findChildViewById(rootView, id);
      if (addListTextView == null) {
        break missingId;
      }

      id = R.id.delete;
      RelativeLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.deleteTextView;
      TextView deleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteTextView == null) {
        break missingId;
      }

      id = R.id.download;
      RelativeLayout download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.downloadTextView;
      TextView downloadTextView = ViewBindings.findChildViewById(rootView, id);
      if (downloadTextView == null) {
        break missingId;
      }

      id = R.id.edit_radio;
      RelativeLayout editRadio = ViewBindings.findChildViewById(rootView, id);
      if (editRadio == null) {
        break missingId;
      }

      id = R.id.edit_songlist;
      RelativeLayout editSonglist = ViewBindings.findChildViewById(rootView, id);
      if (editSonglist == null) {
        break missingId;
      }

      id = R.id.edit_songlist_function_menu;
      LinearLayout editSonglistFunctionMenu = ViewBindings.findChildViewById(rootView, id);
      if (editSonglistFunctionMenu == null) {
        break missingId;
      }

      id = R.id.save_radio;
      RelativeLayout saveRadio = ViewBindings.findChildViewById(rootView, id);
      if (saveRadio == null) {
        break missingId;
      }

      id = R.id.selectAll;
      RelativeLayout selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.selectAllTextView;
      TextView selectAllTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectAllTextView == null) {
        break missingId;
      }

      id = R.id.sort;
      RelativeLayout sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.sortTextView;
      TextView sortTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortTextView == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every lookup has passed, so a wrong root type
      // surfaces here as ClassCastException.
      return new EditLayoutBinding((LinearLayout) rootView, addList, addListTextView, delete,
          deleteTextView, download, downloadTextView, editRadio, editSonglist,
          editSonglistFunctionMenu, saveRadio, selectAll, selectAllTextView, sort, sortTextView);
    }
    // Resolves the failed id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
