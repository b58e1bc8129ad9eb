/*
 * Binds the podcast download list. A ConstraintLayout root holds a download-count TextView, a
 * manage-list TextView, a message LinearLayout, a ProgressBar and a RecyclerView. inflate builds
 * the tree from R.layout.fragment_podcast_download_list and calls bind, which checks five IDs and
 * returns a binding with every field set. The fragmentContainer field is the root itself, not a
 * separate child view, so it and rootView share one object.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class FragmentPodcastDownloadListBinding
    implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    
    @NonNull
    public final TextView downloadCount;
    
    /**
     * Same object as rootView. Code that places child fragments here is placing them in the
     * layout's top view.
     */
    @NonNull
    public final ConstraintLayout fragmentContainer;
    
    @NonNull
    public final TextView manageDownloadList;
    
    @NonNull
    public final LinearLayout messageLayout;
    
    @NonNull
    public final ProgressBar progressBar;
    
    @NonNull
    public final RecyclerView recyclerView;
    
    public FragmentPodcastDownloadListBinding(@NonNull ConstraintLayout rootView,
        @NonNull TextView downloadCount, @NonNull ConstraintLayout fragmentContainer,
        @NonNull TextView manageDownloadList, @NonNull LinearLayout messageLayout,
        @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.downloadCount = downloadCount;
        this.fragmentContainer = fragmentContainer;
        this.manageDownloadList = manageDownloadList;
        this.messageLayout = messageLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPodcastDownloadListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPodcastDownloadListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout parameters; adding to it is done in the next step, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_podcast_download_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPodcastDownloadListBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up; after a break it identifies the view that was missing.
        int id;
        missingId: {
            // download_count is checked first. If it is absent, bind reports it before the root is
            // cast to fragmentContainer, so a wrong root type is only detected once this view is
            // found.
            id = R.id.download_count;
            TextView downloadCount = ViewBindings.findChildViewById(rootView, id);
            if (downloadCount == null) {
                break missingId;
            }

            // The root view doubles as the fragment container.
            ConstraintLayout fragmentContainer = (ConstraintLayout) rootView;

            // Each remaining lookup breaks out on null. For example, if message_layout and
            // recycler_view are both absent, id is R.id.message_layout at the break and only that
            // is reported.
            id = R.id.manage_download_list;
            TextView manageDownloadList = ViewBindings.findChildViewById(rootView, id);
            if (manageDownloadList == null) {
                break missingId;
            }

            id = R.id.message_layout;
            LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
            if (messageLayout == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            // Unlike the daily-recommend binding, this list is a plain RecyclerView; a view of
            // another class under this ID throws ClassCastException on assignment.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // rootView is cast again for the root field; it is the same object already stored as
            // fragmentContainer.
            return new FragmentPodcastDownloadListBinding((ConstraintLayout) rootView, downloadCount,
                fragmentContainer, manageDownloadList, messageLayout, progressBar, recyclerView);
        }
        // Resources turn the failing numeric ID into its package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
