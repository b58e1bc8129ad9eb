/*
 * Holds the launch screen's shared UI flow. onCreate builds a LaunchViewModel through
 * LaunchViewModelFactory, using a LaunchUseCase over the repository and the ApiServiceManager
 * services; subclasses then drive the screen through the methods here. showMessageByAlertType maps
 * each LaunchAlertType to a dialog. The dialog buttons finish the activity, retry login through
 * LoginHelp, open a URL from the alert stored in SystemConfig, or ask the view model to pick the
 * next page. viewModel is set only in onCreate, so any method that reads it must run after that.
 */
package tw.net.galtedor.launch.presentation

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.launch.data.LaunchRepositoryImpl
import tw.net.galtedor.launch.domain.LaunchUseCase
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.limiting.ApiLimitingHelper
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.`object`.PromoteAlertMessage
import tw.net.galtedor.v10.`object`.PushAlertMessage
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.walkthrough.presentation.activity.WalkThroughActivity

abstract class LaunchBaseActivity : AppCompatActivity() {

    companion object {
        val TAG: String = LaunchBaseActivity::class.java.simpleName

        /**
         * Click handlers are extension functions in the companion, so the dialog lambdas can call
         * them with the activity as receiver; none of them reads the button index i.
         */
        private fun LaunchBaseActivity.dismissAndFinish(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
            finish()
        }

        private fun LaunchBaseActivity.disableInitAndFinish(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
            // Clearing appInit before finishing marks the shared SystemConfig as not initialised,
            // which dismissAndFinish does not do.
            SystemConfig.getInstance().appInit = false
            finish()
        }

        private fun LaunchBaseActivity.openPushUrl(
            pushAlertMessage: PushAlertMessage,
            dialogInterface: DialogInterface,
            i: Int
        ) {
            try {
                // If no activity can handle the URL, startActivity throws
                // ActivityNotFoundException, which is caught and logged; unlike openPromoteUrl,
                // this path never finishes the activity.
                val openURLIntent = Intent(Intent.ACTION_VIEW, Uri.parse(pushAlertMessage.url))
                startActivity(openURLIntent)
            } catch (e: Exception) {
                L.e(e)
            }
        }

        private fun LaunchBaseActivity.retryLogin(dialogInterface: DialogInterface, i: Int) {
            // Both retry handlers pass false, so they use LoginHelp.login with the offline-tips
            // permission rather than autoLogin.
            doLogin(false)
        }

        private fun LaunchBaseActivity.retryOfflineLogin(dialogInterface: DialogInterface, i: Int) {
            doLogin(false)
        }

        private fun LaunchBaseActivity.openPromoteUrl(
            serviceAlertMessage: PromoteAlertMessage,
            dialog: DialogInterface,
            i: Int
        ) {
            try {
                val openURLIntent = Intent(Intent.ACTION_VIEW, Uri.parse(serviceAlertMessage.url))
                startActivity(openURLIntent)
                finish()
            } catch (e: Exception) {
                L.e(e)
            }
        }

        private fun LaunchBaseActivity.skipPromote(dialog: DialogInterface, i: Int) {
            // Ignoring the suggested update resumes the normal launch flow, letting the view model
            // choose between walk-through and login.
            viewModel.checkForwardPage()
        }
    }

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: LaunchViewModel

    /**
     * 登入
     *
     * @param isOnline
     */
    fun doLogin(isOnline: Boolean) {
        L.p()
        val loginHelp = LoginHelp.getInstance()
        // true uses autoLogin; false runs login with fixed flags and the Permission.offlineTips argument.
        if (isOnline) {
            loginHelp.autoLogin(this)
        } else {
            loginHelp.login(this, true, true, true, Permission.offlineTips)
        }
    }

    /**
     * 顯示廣編timeline
     */
    fun forwardToWalkThrough() {
        L.p()
        // Copies the launching intent's categories, extras and action so the walk-through screen
        // receives the same launch request, then finishes this activity so it leaves the back
        // stack.
        val appIntent = Intent(this, WalkThroughActivity::class.java)
        val categories = intent.categories
        if (categories != null) {
            for (category in categories) {
                appIntent.addCategory(category)
            }
        }
        appIntent.putExtras(intent)
        appIntent.action = intent.action
        startActivity(appIntent)
        finish()
    }

    /**
     * 顯示流量管控alert
     */
    fun showApiLimitingAlert() {
        L.p()
        val cancelable = true
        ApiLimitingHelper.showApiLimitingDialog(this, cancelable)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
        // The factory is needed because LaunchViewModel takes a constructor argument;
        // ViewModelProvider keeps the same instance across configuration changes.
        val launchRepository = LaunchRepositoryImpl.getInstance(
            this,
            ApiServiceManager.actSwitchService,
            ApiServiceManager.getUxService(),
            ApiServiceManager.xmlService,
            ApiServiceManager.cmsService
        )
        val factory = LaunchViewModelFactory(LaunchUseCase(launchRepository))
        viewModel = ViewModelProvider(this, factory).get(LaunchViewModel::class.java)
    }

