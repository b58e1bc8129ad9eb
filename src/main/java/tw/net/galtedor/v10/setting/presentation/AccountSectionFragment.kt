/*
 * Shows the account part of the settings screen and turns taps on it into login, logout, offline
 * switching, sub-screen navigation and billing. The shared SettingViewModel feeds three LiveData
 * streams, observed in onActivityCreated and passed to the inner binder and handler classes, while
 * click listeners are attached in onViewCreated. Login completions and the sticky UserLoginEvent
 * both call viewModel.getAccountSetting() again. EventBus registration follows onStart and onStop,
 * and the binding lives only from onCreateView to onDestroyView.
 */
package tw.net.galtedor.v10.setting.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSettingAccountSectionBinding

import kotlin.LazyThreadSafetyMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

import tw.net.galtedor.billing.presentation.activity.BillingActivity
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.podcast.domain.PodcastDownloadService
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.helper.OfflineModeHelper
import tw.net.galtedor.v10.login.LoginComplete
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.login.define.User
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.setting.domain.model.AccountSetting
import tw.net.galtedor.v10.utils.DialogUtil

class AccountSectionFragment : Fragment() {

    private var _binding: FragmentSettingAccountSectionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the !! throws a NullPointerException if
     * it is read outside that window.
     */
    private val binding get() = _binding!!
    /**
     * Koin's getSharedViewModel returns the activity-scoped instance, so other fragments of the
     * same activity see the same state; the NONE mode assumes access from the main thread only.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<SettingViewModel>() }
    /**
     * Built on first use with the context at that moment, so the first access must happen while
     * the fragment is attached.
     */
    private val loginComplete by lazy {
        object : LoginComplete(context) {
            override fun onComplete(newUser: User?) {
                L.p()
                super.onComplete(newUser)
                viewModel.getAccountSetting()
                // Clears this object from the LoginHelp singleton once login finishes, so the
                // singleton does not keep holding it.
                LoginHelp.getInstance().setOnCompleteListener(null)
            }
        }
    }

