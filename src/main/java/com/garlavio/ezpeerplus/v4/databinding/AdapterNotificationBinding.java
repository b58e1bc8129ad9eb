/*
 * Binds one notification card: inflate loads adapter_notification and hands the view to bind,
 * which finds the arrow, content, img, push_date, red_dot and title children by id and stores them
 * in final fields next to the MaterialCardView root. The first id not found stops binding with a
 * NullPointerException that names it. Otherwise every field is non-null.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdapterNotificationBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;

    @NonNull
    public final ImageView arrow;

    /**
     * Holds the same object as rootView, because bind takes it from the root instead of searching
     * for it.
     */
    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final TextView content;

    @NonNull
    public final ShapeableImageView img;

    @NonNull
    public final TextView pushDate;

    @NonNull
    public final ShapeableImageView redDot;

    @NonNull
    public final TextView title;

    public AdapterNotificationBinding(@NonNull MaterialCardView rootView, @NonNull ImageView arrow,
            @NonNull MaterialCardView cardView, @NonNull TextView content,
            @NonNull ShapeableImageView img, @NonNull TextView pushDate,
            @NonNull ShapeableImageView redDot, @NonNull TextView title) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.cardView = cardView;
        this.content = content;
        this.img = img;
        this.pushDate = pushDate;
        this.redDot = redDot;
        this.title = title;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the card gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params; attaching happens below when asked, so bind
        // gets the card itself rather than the parent. attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.adapter_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterNotificationBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the id that was not found.
        int id;
        // Leaving this block early means a lookup returned null. id was assigned just before that
        // lookup, so it names the missing child. The order is arrow, content, img, push_date,
        // red_dot, title.
        missingId: {
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            // No id search is needed because the card is the root. A root of another type throws
            // ClassCastException here, before content and the later lookups run.
            MaterialCardView cardView = (MaterialCardView) rootView;

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.img;
            ShapeableImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            id = R.id.push_date;
            TextView pushDate = ViewBindings.findChildViewById(rootView, id);
            if (pushDate == null) {
                break missingId;
            }

            id = R.id.red_dot;
            ShapeableImageView redDot = ViewBindings.findChildViewById(rootView, id);
            if (redDot == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new AdapterNotificationBinding((MaterialCardView) rootView, arrow, cardView,
                    content, img, pushDate, redDot, title);
        }
        // Converts the numeric id to its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
