/*
 * Tells the user that a password has been sent to an email address. The address arrives through
 * the "email" argument, which newInstance puts in a Bundle. initView formats a string resource
 * with that address and wires the button to return to the login screen. The binding lifecycle
 * matches the other fragments: it is valid only from onCreateView to onDestroyView.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPasswordSendingNotificationBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.utils.FragmentUtil

class PasswordSendingNotificationFragment : Fragment() {
    private var _binding: FragmentPasswordSendingNotificationBinding? = null
    private val binding get() = _binding!!

    /**
     * Starts a new PasswordLoginFragment in the same container instead of returning to an existing
     * one.
     */
    private fun onLoginNavigationClick(view: View) {
        // 回到登入頁面
        FragmentUtil.startFragment(activity?.supportFragmentManager, PasswordLoginFragment(), R.id.containerLayout, null, true)
    }

    fun initView() {
        // If the fragment was not built by newInstance, or the key is missing, email is null and
        // is still passed to format.
        val email = arguments?.getString("email")

        // set notification message 在 strings.xml 中定義
        val msg = getString(R.string.has_send_pwd_to_email)
            .format(email)
        L.d(logTag, "msg = $msg")

        // show notification message
        binding.msgTextView.text = msg

        // set listener
        binding.button.setOnClickListener {
            onLoginNavigationClick(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(logTag, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(logTag, "onCreateView")
        _binding = FragmentPasswordSendingNotificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(logTag, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(logTag, "onDestroyView")
        super.onDestroyView()
        // Releases the views held by the binding once the view is destroyed.
        _binding = null
    }

    override fun onPause() {
        L.i(logTag, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(logTag, "onResume")
        super.onResume()
        // Marks this screen as the last one seen in Crashlytics and records a screen view on every
        // resume.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", logTag)
        // track the screen view
        FATracker.setScreenView(context, "\u5fd8\u8a18\u5bc6\u78bcemail\u986f\u793a\u9801", logTag)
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
        val logTag: String = PasswordSendingNotificationFragment::class.java.simpleName

        // 創建眼前的 PasswordSendingNotificationFragment, 並接收一個 email 參數
        @JvmStatic
        fun newInstance(
            email: String?
        ): PasswordSendingNotificationFragment {
            // The email goes into the fragment's arguments rather than a field, so it is restored
            // with the fragment when the system recreates it.
            L.p()
            // 建立 Bundle
            val bundle = Bundle().apply {
                // 將 email 塞到 bundle 中
                putString("email", email)
            }
            return PasswordSendingNotificationFragment().apply {
                // 將 bundle 塞到 arguments 中
                arguments = bundle
            }
        }
    }
}
