/*
 * Gives typed access to the views of the best-match podcaster row. The inflate methods create the
 * row layout and pass its root to bind. bind looks up the podcaster image and the name TextView
 * under a ConstraintLayout root. It returns a binding only when both views exist, and it throws an
 * exception naming the missing id otherwise.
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

public final class AdapterSearchResultBestMatchPodcasterItemBinding implements ViewBinding {
    /**
     * Holds the view passed to bind, cast to ConstraintLayout, and getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView imageViewPodcaster;

    @NonNull
    public final TextView textViewBestMatchPodcasterName;

    public AdapterSearchResultBestMatchPodcasterItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView imageViewPodcaster,
            @NonNull TextView textViewBestMatchPodcasterName) {
        // The constructor stores the references without checks. Only bind makes sure neither child
        // is null.
        this.rootView = rootView;
        this.imageViewPodcaster = imageViewPodcaster;
        this.textViewBestMatchPodcasterName = textViewBestMatchPodcasterName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterSearchResultBestMatchPodcasterItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent given, the root has no container layout params until it is added
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterSearchResultBestMatchPodcasterItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate receives false so that it returns the row root. Attaching, if asked for, happens
        // on the next lines so that bind still gets the row.
        View root = inflater.inflate(R.layout.adapter_search_result_best_match_podcaster_item, parent, false);
        if (attachToParent) {
            // Calls addView on parent directly, so a null parent together with attachToParent set
            // to true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterSearchResultBestMatchPodcasterItemBinding bind(@NonNull View rootView) {
        // Each id is recorded before its lookup so a missing view can be named in the exception.
        int id;
        // If the image is found but the name view is not, id holds
        // R.id.text_view_best_match_podcaster_name when the block is left, and that entry appears
        // in the exception.
        missingId: {
            id = R.id.image_view_podcaster;
            ShapeableImageView imageViewPodcaster = ViewBindings.findChildViewById(rootView, id);
            if (imageViewPodcaster == null) {
                break missingId;
            }

            id = R.id.text_view_best_match_podcaster_name;
            TextView textViewBestMatchPodcasterName = ViewBindings.findChildViewById(rootView, id);
            if (textViewBestMatchPodcasterName == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new AdapterSearchResultBestMatchPodcasterItemBinding(
                    (ConstraintLayout) rootView, imageViewPodcaster, textViewBestMatchPodcasterName
            );
        }
        // Only reached through a break, with id set to the view that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
