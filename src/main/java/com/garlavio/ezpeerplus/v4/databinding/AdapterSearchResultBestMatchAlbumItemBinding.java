/*
 * Gives typed access to the views of the best-match album row in search results. Inflating the row
 * layout and then calling bind produces one object whose fields hold the thumbnail image, the
 * album-info LinearLayout and the album and artist name TextViews. All four must exist under a
 * ConstraintLayout root. If any lookup fails, bind throws instead of returning a partly filled
 * binding, so callers never see a null field.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdapterSearchResultBestMatchAlbumItemBinding implements ViewBinding {
    /**
     * Holds the view passed to bind, cast to ConstraintLayout, and getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView imageViewAlbumThumb;

    @NonNull
    public final LinearLayout linearLayoutAlbumInfo;

    @NonNull
    public final TextView textViewAlbumName;

    @NonNull
    public final TextView textViewArtistName;

    public AdapterSearchResultBestMatchAlbumItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView imageViewAlbumThumb,
            @NonNull LinearLayout linearLayoutAlbumInfo, @NonNull TextView textViewAlbumName,
            @NonNull TextView textViewArtistName) {
        // Stores the views exactly as given, with no checks. The bind path is the one that checks
        // that every view exists.
        this.rootView = rootView;
        this.imageViewAlbumThumb = imageViewAlbumThumb;
        this.linearLayoutAlbumInfo = linearLayoutAlbumInfo;
        this.textViewAlbumName = textViewAlbumName;
        this.textViewArtistName = textViewArtistName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterSearchResultBestMatchAlbumItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root carries no layout params until a container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterSearchResultBestMatchAlbumItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the row root itself, while parent, if
        // given, is still used to build matching layout params.
        View root = inflater.inflate(R.layout.adapter_search_result_best_match_album_item, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent has to be non-null, because addView is called on
            // it without a check.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterSearchResultBestMatchAlbumItemBinding bind(@NonNull View rootView) {
        // Each id is recorded before its lookup so a missing view can be named in the exception.
        int id;
        // Lookups run in the order the fields are declared. The first missing view stops the
        // block, so the exception reports only that view, even if later views are missing too.
        missingId: {
            id = R.id.image_view_album_thumb;
            ShapeableImageView imageViewAlbumThumb = ViewBindings.findChildViewById(rootView, id);
            if (imageViewAlbumThumb == null) {
                break missingId;
            }

            id = R.id.linear_layout_album_info;
            // The info container counts as a required view, so a layout without this id fails to
            // bind just as a layout missing a text view would.
            LinearLayout linearLayoutAlbumInfo = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutAlbumInfo == null) {
                break missingId;
            }

            id = R.id.text_view_album_name;
            TextView textViewAlbumName = ViewBindings.findChildViewById(rootView, id);
            if (textViewAlbumName == null) {
                break missingId;
            }

            id = R.id.text_view_artist_name;
            TextView textViewArtistName = ViewBindings.findChildViewById(rootView, id);
            if (textViewArtistName == null) {
                break missingId;
            }

            // Throws ClassCastException if the root view is not a ConstraintLayout.
            return new AdapterSearchResultBestMatchAlbumItemBinding((ConstraintLayout) rootView,
                    imageViewAlbumThumb, linearLayoutAlbumInfo, textViewAlbumName,
                    textViewArtistName);
        }
        // Converts the id of the lookup that failed into its resource name, so the message shows
        // the entry, not a bare integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
