/*
 * Picks and runs a server-configured push action for the current user. getPushTag finds a matching
 * enabled PushTag for a function type, and doFunctionActionByUserType acts on it, first asking for
 * confirmation when the tag has a message. handlePushTag then opens MainActivity with a deep link
 * or, failing that, an external URL. Both entry points read the user from UserManager and the push
 * lists from SystemConfig, and both turn the account status into the same labels, so tags are
 * chosen and handled under one status.
 */
package tw.net.galtedor.v10.manager

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.User
import tw.net.galtedor.v10.`object`.dynamicpush.DynamicPush
import tw.net.galtedor.v10.`object`.dynamicpush.PushTag

class DynamicPushManager {

    companion object {
        @JvmField
        val TAG: String = DynamicPushManager::class.java.simpleName

        /**
         * Values compared against PushTag.functionType in getPushTag to choose the tag for a
         * screen or menu.
         */
        const val TYPE_HOME_PAGE: String = "apphomepage"
        const val TYPE_USER_SONG_LIST: String = "appusersonglist"
        const val TYPE_THEME_PAGE: String = "appthemelist"
        const val TYPE_SIDE_MENU: String = "appsidemenu"

        @JvmStatic
        fun doFunctionActionByUserType(context: Context, pushTag: PushTag?) {
            L.p()
            val user: User = UserManager.getUser()
            // Anonymous logins (type 3) are handled as trial accounts, special accounts as paying ones
            val accountStatus: String =
                if (user.loginType == 3) "TRIAL"
                else if ("SPECIAL" == user.accountStatus) "PAYING"
                else user.accountStatus
            // With a message, the action waits for the positive button and uses the status
            // computed before the dialog opened; the negative button has no listener, so it only
            // closes the dialog.
            if (!pushTag?.showMsg.isNullOrEmpty()) {
                val confirmDialog: MaterialAlertDialogBuilder =
                    MaterialAlertDialogBuilder(context, R.style.AlertDialogMaterialStyle)
                confirmDialog.setMessage(pushTag?.showMsg)
                L.d(TAG, "doFunctionActionByUserType Message: ${pushTag?.showMsg}")
                confirmDialog.setPositiveButton(R.string.payment_yes) { _, _ ->
                    handlePushTag(context, pushTag, accountStatus)
                }
                confirmDialog.setNegativeButton(R.string.payment_no, null)
                confirmDialog.show()
            } else {
                handlePushTag(context, pushTag, accountStatus)
            }
        }

        /**
         * A non-empty googleLinkToAction takes precedence, and linkUrl is used only when it is
         * null or empty.
         */
        fun handlePushTag(context: Context, pushTag: PushTag?, accountStatus: String) {
            if (!pushTag?.googleLinkToAction.isNullOrEmpty()) {
                L.d(TAG, "googleLinkToAction : ${pushTag?.googleLinkToAction}")
                // Explicit intent to MainActivity: the link travels as the intent data, and the
                // extra marks it as a dynamic push link.
                val intent = Intent(context, MainActivity::class.java)
                intent.data = Uri.parse(pushTag?.googleLinkToAction)
                intent.putExtra(
                    "INTENT_DATA_TYPE",
                    "DYNAMIC_PUSH_LINK",
                )
                context.startActivity(intent)
            } else {
                var linkurl: String? = pushTag?.linkUrl
                L.d(TAG, "account status = $accountStatus, linkUrl = $linkurl")
                if (!linkurl.isNullOrEmpty()) {
                    if ("TRIAL" != accountStatus) {
                        val user: User = UserManager.getUser()
                        val systemConfig: SystemConfig = SystemConfig.getInstance()
                        val uriBuilder: Uri.Builder = Uri.parse(ApiURL.DO_LOGIN_URL).buildUpon()
                        uriBuilder.appendQueryParameter("login", "true")
                        uriBuilder.appendQueryParameter("url", pushTag?.linkUrl)
                        uriBuilder.appendQueryParameter("gid", systemConfig.getDeviceId())
                        uriBuilder.appendQueryParameter("cmd", systemConfig.getCMD())
                        uriBuilder.appendQueryParameter("ts", user.timeStamp)
                        uriBuilder.appendQueryParameter("username", user.username)
                        uriBuilder.appendQueryParameter("accountSource", user.accountSource)
                        linkurl = uriBuilder.build().toString()
                    }
                    val uri: Uri = Uri.parse(linkurl)
                    openUrl(context, uri)
                } else {
                    // Reached only when both links are null or empty.
                    Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**
         * Any exception from starting the view intent, such as having no app for the URI, is
         * logged and swallowed, so callers get no failure signal.
         */
        fun openUrl(context: Context, uri: Uri) {
            L.p()
            try {
                val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
            } catch (ex: Exception) {
                L.e("DynamicPushManager : Error starting url intent.", ex)
            }
        }

        @JvmStatic
        fun getPushTag(functionType: String): PushTag? {
            val user: User = UserManager.getUser()
            val systemConfig: SystemConfig = SystemConfig.getInstance()
            // A missing list is treated as empty, which makes the method return null.
            val dynamicPushes: List<DynamicPush?> = systemConfig.dynamicPushes ?: emptyList()
            L.d("dynamicPushes size : " + dynamicPushes.size)
            // loginType 3 gives TRIAL, but a SPECIAL status is checked afterwards and overrides
            // it. So an anonymous SPECIAL user maps to PAYING here, while
            // doFunctionActionByUserType gives that user TRIAL.
            var accountStatus: String = if (user.loginType != 3) user.accountStatus else "TRIAL"
            if ("SPECIAL" == user.accountStatus) {
                accountStatus = "PAYING"
            }
            // Pushes and tags are searched in list order, and the first enabled match wins. A
            // disabled match does not stop the search, so later tags and later pushes with the
            // same status are still checked.
            for (dynamicPush: DynamicPush? in dynamicPushes) {
                if (dynamicPush!!.accountStatus == accountStatus) {
                    val tagList: List<PushTag?>? = dynamicPush.pushTags
                    if (tagList != null) {
                        for (tag: PushTag? in tagList) {
                            if (tag != null && functionType == tag.functionType) {
                                L.d(TAG, "$functionType enable : ${tag.enable}")
                                if (tag.enable) {
                                    return tag
                                }
                            }
                        }
                    }
                }
            }
            // Null when no push for this status has an enabled tag of the requested type.
            return null
        }
    }
}
