/*
 * Builds the limiting dialog from the Limiting config held by SystemConfig. With a URL it offers
 * confirm and cancel: confirm opens the video or web screen depending on type, and cancel leaves.
 * Without a URL there is a single button that behaves like cancel. In every listener the dialog is
 * dismissed first. A before-landing activity is then always finished. Otherwise MainActivity is
 * started with fixed extras on cancel and no-URL, and the current activity is finished only when
 * finishAfterDismissDialog is set.
 */
package tw.net.galtedor.v10.limiting

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.limiting.activity.LimitingVideoActivity
import tw.net.galtedor.v10.limiting.activity.LimitingWebActivity
import tw.net.galtedor.v10.limiting.model.Limiting
import tw.net.galtedor.v10.utils.DialogUtil

object ApiLimitingHelper {
    @JvmStatic
    fun showApiLimitingDialog(
        activity: FragmentActivity,
        isBeforeLanding: Boolean,
        finishAfterDismissDialog: Boolean = false
    ): AlertDialog {
        L.d(
            "DialogUtil",
            "isBeforeLanding = $isBeforeLanding, finishAfterDismissDialog = $finishAfterDismissDialog"
        )

        val limiting: Limiting = SystemConfig.getInstance().apiLimiting
        // Destructuring follows Limiting's component order: message, type, title, url. Title is
        // only logged.
        val (message, type, title, url) = limiting
        L.d("DialogUtil", "title = " + title)
        // A null or empty URL falls through to the single-button dialog.
        val builder: AlertDialog = if (!url.isNullOrEmpty()) {
            DialogUtil.showAlertDialog(activity, R.string.mymusic_alert_dialog_title,
                message,
                activity.getString(R.string.confirm),
                onConfirmClick(type, activity, url, isBeforeLanding, finishAfterDismissDialog),
                activity.getString(R.string.cancel),
                onCancelClick(isBeforeLanding, activity, finishAfterDismissDialog)
            )
        } else {
            L.w("limiting url is null or empty !!")
            DialogUtil.showAlertDialog(activity, message, false, onNoUrlClick(isBeforeLanding,
                activity, finishAfterDismissDialog))
        }

        // Returns the dialog DialogUtil produced, so the caller can keep or dismiss it.
        return builder
    }

    private fun onConfirmClick(
        type: String,
        activity: FragmentActivity,
        url: String,
        isBeforeLanding: Boolean,
        finishAfterDismissDialog: Boolean
    ): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { di: DialogInterface, _: Int ->
            DialogUtil.dismissDialog(di as Dialog)
            // Only the exact string "video" opens the video screen. Any other type, including an
            // empty one, opens the web screen.
            if (type == "video") {
                LimitingVideoActivity.start(activity, url, fromWeb = false, beforeLanding = isBeforeLanding)
            } else {
                LimitingWebActivity.forward(activity, isBeforeLanding, url)
            }
            // Before landing, the activity always finishes after forwarding. Otherwise it finishes
            // only when the caller asked for it.
            if (isBeforeLanding) {
                activity.finish()
            } else if (finishAfterDismissDialog) {
                activity.finish()
            }
        }
    }

    private fun onCancelClick(
        isBeforeLanding: Boolean,
        activity: FragmentActivity,
        finishAfterDismissDialog: Boolean
    ): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { di: DialogInterface, _: Int ->
            DialogUtil.dismissDialog(di as Dialog)
            // Before landing, cancelling just closes the activity with no forward to MainActivity.
            if (isBeforeLanding) {
                activity.finish()
            } else {
                // The extras "kid" and "loc" carry fixed values. This branch matches the no-URL
                // listener exactly.
                activity.startActivity(Intent(activity, MainActivity::class.java).apply {
                    putExtra("kid", "6")
                    putExtra("loc", "22-999")
                })
                if (finishAfterDismissDialog) {
                    activity.finish()
                }
            }
        }
    }

    private fun onNoUrlClick(
        isBeforeLanding: Boolean,
        activity: FragmentActivity,
        finishAfterDismissDialog: Boolean
    ): DialogInterface.OnClickListener {
        // With no URL there is nowhere to forward, so this button follows the same path as cancel.
        return DialogInterface.OnClickListener { di: DialogInterface, _: Int ->
            DialogUtil.dismissDialog(di as Dialog)
            if (isBeforeLanding) {
                activity.finish()
            } else {
                activity.startActivity(Intent(activity, MainActivity::class.java).apply {
                    putExtra("kid", "6")
                    putExtra("loc", "22-999")
                })
                if (finishAfterDismissDialog) {
                    activity.finish()
                }
            }
        }
    }
}
