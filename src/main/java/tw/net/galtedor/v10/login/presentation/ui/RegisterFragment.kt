/*
 * Shows a register form for an email and phone number. When the shared RegisterViewModel's
 * isChangeMSISDN flag is set, the same form becomes a change-phone-number form with the email
 * locked to regEmail. Both view models are scoped to the host activity, so their state is shared
 * with the other login fragments. The binding exists only between onCreateView and onDestroyView.
 * Click listeners are wired in onViewCreated, and the mode and toolbar are set in
 * onActivityCreated, which runs after it. onDestroy clears isChangeMSISDN so that a later instance
 * opens as a plain register form.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentRegisterBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.login.presentation.LoginToolbarHelper
import tw.net.galtedor.v10.login.presentation.LoginViewModel
import tw.net.galtedor.v10.login.presentation.RegisterViewModel
import tw.net.galtedor.v10.utils.CommonUtil
import tw.net.galtedor.v10.utils.IntentUtil

class RegisterFragment : Fragment() {

    companion object {

        @JvmField
        val TAG = RegisterFragment::class.java.simpleName

    }


    private var _binding: FragmentRegisterBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * Lazy and activity-scoped: the first access must happen while the fragment is attached,
     * because requireActivity throws otherwise, and every fragment of the same activity gets the
     * same instance.
     */
    private val loginViewModel by lazy {
        ViewModelProvider(requireActivity())[LoginViewModel::class.java]
    }

    private val registerViewModel by lazy {
        ViewModelProvider(requireActivity())[RegisterViewModel::class.java]
    }

    /**
     * Hides the keyboard, then hands the trimmed inputs to the view model, which decides how to
     * check and submit them; a field holding only spaces arrives as an empty string.
     */
    private fun onRegisterClick(view: View) {
        CommonUtil.hideKeyboard(activity)
        val email: String = binding.emailEditText.text.toString().trim()
        val phone: String = binding.phoneEditText.text.toString().trim()
        registerViewModel.registerByCheckData(requireContext(), email, phone)
    }

    private fun onClauseClick(view: View) {
        IntentUtil.toWebBrowser(activity, "https://www.music-portal.example/memberRegister/clauseList")
    }

    private fun onFaqClick(view: View) {
        IntentUtil.toWebBrowser(activity, ApiURL.REGISTER_FAQ_URL)
    }

    private fun initToolbar() {
        // Empties the title text; navigation and menu are set up by LoginToolbarHelper under this
        // fragment's TAG, and only while an activity is attached.
        binding.toolbar.title = ""
        activity?.let {
            LoginToolbarHelper.initNavigation(
                binding.toolbar,
                it.supportFragmentManager,
                TAG
            )
            LoginToolbarHelper.initMenuItem(binding.toolbar, it, loginViewModel, TAG)
        }
    }

    private fun initView() {
        binding.button.setOnClickListener { onRegisterClick(it) }
        binding.clauseText.setOnClickListener { onClauseClick(it) }
        binding.faqText.setOnClickListener { onFaqClick(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(TAG, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        L.d(TAG, "isChangeMSISDN = " + registerViewModel.isChangeMSISDN)
        // In change-number mode the email can't be edited and the button label changes, but the
        // click still goes through registerByCheckData.
        if (registerViewModel.isChangeMSISDN) {
            binding.emailEditText.isEnabled = false
            binding.emailEditText.setText(registerViewModel.regEmail)
            binding.button.text = getString(R.string.change_phone_number)
        }
        initToolbar()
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
        _binding = FragmentRegisterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        // Reset before the fragment goes away so the shared flag does not carry over into the next
        // register screen.
        registerViewModel.isChangeMSISDN = false
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
        // Repeated on every resume so crash reports and analytics name this screen whenever it
        // returns to the front.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        FATracker.setScreenView(context, "CM登入註冊_註冊myMusic頁", TAG)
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
}
