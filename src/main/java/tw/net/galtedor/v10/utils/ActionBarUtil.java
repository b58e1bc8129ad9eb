/*
 * Sets up a custom action bar view for an AppCompat activity and reads or changes its title later.
 * A Builder takes the activity's support action bar. Its setter methods record the title,
 * subtitle, marquee, icon and home-button settings, while its background and back/close methods
 * change the action bar at once. build() then inflates the actionbar layout, fills its title and
 * subtitle text views, installs it as the only display option and applies the home-as-up flag. The
 * two static helpers find the view with id title inside whatever custom view is installed, so they
 * only work after build() has run.
 */
package tw.net.galtedor.v10.utils;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import coil.gif.R;

import tw.net.galtedor.core.utils.L;

/**
 * InflateParams is suppressed because build() inflates the custom view with a null parent; its
 * size comes from the ActionBar.LayoutParams given to setCustomView instead.
 */
@SuppressLint("InflateParams")
public class ActionBarUtil {

    public static final String TAG = ActionBarUtil.class.getSimpleName();

    /**
     * Calls chain because each setter returns this; build() must come last, since it reads the
     * stored fields only once.
     */
    public static class Builder {

        public LayoutInflater inflater;
        public ActionBar actionBar;
        public String title;
        public String subTitle;
        public boolean titleMarquee;
        public boolean subtitleMarquee;
        /**
         * Set by showBackButton, showCloseButton and showDrawerButton, and read only in build(),
         * so those calls must come before build().
         */
        public boolean homeAsUpEnabled;
        public boolean appIconEnabled;
        public int textColor;

        /**
         * The activity must have a support action bar, because every method below uses actionBar
         * without a null check.
         */
        public Builder(AppCompatActivity activity) {
            L.p();

            inflater = LayoutInflater.from(activity);
            actionBar = activity.getSupportActionBar();
            textColor = ContextCompat.getColor(activity,
                    com.garlavio.ezpeerplus.v4.R.color.gray_5c5c5c);
        }

        @SuppressLint("RestrictedApi")
        public void build() {
            L.i(TAG, "");

            // A new view is inflated on each build(), so calling build() again replaces the
            // earlier custom view rather than updating it.
            View customView = inflater.inflate(com.garlavio.ezpeerplus.v4.R.layout.actionbar, null);
            TextView titleTV = customView.findViewById(R.id.title);
            TextView subTitleTV = customView.findViewById(com.garlavio.ezpeerplus.v4.R.id.subTitle);

            // title
            titleTV.setText(title);
            // TextView scrolls a marquee only while selected, so the flag is turned into the
            // selected state here.
            if (titleMarquee) {
                titleTV.setSelected(true);
            }
            if (appIconEnabled) {
                // The logo sits to the left of the title with a 5 px gap, sized by its own
                // intrinsic bounds.
                titleTV.setCompoundDrawablePadding(5);
                titleTV.setCompoundDrawablesWithIntrinsicBounds(
                        com.garlavio.ezpeerplus.v4.R.drawable.tabbar_logo, 0, 0, 0);
            }

            // sub title
            if (TextUtils.isEmpty(subTitle)) {
                // A null or empty subtitle takes the view out of the layout (GONE) instead of
                // leaving blank space.
                subTitleTV.setVisibility(View.GONE);
            } else {
                subTitleTV.setText(subTitle);
            }
            if (subtitleMarquee) {
                subTitleTV.setSelected(true);
            }

            // This replaces the whole option mask, clearing title, home and home-as-up, so the
            // next two lines set the home flags again explicitly.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(customView,
                    new ActionBar.LayoutParams(
                            ActionBar.LayoutParams.WRAP_CONTENT,
                            ActionBar.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER));

            actionBar.setDisplayHomeAsUpEnabled(homeAsUpEnabled);
            // The home icon or logo stays hidden; only the up indicator can appear.
            actionBar.setDisplayShowHomeEnabled(false);
        }

        /**
         * Takes a color resource id, not a color value, and sets the background at once, whether
         * or not build() runs.
         */
        public Builder setBackgroundColor(int resId) {
            Drawable drawable = new ColorDrawable(ContextCompat.getColor(inflater.getContext(), resId));
            actionBar.setBackgroundDrawable(drawable);
            return this;
        }

        /**
         * The indicator is changed right away, but the up button only shows once build() passes
         * homeAsUpEnabled on.
         */
        public Builder showBackButton() {
            homeAsUpEnabled = true;
            Drawable drawable = ContextCompat.getDrawable(inflater.getContext(),
                    androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            actionBar.setHomeAsUpIndicator(drawable);
            return this;
        }

        public Builder showCloseButton() {
            homeAsUpEnabled = true;
            Drawable drawable = ContextCompat.getDrawable(inflater.getContext(),
                    androidx.appcompat.R.drawable.abc_ic_clear_material);
            actionBar.setHomeAsUpIndicator(drawable);
            return this;
        }

        /**
         * Only turns on the up button; the action bar keeps whatever up indicator it already has.
         */
        public Builder showDrawerButton() {
            homeAsUpEnabled = true;
            return this;
        }

        public Builder showTransparentBackground() {
            Drawable drawable = new ColorDrawable(ContextCompat.getColor(inflater.getContext(),
                    com.garlavio.ezpeerplus.v4.R.color.transparent));
            actionBar.setBackgroundDrawable(drawable);
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setSubtitleMarquee(boolean subtitleMarquee) {
            this.subtitleMarquee = subtitleMarquee;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleMarquee(boolean titleMarquee) {
            this.titleMarquee = titleMarquee;
            return this;
        }

        public Builder showAppIcon() {
            this.appIconEnabled = true;
            return this;
        }
    }

    /**
     * Returns null when there is no action bar, no custom view or no view with id title in it.
     */
    public static String getCurrentActionBarTitle(ActionBar actionBar) {
        L.p();

        if (actionBar != null) {
            if (actionBar.getCustomView() != null) {
                TextView titleTV = actionBar.getCustomView().findViewById(R.id.title);
                if (titleTV != null) {
                    if (titleTV.getText() != null) {
                        return titleTV.getText().toString();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Updates the title in place without rebuilding; when any of the same three pieces is missing
     * it does nothing.
     */
    public static void resetTitle(ActionBar actionBar, String title) {
        L.p();

        if (actionBar != null) {
            if (actionBar.getCustomView() != null) {
                TextView titleTV = actionBar.getCustomView().findViewById(R.id.title);
                if (titleTV != null) {
                    titleTV.setText(title);
                    titleTV.invalidate();
                }
            }
        }
    }
}
