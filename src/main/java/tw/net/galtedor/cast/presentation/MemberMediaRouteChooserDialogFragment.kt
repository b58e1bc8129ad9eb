/*
 * Chooser fragment that gates casting per account. Login type 3 gets a prompt to log in, an
 * "EXPIRED" status gets a prompt to upgrade through billing, and any other user gets the library's
 * standard chooser. It does not override onCreateChooserDialog, so the standard path uses the
 * library's own chooser dialog and its filtering.
 */
package tw.net.galtedor.cast.presentation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import com.garlavio.ezpeerplus.v4.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import tw.net.galtedor.billing.presentation.activity.BillingActivity
import tw.net.galtedor.core.getThemeName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission

class MemberMediaRouteChooserDialogFragment: MediaRouteChooserDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        L.p()

        val activity = requireActivity()
        // It uses the same theme rule as AllMediaRouteChooserDialogFragment, where only
        // "AppBaseTheme" keeps the builder's default style.
        val builder =
            if (requireActivity().getThemeName() == "AppBaseTheme") {
                MaterialAlertDialogBuilder(activity)
            } else {
                MaterialAlertDialogBuilder(
                    activity,
                    R.style.AlertDialogMaterialStyle
                )
            }
        return when {
            // The checks run in order, so a user with login type 3 and status "EXPIRED" sees the
            // login prompt, not the upgrade one.
            3 == UserManager.getUser().loginType -> {
                builder
                    .setMessage(R.string.cast_guest_user_message)
                    .setPositiveButton(R.string.cast_login_now, DialogInterface.OnClickListener { _, _ ->
                        loginFromGuestDialog(activity) }
                    )
                    .setNegativeButton(R.string.close, null)
                    .show()
            }
            "EXPIRED" == UserManager.getUser().accountStatus -> {
                // As in the branch above, show() returns the displayed alert as the fragment's
                // dialog, and the close button only dismisses it.
                builder
                    .setMessage(R.string.cast_expired_user_message)
                    .setPositiveButton(R.string.cast_upgrade_now, DialogInterface.OnClickListener { _, _ ->
                        upgradeFromExpiredDialog(activity)  }
                    )
                    .setNegativeButton(R.string.close, null)
                    .show()
            }
            else -> super.onCreateDialog(savedInstanceState)
        }
    }

    companion object {
        /**
         * The three false flags and Permission.loginTips are passed to LoginHelp as they stand.
         */
        private fun loginFromGuestDialog(activity: FragmentActivity) =
            LoginHelp.getInstance().login(activity, false, false,
                false, Permission.loginTips)
        /**
         * Opens the same billing screen as the pay button of AllMediaRouteChooserDialogFragment.
         */
        private fun upgradeFromExpiredDialog(activity: FragmentActivity) =
            BillingActivity.forward(activity)
    }
}
