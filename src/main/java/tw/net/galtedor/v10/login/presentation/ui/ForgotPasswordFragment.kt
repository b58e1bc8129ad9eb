/*
 * Shows a screen where the user enters an account to request a password, using a LoginViewModel
 * scoped to the hosting activity. Typed text goes to getPasswordByAccountType when the button is
 * tapped, and error messages from forgotPasswordErrorMsg are shown in errorMsgView. After the
 * activity is created, the field is prefilled from forgotPwdAccount, autoGetPasswordOnce is called
 * and the toolbar is set up. The binding exists only between onCreateView and onDestroyView.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garlavio.ezpeerplus.v4.databinding.FragmentForgotPasswordBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.login.presentation.LoginToolbarHelper
import tw.net.galtedor.v10.login.presentation.LoginViewModel
import tw.net.galtedor.v10.utils.CommonUtil
import unnamed.StringUtils

class ForgotPasswordFragment : Fragment() {

    private var _binding: FragmentForgotPasswordBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding: FragmentForgotPasswordBinding
        get() = _binding!!

    /**
     * Scoped to the activity, so other fragments of the same activity read the same state; lazy,
     * so the activity is only looked up on first use.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }

    /**
     * 在Activity建立後被呼叫；用於初始化UI
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(TAG, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)

        // Tied to viewLifecycleOwner, so the observer goes away with the view; a null message
        // leaves the previous text in place.
        viewModel.forgotPasswordErrorMsg.observe(
            viewLifecycleOwner,
            Observer { errorMsg ->
                errorMsg?.let {
                    binding.errorMsgView.text = it
                }
            }
        )

        val userAccount = viewModel.forgotPwdAccount
        L.d(TAG, "user account = $userAccount")
        // Prefill happens only for a non-blank account; the cursor goes to the end, so an
        // 8-character account gives selection 8.
        if (userAccount != null && !StringUtils.isBlank(userAccount)) {
            userAccount.let { account ->
                binding.editText.setText(account)
                binding.editText.setSelection(account.length)
                viewModel.autoGetPasswordOnce()
            }
        }

        // Setup toolbar
        setupToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.p()
        _binding = FragmentForgotPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        // Clears the shared account so that a later instance of this screen does not prefill it
        // again.
        viewModel.forgotPwdAccount = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // Cleared after super so the binding is not held past the view's life.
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

        FATracker.setScreenView(context, "CM登入註冊_取得密碼頁", TAG)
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
        L.p()
        super.onViewCreated(view, savedInstanceState)

        binding.button.setOnClickListener {
            onGetPasswordClick(it)
        }
    }

    private fun onGetPasswordClick(view: View) {
        CommonUtil.hideKeyboard(activity)
        // Sends the field's text exactly as typed, with no trimming or emptiness check here.
        viewModel.getPasswordByAccountType(binding.editText.text.toString())
    }

    private fun setupToolbar() {
        binding.toolbar.title = ""

        // Both helpers are skipped when the fragment has no activity.
        activity?.let { activity ->
            LoginToolbarHelper.initNavigation(binding.toolbar, activity.supportFragmentManager, TAG)
            LoginToolbarHelper.initMenuItem(binding.toolbar, activity, viewModel, TAG)
        }
    }

    companion object {

        /**
         * Used for log tags, the Crashlytics key, analytics and the toolbar helpers.
         */
        val TAG: String = ForgotPasswordFragment::class.java.simpleName
    }
}
