/*
 * Gives typed access to the views of the best-match singer row. After the layout is inflated, bind
 * finds the image view and the singer name TextView under a ConstraintLayout root and stores both
 * in final fields. Callers then reach the views through those fields. A missing view makes bind
 * throw rather than return a binding with a null field.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdapterSearchResultBestMatchSingerItemBinding implements ViewBinding {
    /**
     * Holds the view passed to bind, cast to ConstraintLayout, and getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView imageViewArtist;

    @NonNull
    public final TextView textViewBestMatchSingerName;

    public AdapterSearchResultBestMatchSingerItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView imageViewArtist,
            @NonNull TextView textViewBestMatchSingerName) {
        // The constructor assigns the references without checking, so the non-null guarantee comes
        // only from bind.
        this.rootView = rootView;
        this.imageViewArtist = imageViewArtist;
        this.textViewBestMatchSingerName = textViewBestMatchSingerName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterSearchResultBestMatchSingerItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the container that later adds the root supplies its layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterSearchResultBestMatchSingerItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate receives false so that it returns the row root itself, with parent, if any, used
        // only to build layout params.
        View root = inflater.inflate(R.layout.adapter_search_result_best_match_singer_item, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterSearchResultBestMatchSingerItemBinding bind(@NonNull View rootView) {
        // Each id is recorded before its lookup so a missing view can be named in the exception.
        int id;
        // Lookups stop at the first missing view. For example, a missing image means id stays
        // R.id.image_view_artist and the name view is never looked up.
        missingId: {
            id = R.id.image_view_artist;
            ShapeableImageView imageViewArtist = ViewBindings.findChildViewById(rootView, id);
            if (imageViewArtist == null) {
                break missingId;
            }

            id = R.id.text_view_best_match_singer_name;
            TextView textViewBestMatchSingerName = ViewBindings.findChildViewById(rootView, id);
            if (textViewBestMatchSingerName == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new AdapterSearchResultBestMatchSingerItemBinding((ConstraintLayout) rootView,
                    imageViewArtist, textViewBestMatchSingerName);
        }
        // getResourceName turns the recorded id into its package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
