/*
 * Shows the result of binding an email. It displays a message naming the new account in color, a
 * payment message with clickable links, and a button that logs in. The account and password come
 * in as arguments from BindAccountEmailFragment, are read in onAttach, and are handed to the
 * activity-scoped LoginViewModel when confirm is pressed. The same view model also gets
 * fragmentDisplayed set to true once the activity is created.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentBindEmailSuccessBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.presentation.LoginViewModel

class BindEmailSuccessFragment : Fragment() {

    companion object {
        private val TAG = BindEmailSuccessFragment::class.java.simpleName

        fun newInstance(userAccount: String, userPassword: String): BindEmailSuccessFragment {
            val args = Bundle().apply {
                putString("user_account", userAccount)
                putString("user_password", userPassword)
            }
            val fragment = BindEmailSuccessFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: FragmentBindEmailSuccessBinding? = null

    /**
     * Created on first use and scoped to the hosting activity, so this LoginViewModel instance is
     * shared with other fragments of that activity.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(requireActivity())[LoginViewModel::class.java]
    }

    private var userAccount: String? = null
    private var userPassword: String? = null

    private fun onConfirmClick(it: View?) {
        /**
         *  執行登入動作
         */
        L.d(TAG, "")
        // Missing arguments are sent as empty strings rather than null.
        viewModel.doMyMusicLogin(userAccount ?: "", userPassword ?: "", false)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.fragmentDisplayed = true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.p()
        userAccount = arguments?.getString("user_account")
        userPassword = arguments?.getString("user_password")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.p()
        binding = FragmentBindEmailSuccessBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        setupNewAccountMessage()
        setupPaymentMessage()
        getBinding().buttonConfirm.setOnClickListener {
            onConfirmClick(it)
        }
    }

    private fun setupPaymentMessage() {
        L.p()
        // The string resource is parsed as HTML, and LinkMovementMethod lets any links in it
        // respond to taps.
        getBinding().textViewPaymentMessage.text = Html.fromHtml(getString(R.string.message_chane_payment), Html.FROM_HTML_MODE_LEGACY)
        getBinding().textViewPaymentMessage.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setupNewAccountMessage() {
        L.p()
        // For a template such as "Use %s now" and the account "ab", textMessage is "Use ab now",
        // start is 4, and the span covers indexes 4 to 6, so only the account is colored.
        val textMessage = String.format(getString(R.string.message_login_use_your_new_account), userAccount)
        val start = TextUtils.indexOf(textMessage, userAccount)
        val builder = SpannableString(textMessage)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.ol_blue))
        // Without an account no span is set, and the message shows uncolored.
        if (!userAccount.isNullOrEmpty()) {
            builder.setSpan(colorSpan, start, userAccount?.length!! + start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        getBinding().textViewNewAccountMessage.text = builder
    }

    /**
     * Valid only between onCreateView and onDestroyView, because binding is cleared when the view
     * is destroyed.
     */
    private fun getBinding(): FragmentBindEmailSuccessBinding {
        return binding!!
    }
}