    /**
     * Each listener is created once per fragment instance and reused each time onViewCreated runs
     * for a new view.
     */
    private val accountClickListener = View.OnClickListener { view -> onAccountClick(view) }
    private val autoLoginListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        onAutoLoginChanged(button, isChecked)
    }
    private val switchOfflineListener = View.OnClickListener { view -> onSwitchOfflineClick(view) }
    private val bindPhoneListener = View.OnClickListener { view -> onBindPhoneClick(view) }
    private val resetPwdListener = View.OnClickListener { view -> onResetPwdClick(view) }
    private val paymentListener = View.OnClickListener { view -> onPaymentClick(view) }

    companion object {
        private val TAG = AccountSectionFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.p()
        _binding = FragmentSettingAccountSectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()

        // Tied to viewLifecycleOwner, so the observers stop when the view is destroyed and
        // callbacks never reach a null binding.
        viewModel.switchOfflineMessage.observe(viewLifecycleOwner) { message ->
            SwitchOfflineHandler().switchOffline(message)
        }

        viewModel.alertType.observe(viewLifecycleOwner) { alertType ->
            AlertTypeHandler().handleAlertType(alertType)
        }

        viewModel.getAccountSetting().observe(viewLifecycleOwner) { accountSetting ->
            AccountSettingBinder().bindAccountSetting(accountSetting)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references while the fragment sits on the back stack, for example after
        // onBindPhoneClick replaces it.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        L.p()
        // Because the subscriber is sticky, the last UserLoginEvent is delivered as soon as this
        // registers, so a login that happened while the fragment was stopped still reaches
        // onUserLogin.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserLogin(event: Event.UserLoginEvent) {
        L.p()
        viewModel.getAccountSetting()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()

        binding.account.setOnClickListener(accountClickListener)
        // The saved value is set before the listener is attached, so this first setChecked does
        // not run onAutoLoginChanged or log an analytics event.
        binding.autoLoginSwitch.isChecked = UserPreferences(context).autoLogin
        binding.autoLoginSwitch.setOnCheckedChangeListener(autoLoginListener)
        binding.switchToOffline.setOnClickListener(switchOfflineListener)
        binding.bindPhoneNumber.setOnClickListener(bindPhoneListener)
        binding.resetPwd.setOnClickListener(resetPwdListener)
        binding.paymentLayout.setOnClickListener(paymentListener)
    }

    private fun onAccountClick(view: View) {
        L.p()
        val loginHelp = LoginHelp.getInstance()
        loginHelp.setOnCompleteListener(loginComplete)
        val user = UserManager.getUser()
        val loginType = user.loginType
        // A loginType of 3 or 5 takes the login branch; any other value, including -1, logs out.
        if (loginType == 3 || loginType == 5) {
            FATracker.logEvent(context, "點擊_我的設定_帳號_登入")
            loginHelp.login(activity, false, false, false, Permission.loginTips)
        } else {
            FATracker.logEvent(context, "點擊_我的設定_帳號_登出")
            // Song and podcast downloads are stopped and their queues cleared before logout is
            // called.
            DownloadManager.getInstance(activity).pauseAllDownloadSongs()
            PodcastDownloadService.cancelAllDownload()
            DownloadManager.getInstance(activity).clearDownloadQueue()
            PodcastDownloadService.clearQueue()
            loginHelp.logout(activity)
        }
    }

    private fun onAutoLoginChanged(button: CompoundButton, isChecked: Boolean) {
        L.p()
        val userPreferences = UserPreferences(context)
        userPreferences.autoLogin = isChecked
        // Only switching the option on is logged; switching it off just stores false.
        if (isChecked) {
            FATracker.logEvent(context, "點擊_我的設定_帳號_自動登入_開")
        }
    }

    private fun onSwitchOfflineClick(view: View) {
        L.p()
        FATracker.logEvent(context, "點擊_我的設定_帳號_離線聽歌")
        // Does nothing if the fragment is not attached to an activity.
        activity?.let { activity ->
            OfflineModeHelper.showSwitchToOfflineModeAlertDialog(
                activity,
                R.string.switch_to_offline_mode_alert_msg
            ) { dialog, which -> onOfflineConfirm(dialog, which) }
        }
    }

    private fun onOfflineConfirm(dialog: DialogInterface, which: Int) {
        // The dialog and the button index are ignored; the view model handles the switch and later
        // reports back through switchOfflineMessage.
        viewModel.switchToOfflineModeByUser()
    }

    private fun onBindPhoneClick(view: View) {
        L.p()
        // Replaces whatever fills R.id.frame in the host activity and adds the transaction to the
        // back stack under TAG, so pressing back returns here with a new view.
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.frame, BindCellPhoneFragment.newInstance())
            ?.addToBackStack(TAG)
            ?.commit()
    }

    private fun onResetPwdClick(view: View) {
        L.p()
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.frame, ChangePasswordFragment.newInstance())
            ?.addToBackStack(TAG)
            ?.commit()
    }

    private fun onPaymentClick(view: View) {
        L.p()
        FATracker.logEvent(context, "點擊_我的設定_到期日_付費儲值")
        val user = UserManager.getUser()
        L.i("loginType = " + user.loginType + " , expiry = " + user.expiry + " , isAutoRenewal = " + user.isAutoRenewal)
        val loginType = user.loginType
        // The set of types here differs from onAccountClick. For example, loginType 3 goes
        // straight to BillingActivity here, but it takes the login branch on the account row.
        if (loginType == -1 || loginType == 5) {
            // Needs the host to be an AppCompatActivity, otherwise the cast throws.
            Permission.permissionLogin(activity as AppCompatActivity, Permission.loginTips, loginComplete)
        } else {
            activity?.let { BillingActivity.forward(it) }
        }
    }

    /**
     * Copies each field of AccountSetting onto its view; false visibility flags use GONE, so
     * hidden rows take up no space.
     */
    private inner class AccountSettingBinder {

        fun bindAccountSetting(setting: AccountSetting) {
            binding.account.text = setting.account
            binding.loginAction.text = setting.loginAction
            // Only enables or disables the switch; its checked state comes from UserPreferences in
            // onViewCreated.
            binding.autoLoginSwitch.isEnabled = setting.autoLoginEnable
            binding.switchToOffline.visibility = if (setting.offlineModeVisible) View.VISIBLE else View.GONE
            binding.bindPhoneNumber.visibility =
                if (setting.bindPhoneNumberVisible) View.VISIBLE else View.GONE
            binding.resetPwd.visibility = if (setting.resetPwdVisible) View.VISIBLE else View.GONE
            binding.expiryDate.text = setting.expiryDescription
        }
    }

    private inner class AlertTypeHandler {

        /**
         * A null alertType, or any other value, falls to the else branch and is only logged.
         */
        fun handleAlertType(alertType: SettingAlertType?) {
            val loginHelp = LoginHelp.getInstance()
            when (alertType) {
                SettingAlertType.NEVER_LOGIN -> {
                    activity?.let { activity ->
                        val message = activity.getString(R.string.function_without_permission)
                        // The snackbar is anchored to accountLayout, and its R.string.login action
                        // starts a login with Permission.offlineTips.
                        activity.actionSnackbar(
                            binding.accountLayout,
                            message,
                            R.string.login
                        ) { view -> onLoginSnackbarClick(activity, view) }
                    }
                }
                SettingAlertType.OFFLINE_LOGIN_EXPIRED -> {
                    DialogUtil.showAlertDialog(
                        activity,
                        R.string.offlineText,
                        R.string.drmExpired
                    ) { dialog, which -> onLoginDialogConfirm(loginHelp, dialog, which) }
                }
                else -> L.w("unknown alert type")
            }
        }

        fun onLoginSnackbarClick(activity: FragmentActivity, view: View) {
            // Unlike onLoginDialogConfirm, this path does not register loginComplete with
            // LoginHelp.
            LoginHelp.getInstance().login(activity, false, false, false, Permission.offlineTips)
        }

        fun onLoginDialogConfirm(loginHelp: LoginHelp, dialog: DialogInterface, which: Int) {
            // The dialog is dismissed first, then loginComplete is registered so a finished login
            // reloads the account settings and clears the listener.
            dialog.dismiss()
            loginHelp.setOnCompleteListener(loginComplete)
            loginHelp.login(activity, false, false, false, Permission.offlineTips)
        }
    }

    private inner class SwitchOfflineHandler {

        fun switchOffline(message: String?) {
            // Uses the same download teardown as logout before handing the view model's message to
            // switchOfflineMode; it does nothing when the fragment is detached.
            activity?.let { activity ->
                DownloadManager.getInstance(activity).pauseAllDownloadSongs()
                PodcastDownloadService.cancelAllDownload()
                DownloadManager.getInstance(activity).clearDownloadQueue()
                PodcastDownloadService.clearQueue()
                LoginHelp.getInstance().switchOfflineMode(activity, true, message)
            }
        }
    }
}
