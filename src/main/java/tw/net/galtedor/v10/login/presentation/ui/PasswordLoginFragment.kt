/*
 * Runs the account and password login screen. When the view is created, initView picks a message,
 * fills in any credentials saved for the stored login type, and wires the click handlers. The
 * handlers either call the activity-scoped LoginViewModel or push other fragments into
 * R.id.containerLayout. The binding only exists between onCreateView and onDestroyView, so
 * initView, the handlers and setupToolbar must run inside that window. onActivityCreated runs
 * after onViewCreated; it flags the view model as displayed and in manual login, then sets up the
 * toolbar.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPasswordLoginBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.helper.OfflineModeHelper
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.PermissionDefine
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.login.presentation.LoginToolbarHelper
import tw.net.galtedor.v10.login.presentation.LoginViewModel
import tw.net.galtedor.v10.utils.CommonUtil
import tw.net.galtedor.v10.utils.FragmentUtil

class PasswordLoginFragment : Fragment() {

    private var _binding: FragmentPasswordLoginBinding? = null
    /**
     * Throws a NullPointerException if used before onCreateView or after onDestroyView, because
     * _binding is null then.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the activity and its other fragments share this instance. The
     * first access needs the fragment to be attached, otherwise requireActivity throws.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }

    /**
     * Gaining focus wipes the field, including a prefilled saved password, and shows the toggle
     * that initView hid for that case. A saved password can therefore never be revealed in plain
     * text.
     */
    private fun onPasswordFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding.pwdEditText.setText("")
            binding.toggleButton.visibility = View.VISIBLE
        }
    }

    /**
     * The toggle's checked state alone decides the mode, so the field follows the toggle even
     * after being cleared on focus.
     */
    private fun onTogglePasswordVisibility(view: View) {
        if (binding.toggleButton.isChecked) {
            binding.pwdEditText.transformationMethod = HideReturnsTransformationMethod.getInstance() // Show password
        } else {
            binding.pwdEditText.transformationMethod = PasswordTransformationMethod.getInstance() // Hide password
        }
    }

    private fun onRegisterClick(view: View) {
        FragmentUtil.startFragment(activity?.supportFragmentManager, RegisterFragment(), R.id.containerLayout, null, true)
    }

    private fun onForgotPasswordClick(view: View) {
        FragmentUtil.startFragment(activity?.supportFragmentManager, ForgotPasswordFragment(), R.id.containerLayout, null, true)
    }

    /**
     * Passes the raw field text with no trimming or empty check here; any validation is left to
     * the view model.
     */
    private fun onLoginClick(view: View) {
        CommonUtil.hideKeyboard(activity)
        viewModel.loginByAccountAndPwd(
            binding.accountEditText.text.toString(),
            binding.pwdEditText.text.toString()
        )
    }

    private fun onFacebookLoginClick(view: View) {
        viewModel.doFacebookLogin(false)
    }

    /**
     * Shows the dialog only while the fragment is attached; confirming it calls
     * onSwitchOfflineConfirmed.
     */
    private fun onOfflineModeClick(view: View) {
        activity?.let {
            OfflineModeHelper.showSwitchToOfflineModeAlertDialog(
                it,
                R.string.switch_to_offline_mode_alert_msg,
                ::onSwitchOfflineConfirmed
            )
        }
    }

    // 切換到離線模式 (確定)
    fun onSwitchOfflineConfirmed(dialog: DialogInterface, which: Int) {
        // Both dialog parameters are ignored; confirming always switches the view model to offline
        // mode.
        viewModel.switchToOfflineMode()
    }

    fun initView() {
        val userManager = UserManager.getUser()

        // show login message
        var loginMsg: String? = null

        // An "EXPIRED" account status takes the message from the expiry table; any other status,
        // including null, uses the guest table. Both tables are keyed by the same login message
        // id.
        loginMsg = if ("EXPIRED" == userManager.accountStatus) {
            PermissionDefine.getExpiryMsg().get(LoginHelp.getInstance().getLoginMsgId())
        } else {
            PermissionDefine.getGuestMsg().get(LoginHelp.getInstance().getLoginMsgId())
        }

        // When no message is found, descTextView keeps its layout text.
        if (!loginMsg.isNullOrEmpty()) {
            binding.descTextView.text = loginMsg
        }

        var account = ""
        var password: String
        val appContext = requireActivity().applicationContext
        val userPreferences = UserPreferences(appContext)
        val loginType = userPreferences.getLoginType()

        // Login type 1 reads the TWM pair and type 0 reads the MyMusic account with getPassword.
        // Any other value leaves both empty, so nothing is prefilled.
        if (1 == loginType) {
            account = userPreferences.getTWMAccount()
            password = userPreferences.getTWMPassword()
        } else if (loginType == 0) {
            account = userPreferences.getMyMusicAccount()
            password = userPreferences.getPassword()
        } else {
            password = ""
        }

        // Prefills only when both values are non-empty. For example, type 0 with account "a" and
        // an empty password leaves both fields blank and the toggle visible. The cursor is placed
        // after the last character of the account.
        if (account.length > 0 && password.length > 0) {
            binding.accountEditText.setText(account)
            binding.accountEditText.setSelection(account.length)
            binding.pwdEditText.setText(password)
            binding.toggleButton.visibility = View.GONE
        } else {
            binding.toggleButton.visibility = View.VISIBLE
        }

        // set listener
        binding.pwdEditText.setOnFocusChangeListener { view, hasFocus ->
                onPasswordFocusChanged(view, hasFocus)
        }
        binding.toggleButton.setOnClickListener {
                onTogglePasswordVisibility(it)
        }
        binding.registerTextView.setOnClickListener {
                onRegisterClick(it)
        }
        binding.getPwdTextView.setOnClickListener {
                onForgotPasswordClick(it)
        }
        binding.loginButton.setOnClickListener {
                onLoginClick(it)
        }
        binding.facebookLoginButton.setOnClickListener {
                onFacebookLoginClick(it)
        }

        // When isAppFlip is true, the offline entry is hidden and gets no click listener.
        if (viewModel.isAppFlip) {
            binding.offlineTextView.visibility = View.GONE
        } else {
            binding.offlineTextView.visibility = View.VISIBLE
            // set listener
            binding.offlineTextView.setOnClickListener {
                onOfflineModeClick(it)
            }
        }
    }

    /**
     * Clears the title. Navigation and the menu items are set only if the fragment is attached,
     * and both use logTag.
     */
    fun setupToolbar() {
        with(binding) {
            toolbar.title = ""

            activity?.let {
                LoginToolbarHelper.initNavigation(toolbar, it.supportFragmentManager, logTag)
                // 設定右方menuItem
                LoginToolbarHelper.initMenuItem(toolbar, it, viewModel, logTag)
            }
        }

    }

    /**
     * Called after onViewCreated, so the view and binding already exist when setupToolbar runs.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(logTag, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        L.d(logTag, "login viewModel hashCode = " + viewModel.hashCode())
        // 讓 Activity 知道 Fragment 被顯示了
        viewModel.fragmentDisplayed = true
        // 從這裡開始就是手動登入
        viewModel.isManualLogin = true

        setupToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(logTag, "onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(logTag, "onCreateView")
        _binding = FragmentPasswordLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(logTag, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(logTag, "onDestroyView")
        super.onDestroyView()

        // Drops the binding so the fragment holds no views after they are destroyed.
        _binding = null
    }

    override fun onPause() {
        L.i(logTag, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(logTag, "onResume")
        super.onResume()
        // Records this screen in Crashlytics and analytics on every resume, not only the first.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", logTag)
        // track the screen view
        FATracker.setScreenView(context, "CM\u767b\u5165\u8a3b\u518a_wifi\u5e33\u5bc6\u767b\u5165\u9801", logTag)
    }

    override fun onStart() {
        L.i(logTag, "onStart")
        super.onStart()
    }

    override fun onStop() {
        L.i(logTag, "onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.i(logTag, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    companion object {
        /**
         * Used as the tag for every log call, the Crashlytics "last screen" value and the
         * screen-view tracking call.
         */
        val logTag: String = PasswordLoginFragment::class.java.simpleName
    }
}
