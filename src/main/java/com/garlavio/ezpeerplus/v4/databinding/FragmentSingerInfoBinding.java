/*
 * Holds typed references to the views of the fragment_singer_info layout, so callers reach them
 * without repeated lookups. inflate builds the view tree from the layout resource and hands its
 * root to bind. bind looks up every required child by id, wraps the four included sub-layouts in
 * their own binding objects, and passes everything to the constructor. bind checks views in a
 * fixed order and stops at the first one that is absent, throwing with that view's resource name,
 * so it never returns a half-filled binding. The root must be a RelativeLayout, since bind casts
 * it without a check.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Every field is final and set once in the constructor, so the view references never change after
 * construction.
 */
public final class FragmentSingerInfoBinding implements ViewBinding {
  /**
   * The inflated root, which getRoot returns; when built through bind it is the same object stored
   * in rltSingerInfo.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView btFollow;

  @NonNull
  public final ImageView iconHint;

  @NonNull
  public final ImageView imageViewHeader;

  @NonNull
  public final ShapeableImageView imageViewSingerThumb;

  @NonNull
  public final TextView introBtn;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSingerAlbumIcon;

  /**
   * This is the binding for the included articles sub-layout rather than a plain view, so its own
   * children are reached through this object; the other three layout fields work the same way.
   */
  @NonNull
  public final SingerInfoArticlesBinding layoutArticles;

  @NonNull
  public final SingerInfoSimilarBinding layoutSimilarSingerList;

  @NonNull
  public final SingerInfoSongListBinding layoutSongList;

  @NonNull
  public final SingerInfoStarActivityBinding layoutStarActivity;

  @NonNull
  public final LinearLayout lltSinger;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewAlbum;

  @NonNull
  public final RelativeLayout rltSingerAlbum;

  @NonNull
  public final RelativeLayout rltSingerAlbumTop;

  /**
   * bind fills this by casting the root instead of doing a child lookup, so in bindings created
   * there it never differs from rootView.
   */
  @NonNull
  public final RelativeLayout rltSingerInfo;

  @NonNull
  public final RelativeLayout rltSingerInfoTop;

  @NonNull
  public final ConstraintLayout rltSingerPic;

  @NonNull
  public final RelativeLayout rltSingerProfile;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvSingerInfo;

  public FragmentSingerInfoBinding(@NonNull RelativeLayout rootView, @NonNull TextView btFollow,
      @NonNull ImageView iconHint, @NonNull ImageView imageViewHeader,
      @NonNull ShapeableImageView imageViewSingerThumb, @NonNull TextView introBtn,
      @NonNull ImageView ivIcon, @NonNull ImageView ivSingerAlbumIcon,
      @NonNull SingerInfoArticlesBinding layoutArticles,
      @NonNull SingerInfoSimilarBinding layoutSimilarSingerList,
      @NonNull SingerInfoSongListBinding layoutSongList,
      @NonNull SingerInfoStarActivityBinding layoutStarActivity, @NonNull LinearLayout lltSinger,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewAlbum,
      @NonNull RelativeLayout rltSingerAlbum, @NonNull RelativeLayout rltSingerAlbumTop,
      @NonNull RelativeLayout rltSingerInfo, @NonNull RelativeLayout rltSingerInfoTop,
      @NonNull ConstraintLayout rltSingerPic, @NonNull RelativeLayout rltSingerProfile,
      @NonNull NestedScrollView scrollView, @NonNull TextView textView3,
      @NonNull TextView tvSingerInfo) {
    this.rootView = rootView;
    this.btFollow = btFollow;
    this.iconHint = iconHint;
    this.imageViewHeader = imageViewHeader;
    this.imageViewSingerThumb = imageViewSingerThumb;
    this.introBtn = introBtn;
    this.ivIcon = ivIcon;
    this.ivSingerAlbumIcon = ivSingerAlbumIcon;
    this.layoutArticles = layoutArticles;
    this.layoutSimilarSingerList = layoutSimilarSingerList;
    this.layoutSongList = layoutSongList;
    this.layoutStarActivity = layoutStarActivity;
    this.lltSinger = lltSinger;
    this.progressBar = progressBar;
    this.recyclerViewAlbum = recyclerViewAlbum;
    this.rltSingerAlbum = rltSingerAlbum;
    this.rltSingerAlbumTop = rltSingerAlbumTop;
    this.rltSingerInfo = rltSingerInfo;
    this.rltSingerInfoTop = rltSingerInfoTop;
    this.rltSingerPic = rltSingerPic;
    this.rltSingerProfile = rltSingerProfile;
    this.scrollView = scrollView;
    this.textView3 = textView3;
    this.tvSingerInfo = tvSingerInfo;
  }

