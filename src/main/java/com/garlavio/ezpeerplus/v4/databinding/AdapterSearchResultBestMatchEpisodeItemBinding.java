/*
 * Gives typed access to the views of the best-match episode row, which has the most views of these
 * rows. After inflating the layout, bind looks up the episode image, the episode-info
 * LinearLayout, and the text views for the channel name, download status and episode name, all
 * under a ConstraintLayout root. Lookups follow a fixed order. Only when all five succeed are the
 * views stored in the final fields of a new binding, and any failure ends in an exception that
 * names the id that failed.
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

public final class AdapterSearchResultBestMatchEpisodeItemBinding implements ViewBinding {
    /**
     * Holds the view passed to bind, cast to ConstraintLayout. getRoot returns this object for
     * adding to a list or container.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView imageViewEpisode;

    @NonNull
    public final LinearLayout linearLayoutEpisodeInfo;

    @NonNull
    public final TextView textViewChannelNameOfEpisode;

    /**
     * Holds the status text view found under the row root. The text it shows is set elsewhere.
     */
    @NonNull
    public final TextView textViewEpisodeDownloadStatus;

    @NonNull
    public final TextView textViewEpisodeName;

    public AdapterSearchResultBestMatchEpisodeItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView imageViewEpisode,
            @NonNull LinearLayout linearLayoutEpisodeInfo,
            @NonNull TextView textViewChannelNameOfEpisode,
            @NonNull TextView textViewEpisodeDownloadStatus,
            @NonNull TextView textViewEpisodeName) {
        // The constructor copies references and does no checks, so all six must already belong to
        // the inflated row.
        this.rootView = rootView;
        this.imageViewEpisode = imageViewEpisode;
        this.linearLayoutEpisodeInfo = linearLayoutEpisodeInfo;
        this.textViewChannelNameOfEpisode = textViewChannelNameOfEpisode;
        this.textViewEpisodeDownloadStatus = textViewEpisodeDownloadStatus;
        this.textViewEpisodeName = textViewEpisodeName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterSearchResultBestMatchEpisodeItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root is inflated without a container's layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterSearchResultBestMatchEpisodeItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate receives false so that it returns the row root and not parent, while a non-null
        // parent still shapes the root's layout params.
        View root = inflater.inflate(R.layout.adapter_search_result_best_match_episode_item, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterSearchResultBestMatchEpisodeItemBinding bind(@NonNull View rootView) {
        // Each id is recorded before its lookup so a missing view can be named in the exception.
        int id;
        // The block stops at the first view that is missing. For example, if the image, the info
        // layout and the channel name are found but the download status is not, id equals
        // R.id.text_view_episode_download_status, and the episode name is never looked up.
        missingId: {
            id = R.id.image_view_episode;
            ShapeableImageView imageViewEpisode = ViewBindings.findChildViewById(rootView, id);
            if (imageViewEpisode == null) {
                break missingId;
            }

            id = R.id.linear_layout_episode_info;
            LinearLayout linearLayoutEpisodeInfo = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutEpisodeInfo == null) {
                break missingId;
            }

            id = R.id.text_view_channel_name_of_episode;
            TextView textViewChannelNameOfEpisode = ViewBindings.findChildViewById(rootView, id);
            if (textViewChannelNameOfEpisode == null) {
                break missingId;
            }

            id = R.id.text_view_episode_download_status;
            TextView textViewEpisodeDownloadStatus = ViewBindings.findChildViewById(rootView, id);
            if (textViewEpisodeDownloadStatus == null) {
                break missingId;
            }

            id = R.id.text_view_episode_name;
            TextView textViewEpisodeName = ViewBindings.findChildViewById(rootView, id);
            if (textViewEpisodeName == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new AdapterSearchResultBestMatchEpisodeItemBinding(
                    (ConstraintLayout) rootView, imageViewEpisode, linearLayoutEpisodeInfo,
                    textViewChannelNameOfEpisode, textViewEpisodeDownloadStatus,
                    textViewEpisodeName);
        }
        // getResourceName turns the recorded id into its package:type/entry name, so the message
        // identifies which of the five views is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
