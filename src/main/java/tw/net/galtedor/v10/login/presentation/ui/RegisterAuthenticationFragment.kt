/*
 * Shows the step where the user enters the verification code for a registration, working on a
 * RegisterViewModel shared with the hosting activity. onCreate reads REG_NUM from the arguments,
 * and initView puts it into the "sent" description and wires the input and buttons. Every edit of
 * the code field goes to checkAuthenticationCodeFormat, and errors come back through viewErrorMsg,
 * which is shown as the field's error. "Change" sets isChangeMSISDN and leaves this screen; resend
 * and next pass the context and the code to the view model.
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
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentRegisterAuthenticationBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.login.presentation.RegisterViewModel
import tw.net.galtedor.v10.utils.CommonUtil
import tw.net.galtedor.v10.utils.FragmentUtil

class RegisterAuthenticationFragment : Fragment() {

    /**
     * Scoped to the activity, so the earlier registration screen and this one share the same
     * state.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity())[RegisterViewModel::class.java]
    }

    /**
     * Valid only between onCreateView and onDestroyView; binding throws a NullPointerException
     * outside that window.
     */
    private var _binding: FragmentRegisterAuthenticationBinding? = null
    private val binding: FragmentRegisterAuthenticationBinding
        get() = _binding!!

    /**
     * Replaced in onCreate, where it becomes null if there are no arguments or the key is absent;
     * a null formatted with %s shows as the text "null".
     */
    private var regNum: String? = ""

    companion object {
        val TAG: String = RegisterAuthenticationFragment::class.java.simpleName
        const val REG_NUM = "REG_NUM"
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(TAG, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        // Tied to viewLifecycleOwner, so the observer is removed in onDestroyView and the callback
        // never touches a cleared binding; it is registered again each time the view is created.
        viewModel.viewErrorMsg.observe(viewLifecycleOwner) { errMsg ->
            L.p()
            binding.textInputEditText.error = errMsg
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        regNum = arguments?.getString(REG_NUM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        L.i(TAG, "onCreateView")
        _binding = FragmentRegisterAuthenticationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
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
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        FATracker.setScreenView(context, "CM登入註冊_註冊myMusic之驗證手機頁", TAG)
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

    fun initView() {
        val descViewString = getString(R.string.has_been_sent)
        val txt = String.format(descViewString, regNum)
        binding.descView.text = txt
        binding.textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, including one that empties the field; a null Editable
                // becomes the string "null" through toString.
                viewModel.checkAuthenticationCodeFormat(requireContext(), s.toString())
            }
        })
        binding.changeView.setOnClickListener {
            activity?.apply {
                // The flag is set before the screen is closed, so whichever screen is shown next
                // can read it from the shared view model.
                viewModel.isChangeMSISDN = true
                FragmentUtil.finish(supportFragmentManager, true)
            }
        }
        binding.resendTextView.setOnClickListener {
            viewModel.resendRegisterCode(requireContext())
        }

        binding.button.setOnClickListener { next() }
    }

    private fun next() {
        CommonUtil.hideKeyboard(activity)
        // The code is passed as typed; checking it is left to checkMSISDN.
        val code = binding.textInputEditText.text.toString()
        viewModel.checkMSISDN(requireContext(), code)
    }
}
