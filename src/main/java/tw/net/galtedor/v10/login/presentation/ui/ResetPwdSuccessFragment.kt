/*
 * Shows the account and temporary password after a password reset, read from the activity-scoped
 * LoginViewModel, and logs in with them when the button is tapped. The shown account is tmpEmail,
 * or tmpAccount when tmpEmail is null or blank. The login uses forgotPwdAccount in preference to
 * tmpAccount, and both paths use tmpPWD as the password. If neither account has a non-blank
 * password to go with it, an alert is shown instead.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentResetPwdSuccessBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.login.presentation.LoginViewModel
import tw.net.galtedor.v10.utils.DialogUtil
import unnamed.StringUtils

class ResetPwdSuccessFragment : Fragment() {

    companion object {

        @JvmField
        val TAG = ResetPwdSuccessFragment::class.java.simpleName

    }


    private var _binding: FragmentResetPwdSuccessBinding? = null
    private val binding get() = _binding!!

    private val loginViewModel by lazy {
        ViewModelProvider(requireActivity())[LoginViewModel::class.java]
    }

    /**
     * Example: a blank forgotPwdAccount with tmpAccount "user1" and tmpPWD "abc" skips the first
     * branch and logs in as user1; a blank tmpPWD makes both branches fall through to the alert,
     * whatever the accounts hold.
     */
    private fun onConfirmClick(view: View) {
        L.d(
            TAG,
            "forgotPwdAccount = " + loginViewModel.forgotPwdAccount + ", tmpAccount = " + loginViewModel.tmpAccount
        )
        val forgotPwdAccount: String? = loginViewModel.forgotPwdAccount
        if (forgotPwdAccount != null && !StringUtils.isBlank(forgotPwdAccount)) {
            val tmpPWD: String? = loginViewModel.tmpPWD
            if (tmpPWD != null && !StringUtils.isBlank(tmpPWD)) {
                // The return stops the fallback to tmpAccount and the alert once a login has
                // started.
                loginViewModel.doMyMusicLogin(loginViewModel.forgotPwdAccount!!, loginViewModel.tmpPWD!!, false)
                return
            }
        }
        val tmpAccount: String? = loginViewModel.tmpAccount
        if (tmpAccount != null && !StringUtils.isBlank(tmpAccount)) {
            val tmpPWD: String? = loginViewModel.tmpPWD
            if (tmpPWD != null && !StringUtils.isBlank(tmpPWD)) {
                loginViewModel.doMyMusicLogin(loginViewModel.tmpAccount!!, loginViewModel.tmpPWD!!, false)
                return
            }
        }
        // Reached only when neither account can be paired with a non-blank tmpPWD.
        DialogUtil.showAlertDialog(
            activity,
            R.string.mymusic_alert_dialog_title,
            R.string.unknown_error_close_alert_msg
        )
    }

    private fun initView() {
        val tmpEmail: String? = loginViewModel.tmpEmail
        // Falls back to tmpAccount when there is no usable email; tmpAccount may itself be null,
        // and then the TextView shows empty text.
        binding.accountText.text =
            if (tmpEmail == null || StringUtils.isBlank(tmpEmail)) loginViewModel.tmpAccount else loginViewModel.tmpEmail
        binding.pwdText.text = loginViewModel.tmpPWD
        binding.button.setOnClickListener { onConfirmClick(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(TAG, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        // Marks on the shared view model that this screen has been shown, before the views are
        // filled.
        loginViewModel.fragmentDisplayed = true
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        _binding = FragmentResetPwdSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not kept alive; binding must not be read
        // after this point.
        _binding = null
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        // Sets the crash key and analytics screen each time the screen resumes, not only on first
        // display.
        FATracker.setScreenView(context, "CM登入註冊_取得myMusic密碼成功頁", TAG)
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
    }
}
