/*
 * Takes an SMS code for a password reset and forwards it to the shared LoginViewModel. Each text
 * change goes to checkAuthenticationCodeFormat. The confirm button hides the keyboard and calls
 * resetPwdByVerifySmsCode with the typed code. The resend link calls getMyMusicPassword again for
 * the stored forgotPwdAccount. Errors come back through verifySmsCodeErrorMsg, observed in
 * onActivityCreated with the view's lifecycle and shown as the input field's error.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garlavio.ezpeerplus.v4.databinding.FragmentVerifySmsCodeBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.login.presentation.LoginViewModel
import tw.net.galtedor.v10.utils.CommonUtil

class VerifySmsCodeFragment : Fragment() {
    /**
     * Shared with other fragments of the same activity; requireActivity throws if first accessed
     * while detached.
     */
    private val viewModelLazy: LoginViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }
    val viewModel: LoginViewModel get() = viewModelLazy

    companion object {
        val TAG: String = VerifySmsCodeFragment::class.java.simpleName

        @JvmStatic
        private fun onResendClicked(fragment: VerifySmsCodeFragment, view: View?) {
            // Resends only when an account is stored and has non-whitespace characters; a null or
            // blank account makes the tap do nothing.
            fragment.viewModel.forgotPwdAccount?.apply {
                if (!this.isBlank())
                    fragment.viewModel.getMyMusicPassword(this, true)
            }
        }
        @JvmStatic
        private fun onConfirmClicked(fragment: VerifySmsCodeFragment, view: View) {
            L.p()
            // The raw text is read before the keyboard is hidden and sent without trimming or a
            // format check here.
            val verifySmsCode = fragment.binding.textInputEditText.text.toString()
            CommonUtil.hideKeyboard(fragment.activity)
            fragment.viewModel.resetPwdByVerifySmsCode(verifySmsCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.p()
        _binding = FragmentVerifySmsCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.p()
        super.onViewCreated(view, savedInstanceState)
        binding.textInputEditText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, including deletions, so the view model always receives
                // the whole current text.
                viewModel.checkAuthenticationCodeFormat(s.toString())
            }

        })
        binding.resendTextView.setOnClickListener { view: View? -> onResendClicked(this, view) }
        binding.button.setOnClickListener { view: View -> onConfirmClicked(this, view) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tied to viewLifecycleOwner so updates stop once the view is destroyed; because the value
        // is assigned directly, a null message clears the field's error.
        viewModel.verifySmsCodeErrorMsg.observe(viewLifecycleOwner) { errorMsg ->
            L.p()
            binding.textInputEditText.error = errorMsg
        }
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // Cleared because the view can be destroyed before the fragment; binding access after this
        // throws until onCreateView runs again.
        _binding = null
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
        // Marks this fragment as the last screen in crash reports on every resume.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        // Logged on every resume, so each return to this screen counts as a new view.
        FATracker.setScreenView(context, "CM登入註冊_取得myMusic密碼之驗證手機頁", TAG)
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    private var _binding: FragmentVerifySmsCodeBinding? = null
    /**
     * Non-null access to _binding, valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
}
