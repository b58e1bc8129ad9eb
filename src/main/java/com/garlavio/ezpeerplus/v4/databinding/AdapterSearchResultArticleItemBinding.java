/*
 * Gives typed access to the views of the search-result article row. The inflate methods turn the
 * row layout resource into a view tree and pass its root to bind. bind looks up one
 * ShapeableImageView and three TextViews under a ConstraintLayout root and stores them in final
 * fields through the constructor. Callers keep the returned object and reach the row's views
 * through its fields, so they do not repeat id lookups, and getRoot gives the view to place in a
 * container.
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

public final class AdapterSearchResultArticleItemBinding implements ViewBinding {
    /**
     * Holds the same object that was passed to bind, cast to ConstraintLayout, so it is the top of
     * the row's view tree.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView imageViewArticle;

    @NonNull
    public final TextView textViewArticleDescription;

    @NonNull
    public final TextView textViewArticlePlayMusic;

    @NonNull
    public final TextView textViewArticleTitle;

    public AdapterSearchResultArticleItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView imageViewArticle,
            @NonNull TextView textViewArticleDescription,
            @NonNull TextView textViewArticlePlayMusic,
            @NonNull TextView textViewArticleTitle) {
        // The constructor checks nothing, so anyone who calls it directly must pass views that
        // really belong to this row layout.
        this.rootView = rootView;
        this.imageViewArticle = imageViewArticle;
        this.textViewArticleDescription = textViewArticleDescription;
        this.textViewArticlePlayMusic = textViewArticlePlayMusic;
        this.textViewArticleTitle = textViewArticleTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterSearchResultArticleItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater cannot build layout params for the root, so the container
        // the view is later added to supplies them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterSearchResultArticleItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot set to false lets the inflater create layout params for
        // parent's type but leaves the view detached, because attaching here would make inflate
        // return parent instead of the row root that bind needs.
        View root = inflater.inflate(R.layout.adapter_search_result_article_item, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterSearchResultArticleItemBinding bind(@NonNull View rootView) {
        // Each id is recorded before its lookup so a missing view can be named in the exception.
        int id;
        // A failed lookup breaks out of this block with id still set to the view that failed. For
        // example, if the image and both description views are found but the title is not, id
        // equals R.id.text_view_article_title and the exception names that entry.
        missingId: {
            id = R.id.image_view_article;
            ShapeableImageView imageViewArticle = ViewBindings.findChildViewById(rootView, id);
            if (imageViewArticle == null) {
                break missingId;
            }

            id = R.id.text_view_article_description;
            TextView textViewArticleDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewArticleDescription == null) {
                break missingId;
            }

            id = R.id.text_view_article_play_music;
            TextView textViewArticlePlayMusic = ViewBindings.findChildViewById(rootView, id);
            if (textViewArticlePlayMusic == null) {
                break missingId;
            }

            id = R.id.text_view_article_title;
            TextView textViewArticleTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewArticleTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new AdapterSearchResultArticleItemBinding((ConstraintLayout) rootView,
                    imageViewArticle, textViewArticleDescription, textViewArticlePlayMusic,
                    textViewArticleTitle);
        }
        // This line is reached only through a break. getResourceName turns the recorded id into
        // its package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
