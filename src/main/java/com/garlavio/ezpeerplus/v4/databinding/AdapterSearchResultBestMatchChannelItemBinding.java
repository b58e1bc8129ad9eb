/*
 * Gives typed access to the views of the best-match channel row. The inflate methods build the row
 * layout and hand its root to bind. bind looks up the channel image, the channel-info LinearLayout
 * and the channel name TextView under a ConstraintLayout root, then stores them in final fields.
 * The binding is returned only when all three lookups succeed. Otherwise bind throws an exception
 * that names the first missing id.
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

public final class AdapterSearchResultBestMatchChannelItemBinding implements ViewBinding {
    /**
     * Holds the view passed to bind, cast to ConstraintLayout, which is also what getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView imageViewChannel;

    @NonNull
    public final LinearLayout linearLayoutChannelInfo;

    @NonNull
    public final TextView textViewChannelName;

    public AdapterSearchResultBestMatchChannelItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView imageViewChannel,
            @NonNull LinearLayout linearLayoutChannelInfo,
            @NonNull TextView textViewChannelName) {
        // The constructor does no checking, so bind is the path that makes sure no field is null.
        this.rootView = rootView;
        this.imageViewChannel = imageViewChannel;
        this.linearLayoutChannelInfo = linearLayoutChannelInfo;
        this.textViewChannelName = textViewChannelName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterSearchResultBestMatchChannelItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container at inflate time.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterSearchResultBestMatchChannelItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate receives false for attachToRoot so that it returns the row root. Attaching is a
        // separate step, so bind always gets the row and not parent.
        View root = inflater.inflate(R.layout.adapter_search_result_best_match_channel_item, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails here, since addView is called on
            // parent directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterSearchResultBestMatchChannelItemBinding bind(@NonNull View rootView) {
        // Each id is recorded before its lookup so a missing view can be named in the exception.
        int id;
        // If the image and the info layout are found but the name view is missing, id holds
        // R.id.text_view_channel_name when the block exits, and the exception below names that
        // entry.
        missingId: {
            id = R.id.image_view_channel;
            ShapeableImageView imageViewChannel = ViewBindings.findChildViewById(rootView, id);
            if (imageViewChannel == null) {
                break missingId;
            }

            id = R.id.linear_layout_channel_info;
            LinearLayout linearLayoutChannelInfo = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutChannelInfo == null) {
                break missingId;
            }

            id = R.id.text_view_channel_name;
            TextView textViewChannelName = ViewBindings.findChildViewById(rootView, id);
            if (textViewChannelName == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new AdapterSearchResultBestMatchChannelItemBinding((ConstraintLayout) rootView,
                    imageViewChannel, linearLayoutChannelInfo, textViewChannelName);
        }
        // Reached only through a break, which turns the recorded id into its resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
