/*
 * Builds and shows Material-styled alert dialogs and an indeterminate progress dialog on top of an
 * activity, and dismisses dialogs without letting failures escape once their activity is gone.
 * Each show method first checks that the activity is non-null and neither finishing nor destroyed.
 * If that check fails, it logs a warning and returns null, or nothing, so callers must handle a
 * missing dialog. Alert builders pick their theme from the activity's theme name, then set a fixed
 * or given title, a message and one or two buttons. Default confirm buttons use a shared listener
 * that goes through dismissDialog, which finds the owning activity and dismisses only while it is
 * alive, and then through dismissSafely, which catches any exception.
 */
package tw.net.galtedor.v10.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import tw.net.galtedor.core.ExtensionKt;
import tw.net.galtedor.core.utils.L;

public class DialogUtil {

    /**
     * Shared confirm-button handler for the alert methods below. It casts the DialogInterface to
     * Dialog, so it fits only listeners attached to real Dialog instances; any other
     * DialogInterface would throw ClassCastException inside the click.
     */
    public static final DialogInterface.OnClickListener DISMISS_CLICK_LISTENER = (dialog, which) -> dismissFromClick(dialog, which);

    /**
     * Calls dismiss and never lets an exception escape. An IllegalArgumentException, which the log
     * text ties to a dialog no longer attached to the window manager, is logged as a warning.
     * Anything else, including the NullPointerException from a null dialog, is logged as an error.
     */
    public static void dismissSafely(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            L.w("IllegalArgumentException : dialog not attached to window manager");
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * Adapter with the OnClickListener signature. The button index is ignored, so a click on any
     * button this is attached to leads to the same dismissal.
     */
    public static void dismissFromClick(DialogInterface dialog, int which) {
        dismissDialog((Dialog) dialog);
    }

    /**
     * Does nothing for a null dialog or one that is not showing, so repeated calls are harmless.
     * Otherwise it skips the dismiss while the owning activity is finishing or destroyed, and
     * dismisses in every other case.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            // A dialog's context is a wrapper around the context it was built with. The wrappers
            // are unwrapped until the Activity is reached to check its lifecycle.
            Context context = dialog.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // The loop stops either at an Activity or at the first context that is not a
            // ContextWrapper, so reaching this branch means an Activity was found in the chain.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dismissSafely(dialog);
                }
            } else {
                dismissSafely(dialog);
            }
        }
    }

    /**
     * Single-button alert with the fixed alert title, the given text and a confirm button that
     * dismisses through DISMISS_CLICK_LISTENER. Cancelability is left at the builder default.
     */
    @SuppressLint("NewApi")
    public static AlertDialog showAlertDialog(FragmentActivity activity, String message) {

        if (activity == null) {
            L.w("activity is null");
            return null;
        }

        if (activity.isDestroyed() || activity.isFinishing()) {
            L.w("the activity is destroyed or finishing");
            return null;
        }

        // When the activity's theme name is exactly "AppBaseTheme", the builder keeps the activity
        // theme. Any other name, including null, applies AlertDialogMaterialStyle. Every Material
        // overload below repeats this same choice.
        MaterialAlertDialogBuilder builder = "AppBaseTheme".equals(ExtensionKt.getThemeName(activity))
                ? new MaterialAlertDialogBuilder(activity)
                : new MaterialAlertDialogBuilder(activity, R.style.AlertDialogMaterialStyle);

        builder.setTitle(R.string.mymusic_alert_dialog_title).setMessage(message);
        builder.setPositiveButton(R.string.confirm, DISMISS_CLICK_LISTENER);

        // show() creates and displays the dialog in one step and returns it, so the caller can
        // keep the reference and later pass it to dismissDialog.
        return builder.show();
    }

    /**
     * Indeterminate spinner dialog with an empty title and the given message, shown before it is
     * returned; null when the activity guard fails.
     */
    @SuppressLint("NewApi")
    public static ProgressDialog showProgressDialog(Activity activity, boolean cancelable, String message) {

        if (activity == null) {
            L.w("activity is null");
            return null;
        }

        if (activity.isDestroyed() || activity.isFinishing()) {
            L.w("the activity is destroyed or finishing");
            return null;
        }
        ProgressDialog progress = new ProgressDialog(activity);

        progress.setTitle("");
        progress.setMessage(message);
        progress.setIndeterminate(true);
        // The flag decides whether the back key can cancel the dialog. Outside touches are
        // disabled unconditionally below, so even a cancelable dialog ignores taps outside it.
        progress.setCancelable(cancelable);
        // Cancelling runs no callback here; callers that need to react must set their own listener
        // on the returned dialog.
        progress.setOnCancelListener(null);
        progress.setCanceledOnTouchOutside(false);

        progress.show();
        return progress;
    }

    /**
     * Shows a confirm-only dialog that neither the back key nor outside touches can close, so the
     * confirm button, wired to DISMISS_CLICK_LISTENER, is the only way out. It uses the plain
     * AppCompat builder, so the theme-name check of the other methods does not apply, and the
     * dialog is not returned to the caller.
     */
    @SuppressLint("NewApi")
    public static void showUnableCancelAlertDialog(Activity activity, @StringRes int title, @StringRes int message) {

        if (activity == null) {
            L.w("activity is null");
            return;
        }
        if (activity.isDestroyed() || activity.isFinishing()) {
            L.w("the activity is destroyed or finishing");
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, DISMISS_CLICK_LISTENER)
                .create();

        dialog.show();
    }

    /**
     * Convenience form that delegates to the resource-id overload below, passing the shared
     * dismissing listener.
     */
    public static AlertDialog showAlertDialog(FragmentActivity activity, @StringRes int message) {
        return showAlertDialog(activity, message, DISMISS_CLICK_LISTENER);
    }

    /**
     * Like the String version above, but the message is a string resource and the caller supplies
     * the confirm handler; cancelability stays at the builder default.
     */
    @SuppressLint("NewApi")
    public static AlertDialog showAlertDialog(FragmentActivity activity, @StringRes int message, DialogInterface.OnClickListener positiveClickListener) {
        if (activity == null) {
            L.w("activity is null");
            return null;
        }

        if (activity.isDestroyed() || activity.isFinishing()) {
            L.w("the activity is destroyed or finishing");
            return null;
        }

        MaterialAlertDialogBuilder builder = "AppBaseTheme".equals(ExtensionKt.getThemeName(activity))
                ? new MaterialAlertDialogBuilder(activity)
                : new MaterialAlertDialogBuilder(activity, R.style.AlertDialogMaterialStyle);

        builder.setTitle(R.string.mymusic_alert_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, positiveClickListener);

        return builder.show();
    }

    /**
     * The only alert overload that lets the caller choose cancelability. With cancelable false,
     * the user can leave the dialog only through the confirm button, whose handler is the given
     * listener.
     */
    @SuppressLint("NewApi")
    public static AlertDialog showAlertDialog(FragmentActivity activity, String message, boolean cancelable, DialogInterface.OnClickListener clickListener) {
        L.d("DialogUtil", "show alert dialog");
        if (activity == null) {
            L.w("activity is null");
            return null;
        }

        if (activity.isDestroyed() || activity.isFinishing()) {
            L.w("the activity is destroyed or finishing");
            return null;
        }

        MaterialAlertDialogBuilder builder = "AppBaseTheme".equals(ExtensionKt.getThemeName(activity))
                ? new MaterialAlertDialogBuilder(activity)
                : new MaterialAlertDialogBuilder(activity, R.style.AlertDialogMaterialStyle);

        builder.setCancelable(cancelable)
                .setTitle(R.string.mymusic_alert_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, clickListener);

        return builder.show();
    }


    /**
     * Title and message both come from string resources. The confirm button dismisses through the
     * shared listener, and the dialog stays cancelable by default.
     */
    @SuppressLint("NewApi")
    public static AlertDialog showAlertDialog(FragmentActivity activity, @StringRes int title, @StringRes int message) {
        if (activity == null) {
            L.w("activity is null");
            return null;
        }

        if (activity.isDestroyed() || activity.isFinishing()) {
            L.w("the activity is destroyed or finishing");
            return null;
        }

        MaterialAlertDialogBuilder builder = "AppBaseTheme".equals(ExtensionKt.getThemeName(activity))
                ? new MaterialAlertDialogBuilder(activity)
                : new MaterialAlertDialogBuilder(activity, R.style.AlertDialogMaterialStyle);

        builder.setTitle(title).setMessage(message).setPositiveButton(R.string.confirm, DISMISS_CLICK_LISTENER);

        return builder.show();
    }

    /**
     * Non-cancelable variant with a resource title and message and a caller-supplied confirm
     * handler.
     */
    @SuppressLint("NewApi")
    public static AlertDialog showAlertDialog(FragmentActivity activity, @StringRes int title, @StringRes int message,
                                              DialogInterface.OnClickListener positiveClickListener) {
        if (activity == null) {
            L.w("activity is null");
            return null;
        }

        if (activity.isDestroyed() || activity.isFinishing()) {
            L.w("the activity is destroyed or finishing");
            return null;
        }

        MaterialAlertDialogBuilder builder = "AppBaseTheme".equals(ExtensionKt.getThemeName(activity))
                ? new MaterialAlertDialogBuilder(activity)
                : new MaterialAlertDialogBuilder(activity, R.style.AlertDialogMaterialStyle);

        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, positiveClickListener)
                .setCancelable(false);

        return builder.show();
    }

