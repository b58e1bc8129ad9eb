/*
 * Shows the email and password just registered, held in the activity-scoped RegisterViewModel, and
 * offers two ways to log in with them through LoginViewModel.doMyMusicLogin. Tapping the linked
 * part of the tip text first registers onCompleteListener on the LoginHelp singleton, so a
 * finished login opens MainActivity and then MySettingActivity on the password change screen. The
 * button logs in without that listener and removes it if it is still this fragment's. LoginHelp
 * holds a single listener slot, so releaseOwnListener and onDestroy clear it only when it is this
 * fragment's, while onLoginComplete clears it outright.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentRegisterSuccessBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.define.User
import tw.net.galtedor.v10.login.presentation.LoginViewModel
import tw.net.galtedor.v10.login.presentation.RegisterViewModel
import tw.net.galtedor.v10.setting.presentation.ChangePasswordFragment
import tw.net.galtedor.v10.setting.presentation.MySettingActivity
import tw.net.galtedor.v10.view.component.NoLineClickSpan

class RegisterSuccessFragment : Fragment() {

    companion object {

        @JvmField
        val TAG = RegisterSuccessFragment::class.java.simpleName

    }


    private var _binding: FragmentRegisterSuccessBinding? = null
    private val binding get() = _binding!!

    private val registerViewModel by lazy {
        ViewModelProvider(requireActivity())[RegisterViewModel::class.java]
    }

    private val loginViewModel by lazy {
        ViewModelProvider(requireActivity())[LoginViewModel::class.java]
    }

    /**
     * Sets the listener before starting the login so the completion callback can reach
     * onLoginComplete.
     */
    private fun onLoginWithListenerClick(view: View) {
        LoginHelp.getInstance().setOnCompleteListener(onCompleteListener)
        loginViewModel.doMyMusicLogin(registerViewModel.regEmail, registerViewModel.regPwd, false)
    }

    /**
     * Drops this fragment's listener first, so a login started from the button does not run the
     * password change navigation left over from an earlier tip-link tap.
     */
    private fun onRetryLoginClick(view: View) {
        releaseOwnListener()
        loginViewModel.doMyMusicLogin(registerViewModel.regEmail, registerViewModel.regPwd, false)
    }

    /** Clears the shared login listener only when it is this fragment's, leaving another caller's in place. */
    private fun releaseOwnListener() {
        // Compares by identity (===), because only this exact listener object marks the slot as
        // this fragment's.
        if (LoginHelp.getInstance().onCompleteListener === onCompleteListener) {
            LoginHelp.getInstance().setOnCompleteListener(null)
        }
    }

    /**
     * Held in one field so the same instance is registered and later recognised by identity in
     * releaseOwnListener.
     */
    private val onCompleteListener: LoginHelp.OnCompleteListener =
        LoginHelp.OnCompleteListener { user -> onLoginComplete(user) }

    // After logging in from the tip link, open the main screen and then the password change screen
    private fun onLoginComplete(user: User?) {
        // MainActivity is started from the host activity and MySettingActivity from the fragment,
        // in that order, so the settings screen is started second; its "fragment" extra names
        // ChangePasswordFragment by simple class name.
        val intent = Intent(activity, MainActivity::class.java)
        activity?.startActivity(intent)

        val bundle = Bundle()
        bundle.putString("fragment", ChangePasswordFragment::class.java.simpleName)

        val rootIntent = Intent(activity, MySettingActivity::class.java)
        rootIntent.putExtras(bundle)
        startActivity(rootIntent)
        LoginHelp.getInstance().setOnCompleteListener(null)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(TAG, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        binding.accountText.text = registerViewModel.regEmail
        binding.pwdText.text = registerViewModel.regPwd
        // With isAppFlip the tip is plain text and no login link is offered; otherwise it is
        // appended with a clickable span.
        if (loginViewModel.isAppFlip) {
            binding.tipsView.text = getString(R.string.password_tip)
        } else {
            val text = getString(R.string.password_tip)
            val ss = SpannableString(text)
            val clickableSpan = NoLineClickSpan(activity as AppCompatActivity) {
                onLoginWithListenerClick(it)
            }
            // Characters 12 to 15 of the tip become clickable, because the start index is
            // inclusive and 16 is exclusive; the string must be at least 16 characters long or
            // setSpan throws.
            ss.setSpan(clickableSpan, 12, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.tipsView.append(ss)
            // Without LinkMovementMethod the TextView would not pass taps to the span.
            binding.tipsView.movementMethod = LinkMovementMethod.getInstance()
        }
        binding.button.setOnClickListener { onRetryLoginClick(it) }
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
        _binding = FragmentRegisterSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        // Only this fragment's listener is cleared, so a listener set by another screen stays in
        // place.
        releaseOwnListener()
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
        FATracker.setScreenView(context, "CM登入註冊_註冊myMusic成功頁", TAG)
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
