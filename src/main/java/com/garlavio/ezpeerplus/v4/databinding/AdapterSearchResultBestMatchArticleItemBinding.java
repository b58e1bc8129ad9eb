/*
 * Binds a row whose whole layout is a single TextView. The root serves as the article title, so
 * rootView and textViewArticleTitle point to the same object, and bind needs no child lookups.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlavio.ezpeerplus.v4.R;

public final class AdapterSearchResultBestMatchArticleItemBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView textViewArticleTitle;

    public AdapterSearchResultBestMatchArticleItemBinding(@NonNull TextView rootView,
            @NonNull TextView textViewArticleTitle) {
        this.rootView = rootView;
        this.textViewArticleTitle = textViewArticleTitle;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterSearchResultBestMatchArticleItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the TextView gets its layout params only when it is added
        // to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterSearchResultBestMatchArticleItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeping attachToRoot false makes inflate return the TextView itself instead of parent,
        // and bind casts that view.
        View root = inflater.inflate(R.layout.adapter_search_result_best_match_article_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterSearchResultBestMatchArticleItemBinding bind(@NonNull View rootView) {
        // @NonNull is not checked at run time, so a null root is rejected here with an exception
        // that names the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout's root is not a TextView.
        TextView textViewArticleTitle = (TextView) rootView;

        return new AdapterSearchResultBestMatchArticleItemBinding(
                (TextView) rootView,
                textViewArticleTitle);
    }
}
