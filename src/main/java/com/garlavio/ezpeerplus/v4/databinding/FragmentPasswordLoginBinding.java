/*
 * Binds the password-login screen's views. The two-argument inflate builds the tree from
 * R.layout.fragment_password_login and passes it to bind, which finds sixteen child views by ID
 * and stores them, with the root, in final fields of one FragmentPasswordLoginBinding. The
 * one-argument inflate is the same call with no parent. bind can also take a tree that was
 * inflated elsewhere. An absent ID makes bind throw, so a caller never gets a partial binding.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds a direct reference to each view in the layout, so callers read fields instead of repeating
 * findViewById; an instance made through bind has every field non-null.
 */
public final class FragmentPasswordLoginBinding
    implements ViewBinding {
    /**
     * Top of the inflated tree: the same object bind received, cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;
    
    @NonNull
    public final EditText accountEditText;
    
    @NonNull
    public final TextView accountTextView;
    
    @NonNull
    public final TextView descTextView;
    
    @NonNull
    public final TextView facebookLogin;
    
    @NonNull
    public final ConstraintLayout facebookLoginButton;
    
    @NonNull
    public final TextView getPwdTextView;
    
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
    public final EditText pwdEditText;
    
    @NonNull
    public final TextView pwdTextView;
    
    @NonNull
    public final TextView registerTextView;
    
    @NonNull
    public final ToggleButton toggleButton;
    
    @NonNull
    public final Toolbar toolbar;
    
    /**
     * Stores each argument as given and checks none of them; bind is the path that ensures every
     * view was found before this runs.
     */
    public FragmentPasswordLoginBinding(@NonNull ConstraintLayout rootView,
        @NonNull EditText accountEditText, @NonNull TextView accountTextView,
        @NonNull TextView descTextView, @NonNull TextView facebookLogin,
        @NonNull ConstraintLayout facebookLoginButton, @NonNull TextView getPwdTextView,
        @NonNull TextView loginButton, @NonNull ImageView logoView,
        @NonNull TextView memberLoginTextView, @NonNull TextView offlineTextView,
        @NonNull TextView otherLoginTextView, @NonNull EditText pwdEditText,
        @NonNull TextView pwdTextView, @NonNull TextView registerTextView,
        @NonNull ToggleButton toggleButton, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.accountEditText = accountEditText;
        this.accountTextView = accountTextView;
        this.descTextView = descTextView;
        this.facebookLogin = facebookLogin;
        this.facebookLoginButton = facebookLoginButton;
        this.getPwdTextView = getPwdTextView;
        this.loginButton = loginButton;
        this.logoView = logoView;
        this.memberLoginTextView = memberLoginTextView;
        this.offlineTextView = offlineTextView;
        this.otherLoginTextView = otherLoginTextView;
        this.pwdEditText = pwdEditText;
        this.pwdTextView = pwdTextView;
        this.registerTextView = registerTextView;
        this.toggleButton = toggleButton;
        this.toolbar = toolbar;
    }

    /**
     * Satisfies ViewBinding by returning the stored ConstraintLayout that contains all the other
     * fields' views.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent leaves the root detached and without layout parameters from any container.
     */
    @NonNull
    public static FragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so LayoutInflater returns the layout's own root rather
        // than the parent; a non-null parent still supplies the layout parameters.
        View root = inflater.inflate(R.layout.fragment_password_login, parent, false);
        // Attaching happens by hand after inflation, so parent must be non-null whenever
        // attachToParent is true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPasswordLoginBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break it names exactly the view that
        // was missing.
        int id;
        // Any null lookup breaks out of this labelled block, skipping the return and reaching the
        // error code below. Lookups run in field order, so the first absent view is the one
        // reported. For example, if accountEditText is found but accountTextView is not, id still
        // equals R.id.accountTextView at the break.
        missingId: {
            id = R.id.accountEditText;
            // If a view with this ID exists but has another class, the implicit cast on assignment
            // throws ClassCastException instead of taking the missing-ID path.
            EditText accountEditText = ViewBindings.findChildViewById(rootView, id);
            if (accountEditText == null) {
                break missingId;
            }

            id = R.id.accountTextView;
            TextView accountTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountTextView == null) {
                break missingId;
            }

            id = R.id.descTextView;
            TextView descTextView = ViewBindings.findChildViewById(rootView, id);
            if (descTextView == null) {
                break missingId;
            }

            id = R.id.facebookLogin;
            TextView facebookLogin = ViewBindings.findChildViewById(rootView, id);
            if (facebookLogin == null) {
                break missingId;
            }

            id = R.id.facebookLoginButton;
            View facebookLoginButtonView = ViewBindings.findChildViewById(rootView, id);
            if (facebookLoginButtonView == null) {
                break missingId;
            }
            // The view is fetched as a plain View and narrowed only after the null check; a view
            // of another type under this ID fails here with ClassCastException.
            ConstraintLayout facebookLoginButton = (ConstraintLayout) facebookLoginButtonView;

            id = R.id.getPwdTextView;
            TextView getPwdTextView = ViewBindings.findChildViewById(rootView, id);
            if (getPwdTextView == null) {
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

            id = R.id.pwdEditText;
            EditText pwdEditText = ViewBindings.findChildViewById(rootView, id);
            if (pwdEditText == null) {
                break missingId;
            }

            id = R.id.pwdTextView;
            TextView pwdTextView = ViewBindings.findChildViewById(rootView, id);
            if (pwdTextView == null) {
                break missingId;
            }

            id = R.id.registerTextView;
            TextView registerTextView = ViewBindings.findChildViewById(rootView, id);
            if (registerTextView == null) {
                break missingId;
            }

            id = R.id.toggleButton;
            ToggleButton toggleButton = ViewBindings.findChildViewById(rootView, id);
            if (toggleButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast only after all sixteen lookups succeed, so a wrong root type shows
            // up after the missing-ID checks.
            return new FragmentPasswordLoginBinding((ConstraintLayout) rootView, accountEditText,
                accountTextView, descTextView, facebookLogin, facebookLoginButton,
                getPwdTextView, loginButton, logoView, memberLoginTextView, offlineTextView,
                otherLoginTextView, pwdEditText, pwdTextView, registerTextView, toggleButton,
                toolbar);
        }
        // getResourceName turns the numeric ID into its readable package:type/entry form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