  /**
   * Satisfies ViewBinding with the narrower RelativeLayout type, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static FragmentSingerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView after inflation.
   */
  @NonNull
  public static FragmentSingerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but false, so the inflater can derive layout parameters from parent without
    // attaching. Attachment is then done explicitly, so the returned root is the layout's own root
    // rather than parent.
    View root = inflater.inflate(R.layout.fragment_singer_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves a fixed set of child ids under rootView. If several are missing, only the first in
   * the order below is reported; for example, btFollow is reported before iconHint.
   */
  @NonNull
  public static FragmentSingerInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btFollow;
      TextView btFollow = ViewBindings.findChildViewById(rootView, id);
      if (btFollow == null) {
        break missingId;
      }

      id = R.id.iconHint;
      ImageView iconHint = ViewBindings.findChildViewById(rootView, id);
      if (iconHint == null) {
        break missingId;
      }

      id = R.id.image_view_header;
      ImageView imageViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHeader == null) {
        break missingId;
      }

      id = R.id.image_view_singer_thumb;
      ShapeableImageView imageViewSingerThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSingerThumb == null) {
        break missingId;
      }

      id = R.id.introBtn;
      TextView introBtn = ViewBindings.findChildViewById(rootView, id);
      if (introBtn == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivSingerAlbumIcon;
      ImageView ivSingerAlbumIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSingerAlbumIcon == null) {
        break missingId;
      }

      id = R.id.layoutArticles;
      // The include is fetched as a plain View and then passed to the sub-binding's bind, which
      // resolves the included layout's own children. A missing include stops here, before that
      // bind runs.
      View layoutArticles = ViewBindings.findChildViewById(rootView, id);
      if (layoutArticles == null) {
        break missingId;
      }
      SingerInfoArticlesBinding binding_layoutArticles = SingerInfoArticlesBinding.bind(layoutArticles);

      id = R.id.layoutSimilarSingerList;
      View layoutSimilarSingerList = ViewBindings.findChildViewById(rootView, id);
      if (layoutSimilarSingerList == null) {
        break missingId;
      }
      SingerInfoSimilarBinding binding_layoutSimilarSingerList = SingerInfoSimilarBinding.bind(layoutSimilarSingerList);

      id = R.id.layoutSongList;
      View layoutSongList = ViewBindings.findChildViewById(rootView, id);
      if (layoutSongList == null) {
        break missingId;
      }
      SingerInfoSongListBinding binding_layoutSongList = SingerInfoSongListBinding.bind(layoutSongList);

      id = R.id.layoutStarActivity;
      View layoutStarActivity = ViewBindings.findChildViewById(rootView, id);
      if (layoutStarActivity == null) {
        break missingId;
      }
      SingerInfoStarActivityBinding binding_layoutStarActivity = SingerInfoStarActivityBinding.bind(layoutStarActivity);

      id = R.id.lltSinger;
      LinearLayout lltSinger = ViewBindings.findChildViewById(rootView, id);
      if (lltSinger == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewAlbum;
      RecyclerView recyclerViewAlbum = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAlbum == null) {
        break missingId;
      }

      id = R.id.rltSingerAlbum;
      RelativeLayout rltSingerAlbum = ViewBindings.findChildViewById(rootView, id);
      if (rltSingerAlbum == null) {
        break missingId;
      }

      id = R.id.rltSingerAlbumTop;
      RelativeLayout rltSingerAlbumTop = ViewBindings.findChildViewById(rootView, id);
      if (rltSingerAlbumTop == null) {
        break missingId;
      }

      // There is no lookup or null check here because the root itself is used, so this field can
      // never be the reported missing view. The cast fails with ClassCastException if the root is
      // not a RelativeLayout.
      RelativeLayout rltSingerInfo = (RelativeLayout) rootView;

      id = R.id.rltSingerInfoTop;
      RelativeLayout rltSingerInfoTop = ViewBindings.findChildViewById(rootView, id);
      if (rltSingerInfoTop == null) {
        break missingId;
      }

      id = R.id.rltSingerPic;
      ConstraintLayout rltSingerPic = ViewBindings.findChildViewById(rootView, id);
      if (rltSingerPic == null) {
        break missingId;
      }

      id = R.id.rltSingerProfile;
      RelativeLayout rltSingerProfile = ViewBindings.findChildViewById(rootView, id);
      if (rltSingerProfile == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tvSingerInfo;
      TextView tvSingerInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSingerInfo == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the root is cast again for the rootView
      // field, giving the same object as rltSingerInfo.
      return new FragmentSingerInfoBinding((RelativeLayout) rootView, btFollow, iconHint,
          imageViewHeader, imageViewSingerThumb, introBtn, ivIcon, ivSingerAlbumIcon,
          binding_layoutArticles, binding_layoutSimilarSingerList, binding_layoutSongList,
          binding_layoutStarActivity, lltSinger, progressBar, recyclerViewAlbum, rltSingerAlbum,
          rltSingerAlbumTop, rltSingerInfo, rltSingerInfoTop, rltSingerPic, rltSingerProfile,
          scrollView, textView3, tvSingerInfo);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so inflate and bind declare nothing and the failure propagates
    // to whoever inflated the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
