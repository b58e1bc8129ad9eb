/*
 * Shows the phone-number login screen and passes what the user does to a LoginViewModel shared
 * with the hosting activity. onCreate reads the MSISDN argument, and onViewCreated calls initView.
 * initView picks the description text, fills the phone field only when the stored id matches that
 * argument, and wires the buttons. onActivityCreated runs after onViewCreated, so setupToolbar can
 * use the binding; it also sets the view model's flags. Login, the offline switch and navigation
 * all go through the shared view model or FragmentUtil, pushing screens into containerLayout.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPhoneLoginBinding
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

class PhoneLoginFragment : Fragment() {

    /**
     * Scoped to the activity, so other screens in the same activity see the same instance and its
     * flags; the first access must come after attach, or requireActivity throws.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity())[LoginViewModel::class.java]
    }

    /**
     * Set only between onCreateView and onDestroyView; reading binding outside that window throws
     * a NullPointerException.
     */
    private var _binding: FragmentPhoneLoginBinding? = null
    private val binding: FragmentPhoneLoginBinding
        get() = _binding!!

    /**
     * Null when there are no arguments or the key is absent; initView then never fills the field,
     * since a non-empty uid cannot equal null.
     */
    private var msisdn: String? = null

    companion object {
        val TAG: String = PhoneLoginFragment::class.java.simpleName
        const val MSISDN = "MSISDN"
    }

    /**
     * Runs after onViewCreated, so the binding exists for setupToolbar; marks this screen as shown
     * and the login as manual in the shared view model.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(TAG, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        L.d(TAG, "login viewModel hashCode = ${viewModel.hashCode()}")
        viewModel.fragmentDisplayed = true
        viewModel.isManualLogin = true
        setupToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        msisdn = arguments?.getString(MSISDN)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        L.i(TAG, "onCreateView")
        _binding = FragmentPhoneLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // Dropped because the fragment can outlive its view, and the old view hierarchy should not
        // stay referenced.
        _binding = null
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
        // Records this screen under a custom key, so crash reports show the last screen opened.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        FATracker.setScreenView(context, "CM登入註冊_IP反查頁", TAG)
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.i(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    // Setup toolbar
    private fun setupToolbar() {
        binding.toolbar.title = ""
        // When the fragment is detached, neither navigation nor the menu is set up.
        activity?.let {
            LoginToolbarHelper.initNavigation(binding.toolbar, it.supportFragmentManager, TAG)
            LoginToolbarHelper.initMenuItem(binding.toolbar, it, viewModel, TAG)
        }
    }

    fun initView() {
        // An EXPIRED account status picks the expiry messages, and any other status picks the
        // guest messages, both looked up by loginMsgId; a null or empty result leaves the layout's
        // own text.
        val expiryMsg = if ("EXPIRED" == UserManager.getUser().accountStatus) {
            PermissionDefine.getExpiryMsg()[LoginHelp.getInstance().loginMsgId]
        } else {
            PermissionDefine.getGuestMsg()[LoginHelp.getInstance().loginMsgId]
        }
        if (!expiryMsg.isNullOrEmpty()) {
            binding.descTextView.text = expiryMsg
        }

        //填入上次登入號碼
        val userPreferences = UserPreferences(context)
        var uid = userPreferences.twmuid
        L.d(TAG, "twm uid : $uid")
        // The stored uid comes first and the account is the fallback; for example, uid "" and
        // account "A" with argument "A" fills the field with "A".
        if (uid.isEmpty()) {
            uid = userPreferences.twmAccount
            L.d(TAG, "twm account : $uid")
        }

        L.d(TAG, "MSISDN : $msisdn")
        if (uid.isNotEmpty() && uid == msisdn) {
            binding.phoneEditText.setText(uid)
            // Puts the cursor after the prefilled number.
            binding.phoneEditText.setSelection(uid.length)
        }
        binding.phoneEditText.requestFocus()

        // 註冊、登入
        binding.registerTextView.setOnClickListener { goToRegisterFragment() }

        binding.loginButton.setOnClickListener { login() }

        // 帳號密碼登入
        binding.passwordLoginButton.setOnClickListener { goToPasswordLoginFragment() }

        // 離線播放
        if (viewModel.isAppFlip) {
            binding.offlineTextView.visibility = View.GONE
        } else {
            binding.offlineTextView.visibility = View.VISIBLE
            binding.offlineTextView.setOnClickListener { switchToOfflineMode() }
        }
    }

    /**
     * 註冊
     */
    private fun goToRegisterFragment() {
        FragmentUtil.startFragment(activity?.supportFragmentManager,
            RegisterFragment(),
            R.id.containerLayout,
            null,
            true)
    }

    /**
     * 登入
     */
    private fun login() {
        // The number goes to the view model as typed, with no trimming or checking here.
        CommonUtil.hideKeyboard(activity)
        val phone = binding.phoneEditText.text.toString()

        viewModel.loginByQueryIpResultAndPhoneNumber(phone)
    }

    private fun goToPasswordLoginFragment() {
        FragmentUtil.startFragment(activity?.supportFragmentManager,
            PasswordLoginFragment(),
            R.id.containerLayout,
            null,
            true)
    }

    /**
     * Offline
     */
    private fun switchToOfflineMode() {
        // A detached fragment shows no dialog; the view model's offline switch runs only from the
        // dialog's callback.
        val activity = activity ?: return
        OfflineModeHelper.showSwitchToOfflineModeAlertDialog(activity,
            R.string.switch_to_offline_mode_alert_msg) { _, _ ->
            viewModel.switchToOfflineMode()
        }
    }
}
