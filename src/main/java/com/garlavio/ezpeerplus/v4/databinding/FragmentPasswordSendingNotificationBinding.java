/*
 * Binds a two-view notification layout, a Button and a message TextView, inside a ConstraintLayout
 * root. inflate builds the tree from R.layout.fragment_password_sending_notification and passes it
 * to bind. bind fills the final fields, or throws naming the first ID it could not find.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class FragmentPasswordSendingNotificationBinding
    implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    
    @NonNull
    public final Button button;
    
    @NonNull
    public final TextView msgTextView;
    
    public FragmentPasswordSendingNotificationBinding(@NonNull ConstraintLayout rootView,
        @NonNull Button button, @NonNull TextView msgTextView) {
        this.rootView = rootView;
        this.button = button;
        this.msgTextView = msgTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPasswordSendingNotificationBinding inflate(
        @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPasswordSendingNotificationBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout parameters here; attaching happens in the
        // next step.
        View root = inflater.inflate(R.layout.fragment_password_sending_notification, parent, false
        );
        // attachToParent with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPasswordSendingNotificationBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run button first, then msgTextView. A null result breaks out of the block with
        // id still set to that view's ID. For example, if the layout lacks both views, only
        // R.id.button is reported.
        missingId: {
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.msgTextView;
            TextView msgTextView = ViewBindings.findChildViewById(rootView, id);
            if (msgTextView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after both lookups succeed.
            return new FragmentPasswordSendingNotificationBinding((ConstraintLayout) rootView,
                button, msgTextView);
        }
        // The caught ID becomes its resource name, so the exception text shows which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
