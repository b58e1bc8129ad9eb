/*
 * Collects an email, a password and its confirmation, checks them, and submits them through
 * BindAccountEmailApi. On success it opens BindEmailSuccessFragment. The account, any already
 * bound email and the old password come in as arguments from newInstance and are read back in
 * onAttach. Whether an email is present decides both the screen setup in onViewCreated and whether
 * onConfirmClick sends the email or null. Fields are checked live through FieldTextWatcher and
 * again on confirm. The API answers through onBindError or onBindSuccess, and each of these closes
 * the progress dialog opened on confirm.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentBindAccountEmailBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.data.api.BindAccountEmailApi
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.utils.ValidationUtils

class BindAccountEmailFragment : Fragment(), BindAccountEmailApi.Callback {

    companion object {
        private val TAG = BindAccountEmailFragment::class.java.simpleName

        /**
         * userEmail may be null or empty for an account with no bound email. The Bundle keys
         * written here must match the ones read in onAttach. The old password is passed on
         * unchanged with each bind request.
         */
        fun newInstance(userAccount: String, userEmail: String?, userPassword: String): BindAccountEmailFragment {
            L.d(TAG, "userAccount = $userAccount , userEmail = $userEmail")
            val args = Bundle().apply {
                putString("user_account", userAccount)
                putString("user_email", userEmail)
                putString("user_old_password", userPassword)
            }
            val fragment = BindAccountEmailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds the view binding only between onCreateView and onDestroyView, so getBinding throws if
     * it is called outside that window.
     */
    private var binding: FragmentBindAccountEmailBinding? = null
    /**
     * Set when a bind request starts and dismissed by whichever callback answers it.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Filled in onAttach from the arguments. A null or empty userEmail means no email has been
     * bound yet.
     */
    private var userAccount: String? = null
    private var userEmail: String? = null
    private var userOldPassword: String? = null

    private val confirmClickListener = View.OnClickListener {
        onConfirmClick(it)
    }

    private fun onConfirmClick(it: View?) {
        L.p()
        // The checks run in order and stop at the first failure because of &&. A bad email
        // therefore leaves the password fields' error text unchanged until the email passes.
        if (validateEmail(getBinding().editTextEmail.text) &&
            validatePassword(getBinding().editTextPassword.text) &&
            validateConfirmPassword(getBinding().editTextConfirmPassword.text)) {
            // The dialog is shown only after all three checks pass, so a failed check never leaves
            // a dialog open.
            progressDialog = DialogUtil.showWaitProgressDialog(activity)
            // With an email already bound, null is sent in place of the email so only the password
            // is bound. The disabled, prefilled email field still had to pass validateEmail above.
            if (userEmail.isNullOrEmpty()) {
                // 未綁定過信箱帳號 - 首次綁定信箱與密碼
                BindAccountEmailApi(requireContext()).execute(userAccount,
                    getBinding().editTextEmail.text.toString(),
                    getBinding().editTextPassword.text.toString(),
                    userOldPassword,
                    this)
            }
            else {
                // 已綁定過信箱帳號 - 僅綁定密碼
                BindAccountEmailApi(requireContext()).execute(userAccount,
                    null,
                    getBinding().editTextPassword.text.toString(),
                    userOldPassword,
                    this)
            }
        }
    }

    /**
     * The comparison reads the password field as it is now. Editing only the password does not
     * refresh this error until the confirm field changes or confirm is pressed.
     */
    private fun validateConfirmPassword(editable: Editable?): Boolean {
        return if (editable.isNullOrEmpty()) {
            // 未輸入任何密碼確認文字 - 無法進行下一步流程
            getBinding().inputLayoutConfirmPassword.error = getString(R.string.error_password_confirm_empty)
            false
        }
        else if (getBinding().editTextPassword.text.toString() == editable.toString()) {
            // 密碼與密碼確認文字正確
            getBinding().inputLayoutConfirmPassword.error = null
            true
        }
        else {
            // 密碼與密碼確認文字不相同 - 無法進行下一步流程
            getBinding().inputLayoutConfirmPassword.error = getString(R.string.error_password_confirm)
            false
        }
    }

    /**
     * Sets or clears the email layout's error as a side effect and returns whether the text is
     * usable. The format rule itself is decided by ValidationUtils.isValidEmail.
     */
    private fun validateEmail(editable: Editable?): Boolean {
        return if (editable.isNullOrEmpty()) {
            // 未輸入任何信箱文字 - 無法進行下一步流程
            getBinding().inputLayoutEmail.error = getString(R.string.error_email_empty)
            false
        }
        else if (ValidationUtils.isValidEmail(editable.toString())) {
            // 信箱格式正確
            getBinding().inputLayoutEmail.error = null
            true
        }
        else {
            // 信箱格式錯誤 - 無法進行下一步流程
            getBinding().inputLayoutEmail.error = getString(R.string.invalid_email_format)
            false
        }
    }

    /**
     * Works the same way as validateEmail, but the format rule comes from
     * ValidationUtils.isValidPassword.
     */
    private fun validatePassword(editable: Editable?): Boolean {
        return if (editable.isNullOrEmpty()) {
            // 未輸入任何密碼文字 - 無法進行下一步流程
            getBinding().inputLayoutPassword.error = getString(R.string.error_password_empty)
            false
        }
        else if (ValidationUtils.isValidPassword(editable.toString())) {
            // 密碼格式正確
            getBinding().inputLayoutPassword.error = null
            true
        }
        else {
            // 密碼格式不合規定 - 無法進行下一步流程
            getBinding().inputLayoutPassword.error = getString(R.string.error_password_rule)
            false
        }
    }

    /**
     * Arguments are read here, before onViewCreated runs, so userEmail is known when the layout is
     * set up.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.p()
        userAccount = arguments?.getString("user_account")
        userEmail = arguments?.getString("user_email")
        userOldPassword = arguments?.getString("user_old_password")
    }

    /**
     * The API's message is shown as-is in a short toast. The form stays filled, so the user can
     * press confirm again.
     */
    override fun onBindError(message: String?) {
        L.p()
        DialogUtil.dismissDialog(progressDialog)
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun onBindSuccess() {
        L.p()
        DialogUtil.dismissDialog(progressDialog)
        // If the view was already destroyed, the dialog is still dismissed but no navigation
        // happens.
        val currentBinding = binding ?: return
        // The email field's text becomes the account for the next screen. When an email was
        // already bound, this is the prefilled userEmail.
        val fragment = BindEmailSuccessFragment.newInstance(currentBinding.editTextEmail.text.toString(), currentBinding.editTextPassword.text.toString())
        // Navigation is skipped when the fragment is no longer attached to an activity.
        activity?.let {
            FragmentUtil.startFragment(it.supportFragmentManager, fragment, R.id.containerLayout, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.p()
        binding = FragmentBindAccountEmailBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        // Only the unbound case gets an email watcher. In the bound case the field is filled and
        // disabled, and setText runs with no watcher attached, so no error shows for it.
        if (userEmail.isNullOrEmpty()) {
            // 未綁定過信箱帳號
            getBinding().textViewMessage.setText(R.string.message_need_bind_email)
            getBinding().editTextEmail.addTextChangedListener(FieldTextWatcher(getBinding().editTextEmail))
        }
        else {
            // 已綁定過信箱帳號
            getBinding().textViewMessage.setText(R.string.message_already_bind_email)
            getBinding().inputLayoutEmail.hint = getString(R.string.hint_already_bind_email)
            getBinding().editTextEmail.isEnabled = false
            getBinding().editTextEmail.setText(userEmail)
        }
        getBinding().editTextPassword.addTextChangedListener(FieldTextWatcher(getBinding().editTextPassword))
        getBinding().editTextConfirmPassword.addTextChangedListener(FieldTextWatcher(getBinding().editTextConfirmPassword))
        getBinding().buttonConfirm.setOnClickListener(confirmClickListener)
    }

    private fun getBinding(): FragmentBindAccountEmailBinding {
        return binding!!
    }

    /**
     * One watcher class serves all three fields and picks the validator by the watched view's id.
     * Any other id is ignored.
     */
    inner class FieldTextWatcher(private val targetView: View) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable) {
            when (targetView.id) {
                R.id.edit_text_email -> {
                    validateEmail(editable)
                }
                R.id.edit_text_password -> {
                    validatePassword(editable)
                }
                R.id.edit_text_confirm_password -> {
                    validateConfirmPassword(editable)
                }
            }
        }
    }
}