    /**
     * Same as the resource-id version above, but with literal title and message text; also
     * non-cancelable.
     */
    @SuppressLint("NewApi")
    public static AlertDialog showAlertDialog(FragmentActivity activity, String title, String message,
                                              DialogInterface.OnClickListener positiveClickListener) {
        if (activity == null) {
            L.w("activity is null");
            return null;
        }

        if (activity.isDestroyed() || activity.isFinishing()) {
            L.w("the activity is destroyed or finishing");
            return null;
        }

        MaterialAlertDialogBuilder builder = "AppBaseTheme".equals(ExtensionKt.getThemeName(activity))
                ? new MaterialAlertDialogBuilder(activity)
                : new MaterialAlertDialogBuilder(activity, R.style.AlertDialogMaterialStyle);

        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, positiveClickListener)
                .setCancelable(false);

        return builder.show();
    }

    /**
     * Two-button form with the fixed confirm and cancel labels and a handler for each. It is
     * non-cancelable, so the user must press one of the two buttons.
     */
    @SuppressLint("NewApi")
    public static AlertDialog showAlertDialog(FragmentActivity activity, @StringRes int title, @StringRes int message,
                                              DialogInterface.OnClickListener positiveClickListener,
                                              DialogInterface.OnClickListener negativeClickListener) {
        if (activity == null) {
            L.w("activity is null");
            return null;
        }

        if (activity.isDestroyed() || activity.isFinishing()) {
            L.w("the activity is destroyed or finishing");
            return null;
        }

        MaterialAlertDialogBuilder builder = "AppBaseTheme".equals(ExtensionKt.getThemeName(activity))
                ? new MaterialAlertDialogBuilder(activity)
                : new MaterialAlertDialogBuilder(activity, R.style.AlertDialogMaterialStyle);

        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, positiveClickListener)
                .setNegativeButton(R.string.cancel, negativeClickListener)
                .setCancelable(false);

        return builder.show();
    }

    /**
     * Fully labelled two-button form where both button texts come from string resources;
     * non-cancelable like the other two-button variants.
     */
    public static AlertDialog showAlertDialog(FragmentActivity activity, @StringRes int title, @StringRes int message,
                                              @StringRes int positive, DialogInterface.OnClickListener positiveClickListener,
                                              @StringRes int negative, DialogInterface.OnClickListener negativeClickListener) {
        if (activity == null) {
            L.w("activity is null");
            return null;
        }

        if (activity.isDestroyed() || activity.isFinishing()) {
            L.w("the activity is destroyed or finishing");
            return null;
        }

        MaterialAlertDialogBuilder builder = "AppBaseTheme".equals(ExtensionKt.getThemeName(activity))
                ? new MaterialAlertDialogBuilder(activity)
                : new MaterialAlertDialogBuilder(activity, R.style.AlertDialogMaterialStyle);

        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveClickListener)
                .setNegativeButton(negative, negativeClickListener)
                .setCancelable(false);

        return builder.show();
    }

    /**
     * Mixed form: the title is a string resource while the message and both button labels are
     * literal strings; non-cancelable.
     */
    public static AlertDialog showAlertDialog(FragmentActivity activity, @StringRes int title, String message,
                                              String positive, DialogInterface.OnClickListener positiveClickListener,
                                              String negative, DialogInterface.OnClickListener negativeClickListener) {
        if (activity == null) {
            L.w("activity is null");
            return null;
        }

        if (activity.isDestroyed() || activity.isFinishing()) {
            L.w("the activity is destroyed or finishing");
            return null;
        }

        MaterialAlertDialogBuilder builder = "AppBaseTheme".equals(ExtensionKt.getThemeName(activity))
                ? new MaterialAlertDialogBuilder(activity)
                : new MaterialAlertDialogBuilder(activity, R.style.AlertDialogMaterialStyle);

        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveClickListener)
                .setNegativeButton(negative, negativeClickListener)
                .setCancelable(false);

        return builder.show();
    }

    /**
     * Cancelable progress dialog with the standard wait text. A null activity yields a null
     * message, skipping the resource lookup, and then a null return from showProgressDialog's
     * guard.
     */
    public static ProgressDialog showWaitProgressDialog(Activity activity) {
        return showProgressDialog(activity, true, activity == null ? null : activity.getResources().getString(R.string.progressWait));
    }
}
