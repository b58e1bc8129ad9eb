/*
 * Binds the phone-login screen, which holds a single phoneEditText where the password screen has
 * two edit fields. It also has a passwordLoginButton view for switching to the password screen.
 * inflate builds the tree from R.layout.fragment_phone_login and calls bind. bind looks up eleven
 * child views by ID, in the order the constructor takes them, and either returns a binding with
 * every field set or throws on the first missing ID. Several IDs, such as R.id.accountTextView,
 * R.id.loginButton and R.id.toolbar, match those in the password layout. Each binding class
 * resolves them only inside its own root, so the two layouts do not clash.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

public final class FragmentPhoneLoginBinding
    implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    
    @NonNull
    public final TextView accountTextView;
    
    @NonNull
    public final TextView descTextView;
    
    @NonNull
    public final TextView loginButton;
    
    @NonNull
    public final ImageView logoView;
    
    @NonNull
    public final TextView memberLoginTextView;
    
    @NonNull
    public final TextView offlineTextView;
    
    @NonNull
    public final TextView otherLoginTextView;
    
    @NonNull
    public final TextView passwordLoginButton;
    
    @NonNull
    public final EditText phoneEditText;
    
    @NonNull
    public final TextView registerTextView;
    
    @NonNull
    public final Toolbar toolbar;
    
    /**
     * Copies the eleven child views and the root without checks; bind is the caller that
     * guarantees none is null.
     */
    public FragmentPhoneLoginBinding(@NonNull ConstraintLayout rootView,
        @NonNull TextView accountTextView, @NonNull TextView descTextView,
        @NonNull TextView loginButton, @NonNull ImageView logoView,
        @NonNull TextView memberLoginTextView, @NonNull TextView offlineTextView,
        @NonNull TextView otherLoginTextView, @NonNull TextView passwordLoginButton,
        @NonNull EditText phoneEditText, @NonNull TextView registerTextView,
        @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.accountTextView = accountTextView;
        this.descTextView = descTextView;
        this.loginButton = loginButton;
        this.logoView = logoView;
        this.memberLoginTextView = memberLoginTextView;
        this.offlineTextView = offlineTextView;
        this.otherLoginTextView = otherLoginTextView;
        this.passwordLoginButton = passwordLoginButton;
        this.phoneEditText = phoneEditText;
        this.registerTextView = registerTextView;
        this.toolbar = toolbar;
    }

    /**
     * Returns the root passed in, typed as ConstraintLayout instead of plain View, so callers get
     * layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent, leaving the returned root detached.
     */
    @NonNull
    public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value as this layout's root, which
        // bind needs; a non-null parent only shapes the root's layout parameters.
        View root = inflater.inflate(R.layout.fragment_phone_login, parent, false);
        // Attaching is manual, so passing true with a null parent throws NullPointerException from
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPhoneLoginBinding bind(@NonNull View rootView) {
        // Records the ID being searched so that, after a break, the error names the view that
        // failed.
        int id;
        // A missing view breaks out of this block instead of returning. Lookups go in constructor
        // order, so if both phoneEditText and toolbar are absent, id is R.id.phoneEditText at the
        // break and only that one is reported.
        missingId: {
            id = R.id.accountTextView;
            // If the view under this ID is not a TextView, the assignment's implicit cast throws
            // ClassCastException rather than reaching the missing-ID message.
            TextView accountTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountTextView == null) {
                break missingId;
            }

            id = R.id.descTextView;
            TextView descTextView = ViewBindings.findChildViewById(rootView, id);
            if (descTextView == null) {
                break missingId;
            }

            id = R.id.loginButton;
            TextView loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.logoView;
            ImageView logoView = ViewBindings.findChildViewById(rootView, id);
            if (logoView == null) {
                break missingId;
            }

            id = R.id.memberLoginTextView;
            TextView memberLoginTextView = ViewBindings.findChildViewById(rootView, id);
            if (memberLoginTextView == null) {
                break missingId;
            }

            id = R.id.offlineTextView;
            TextView offlineTextView = ViewBindings.findChildViewById(rootView, id);
            if (offlineTextView == null) {
                break missingId;
            }

            id = R.id.otherLoginTextView;
            TextView otherLoginTextView = ViewBindings.findChildViewById(rootView, id);
            if (otherLoginTextView == null) {
                break missingId;
            }

            id = R.id.passwordLoginButton;
            TextView passwordLoginButton = ViewBindings.findChildViewById(rootView, id);
            if (passwordLoginButton == null) {
                break missingId;
            }

            id = R.id.phoneEditText;
            EditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
            if (phoneEditText == null) {
                break missingId;
            }

            id = R.id.registerTextView;
            TextView registerTextView = ViewBindings.findChildViewById(rootView, id);
            if (registerTextView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout here, after all eleven lookups, so a root of
            // another type throws ClassCastException at this point.
            return new FragmentPhoneLoginBinding((ConstraintLayout) rootView, accountTextView,
                descTextView, loginButton, logoView, memberLoginTextView, offlineTextView,
                otherLoginTextView, passwordLoginButton, phoneEditText, registerTextView, toolbar);
        }
        // The name comes from the root's Resources, which turn the numeric ID into
        // package:type/entry text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
