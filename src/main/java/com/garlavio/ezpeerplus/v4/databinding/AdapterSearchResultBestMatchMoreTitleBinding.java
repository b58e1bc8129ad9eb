/*
 * Binds the best-match "more" title row, whose layout is a single TextView. The root is that
 * TextView, so rootView and textViewBestMatchMoreTitle are the same object, and bind makes no
 * child lookups.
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

public final class AdapterSearchResultBestMatchMoreTitleBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView textViewBestMatchMoreTitle;

    public AdapterSearchResultBestMatchMoreTitleBinding(@NonNull TextView rootView,
            @NonNull TextView textViewBestMatchMoreTitle) {
        this.rootView = rootView;
        this.textViewBestMatchMoreTitle = textViewBestMatchMoreTitle;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterSearchResultBestMatchMoreTitleBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the TextView gets its layout params only when a container
        // adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterSearchResultBestMatchMoreTitleBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the TextView rather than parent, which is the
        // view that bind casts below.
        View root = inflater.inflate(R.layout.adapter_search_result_best_match_more_title, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterSearchResultBestMatchMoreTitleBinding bind(@NonNull View rootView) {
        // The @NonNull annotation does not stop a null at run time, so this check throws with the
        // parameter's name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root of the layout is not a TextView.
        TextView textViewBestMatchMoreTitle = (TextView) rootView;

        return new AdapterSearchResultBestMatchMoreTitleBinding(
                (TextView) rootView,
                textViewBestMatchMoreTitle);
    }
}
