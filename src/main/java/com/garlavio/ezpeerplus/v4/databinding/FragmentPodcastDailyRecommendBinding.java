/*
 * Binds the daily-recommend podcast list. A ConstraintLayout root holds a message TextView, a
 * ProgressBar and a SmoothNestRecyclerView. inflate builds the tree from
 * R.layout.fragment_podcast_daily_recommend and hands it to bind. bind fills the final fields, or
 * throws naming the first absent ID. The binding exposes both rootView and contentLayout, which
 * refer to the same object.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.widget.SmoothNestRecyclerView;

public final class FragmentPodcastDailyRecommendBinding
    implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    
    /**
     * Refers to the same object as rootView, so changing one through its field changes the other.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    
    @NonNull
    public final TextView messageView;
    
    @NonNull
    public final ProgressBar progressBar;
    
    @NonNull
    public final SmoothNestRecyclerView recyclerView;
    
    public FragmentPodcastDailyRecommendBinding(@NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout contentLayout, @NonNull TextView messageView,
        @NonNull ProgressBar progressBar, @NonNull SmoothNestRecyclerView recyclerView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.messageView = messageView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPodcastDailyRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPodcastDailyRecommendBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_podcast_daily_recommend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPodcastDailyRecommendBinding bind(@NonNull View rootView) {
        int id;
        // contentLayout is taken by casting the root before any lookup. A root that is not a
        // ConstraintLayout therefore throws ClassCastException here, ahead of any missing-ID
        // error.
        missingId: {
            // The root view doubles as the content layout.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            // The three lookups run in this order; the first null leaves id at that view's ID and
            // breaks to the error code.
            id = R.id.message_view;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            // The found view must be a SmoothNestRecyclerView; a different class under this ID
            // throws ClassCastException on assignment.
            SmoothNestRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new FragmentPodcastDailyRecommendBinding((ConstraintLayout) rootView, contentLayout, messageView, progressBar, recyclerView);
        }
        // The numeric ID is turned into its resource name so the exception text shows which view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
