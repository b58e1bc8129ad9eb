/*
 * Chooser fragment that stops users whose login type is 3 or whose account status is "EXPIRED"
 * with a paid-members-only alert whose pay button opens billing. Everyone else gets the library's
 * chooser, which is built through onCreateChooserDialog as the unfiltered
 * AllMediaRouteChooserDialog.
 */
package tw.net.galtedor.cast.presentation

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import com.garlavio.ezpeerplus.v4.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import tw.net.galtedor.billing.presentation.activity.BillingActivity
import tw.net.galtedor.core.getThemeName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.UserManager

class AllMediaRouteChooserDialogFragment: MediaRouteChooserDialogFragment() {

    /**
     * The library's onCreateDialog calls this, so it is reached only through the else branch
     * below.
     */
    override fun onCreateChooserDialog(context: Context, savedInstanceState: Bundle?): MediaRouteChooserDialog {
        return AllMediaRouteChooserDialog(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        L.p()
        val activity = requireActivity()
        val builder =
            when {
                // Only a theme named exactly "AppBaseTheme" keeps the builder's default style, and
                // every other theme gets AlertDialogMaterialStyle.
                requireActivity().getThemeName() == "AppBaseTheme" ->
                    MaterialAlertDialogBuilder(activity)
                else -> MaterialAlertDialogBuilder(activity,
                    R.style.AlertDialogMaterialStyle
                )
            }
        return when {
            // show() displays the alert and returns it, so the fragment returns a dialog that is
            // already showing. The cancel button has no listener and just dismisses the alert.
            UserManager.getUser().loginType == 3 ||
                    UserManager.getUser().accountStatus == "EXPIRED" -> {
                builder.setTitle(R.string.mymusic_alert_dialog_title)
                    .setMessage("僅供付費會員使用")
                    .setPositiveButton(R.string.payText) { _ ,_ -> forwardToBilling(activity) }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
            else -> super.onCreateDialog(savedInstanceState)
        }
    }

    companion object {
        private fun forwardToBilling(activity: FragmentActivity) =
            BillingActivity.forward(activity)
    }
}