    /**
     * 顯示全域性alert
     */
    fun showPushAlert() {
        L.p()
        // This alert was stored by LaunchViewModel.onGetAlertInfo; when it is absent, launch
        // continues to the next page instead of showing an empty dialog.
        val pushAlertMessage = SystemConfig.getInstance().serviceAlertMessage.pushAlertMessage
        if (pushAlertMessage != null) {
            // Not cancelable and with only a positive button, so the dialog offers no path other
            // than the update button.
            MaterialAlertDialogBuilder(this, R.style.AlertDialogMaterialStyle)
                .setTitle(R.string.mymusic_alert_dialog_title)
                .setMessage(pushAlertMessage.message)
                .setPositiveButton(R.string.update_immediately) { dialog: DialogInterface, i: Int ->
                    openPushUrl(
                        pushAlertMessage,
                        dialog,
                        i
                    )
                }
                .setCancelable(false)
                .show()
        } else {
            L.w("push alert is null")
            viewModel.checkForwardPage()
        }
    }

    /**
     * 顯示今日未登入alert
     */
    fun showNeverLoginAlert() {
        L.p()
        val okClickListener = DialogInterface.OnClickListener { dialog: DialogInterface, id: Int ->
            retryLogin(
                dialog,
                id
            )
        }
        DialogUtil.showAlertDialog(this, R.string.offlineText, R.string.noNetworkNeverLogin, okClickListener)
    }

    /**
     * 顯示跳出app alert
     *
     * @param message
     */
    fun showExitAppDialog(message: String = getString(R.string.unknown_error_close_alert_msg)) {
        L.i(TAG, "msg = $message")
        // Confirming clears SystemConfig.appInit and finishes the activity.
        val okClickListener = DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int ->
            disableInitAndFinish(
                dialogInterface,
                i
            )
        }
        val cancelable = true
        DialogUtil.showAlertDialog(this, message, cancelable, okClickListener)
    }

    /**
     * 根據AlertType顯示提示
     *
     * @param alertType
     */
    fun showMessageByAlertType(alertType: LaunchAlertType?) {
        L.d(TAG, "alert type = $alertType")
        // null and any type not listed fall into the empty branch, and nothing is shown.
        when (alertType) {
            LaunchAlertType.SYSTEM_ERROR -> showServerErrorAlert()
            LaunchAlertType.API_LIMITING -> showApiLimitingAlert()
            LaunchAlertType.FORCE_UPDATE -> showPushAlert()
            LaunchAlertType.SUGGEST_UPDATE -> showPromoteAlert()
            LaunchAlertType.NEVER_LOGIN -> showNeverLoginAlert()
            LaunchAlertType.OFFLINE_LOGIN_EXPIRED -> showDrmExpiredAlert()
            else -> {
            }
        }
    }

    /**
     * 顯示當日未曾線上登入alert
     */
    fun showDrmExpiredAlert() {
        L.p()
        val okClickListener = DialogInterface.OnClickListener { dialog: DialogInterface, id: Int ->
            retryOfflineLogin(
                dialog,
                id
            )
        }
        DialogUtil.showAlertDialog(this, R.string.offlineText, R.string.drmExpired, okClickListener)
    }

    /**
     * 顯示建議更新alert
     */
    fun showPromoteAlert() {
        L.p()
        val promoteAlertMessage = SystemConfig.getInstance().serviceAlertMessage.promoteAlertMessage
        if (promoteAlertMessage != null) {
            MaterialAlertDialogBuilder(this, R.style.AlertDialogMaterialStyle)
                .setTitle(R.string.mymusic_alert_dialog_title)
                .setMessage(promoteAlertMessage.message)
                .setPositiveButton(R.string.update_immediately) { dialog: DialogInterface, i: Int ->
                    openPromoteUrl(
                        promoteAlertMessage,
                        dialog,
                        i
                    )
                }
                .setNegativeButton(R.string.ignore) { dialog: DialogInterface, i: Int ->
                    skipPromote(
                        dialog,
                        i
                    )
                }
                .setCancelable(false)
                .show()
        } else {
            L.w("promote alert is null")
            viewModel.checkForwardPage()
        }
    }

    /**
     * 顯示系統錯誤alert
     */
    fun showServerErrorAlert() {
        L.p()
        // The only button dismisses the dialog and finishes the activity; no retry is offered.
        MaterialAlertDialogBuilder(this, R.style.AlertDialogMaterialStyle)
            .setTitle(R.string.mymusic_alert_dialog_title)
            .setMessage(R.string.serverError)
            .setPositiveButton(R.string.confirm) { dialogInterface: DialogInterface, i: Int ->
                dismissAndFinish(
                    dialogInterface,
                    i
                )
            }
            .setCancelable(false)
            .show()
    }
}
