/*
 * First step of binding a cell phone for an expired user. The confirm button hides the keyboard,
 * validates the phone field, and sends MemberChangeMSISDNApi with the user name, timestamp and
 * number while a progress dialog shows. The fragment is the API callback: onChangeError closes the
 * dialog and toasts any message. onChangeSuccess replaces R.id.frame in the host activity with
 * SMSVerifyFragment for the same number and adds this step to the back stack, so going back
 * returns here. The FAQ text opens LOGIN_FAQ_URL in a browser.
 */
package tw.net.galtedor.v10.setting.presentation

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentExpiredUserBindCellPhoneBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics

import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.setting.data.api.MemberChangeMSISDNApi
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.IntentUtil
import tw.net.galtedor.v10.utils.ValidationUtils

/**
 *  過期用戶綁定手機號碼，送出後進入 SMS 驗證頁
 */
class ExpiredUserBindCellPhoneFragment : Fragment(), MemberChangeMSISDNApi.Callback {

    private var _binding: FragmentExpiredUserBindCellPhoneBinding? = null
    /**
     * Throws a NullPointerException when read outside the span between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Set in requestMsisdnChange, and the callbacks dismiss it, so they assume a request was sent
     * first.
     */
    private lateinit var progressDialog: ProgressDialog

    private fun onConfirmClicked(parent: View, child: View) {
        L.p()

        // 隱藏 Keyboard
        val context = context
        // The safe cast gives null when the fragment has no context, and then hiding the keyboard
        // is skipped.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // parent is the fragment's root view passed from onViewCreated, and its window token names
        // the window whose keyboard is hidden.
        imm?.hideSoftInputFromWindow(parent.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        if (validatePhone()) { requestMsisdnChange() }
    }

    private fun onFaqClicked(v: View) {
        IntentUtil.toWebBrowser(activity, ApiURL.LOGIN_FAQ_URL)
    }

    private fun requestMsisdnChange() {
        L.p()

        val user = UserManager.getUser()
        progressDialog = DialogUtil.showProgressDialog(activity, false, getString(R.string.progressWait))

        // A null user name or timestamp is sent as an empty string rather than failing.
        MemberChangeMSISDNApi(requireContext()).execute(
            user.username ?: "",
            null,
            binding.editTextPhone.text.toString(),
            user.timeStamp ?: "",
            this
        )
    }

    /**
     * Returns false with one toast at the first failure. An empty field gives
     * phoneNumberEmptyMessage, and a non-empty value that fails isValidPhoneNumber gives the
     * format message. The toast is skipped while the fragment is detached.
     */
    private fun validatePhone(): Boolean {
        //無輸入
        if (binding.editTextPhone.text.isNullOrEmpty()) {
            if (activity != null) {
                val msg = getString(R.string.phoneNumberEmptyMessage)
                val toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
                toast.show()
            }
            return false
        }

        if (!ValidationUtils.isValidPhoneNumber(binding.editTextPhone.text.toString())) {
            if (activity != null) {
                val toast = Toast.makeText(activity, "手機號碼格式不符", Toast.LENGTH_SHORT)
                toast.show()
            }
            return false
        }

        return true
    }

    override fun onChangeError(result: String?) {
        L.p()

        // Ignored entirely once the fragment is detached, including the dialog dismissal.
        if (!isAdded) return

        DialogUtil.dismissDialog(progressDialog)

        when (result) {
            // A null message only closes the dialog.
            null -> return
            else -> {
                val context: Context? = context
                if (context != null) {
                    val t = Toast.makeText(context, result, Toast.LENGTH_SHORT)
                    t.show()
                }
            }
        }
    }

    /**
     * 轉換手機成功，進入驗證頁面。
     */
    override fun onChangeSuccess() {
        L.p()

        if (!isAdded) return

        // The phone number is read from the binding while this view still exists. The replace is
        // committed afterwards, with the back stack entry named logTag.
        DialogUtil.dismissDialog(progressDialog)

        // 到 SMS 驗證頁
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(R.id.frame, SMSVerifyFragment.newInstance(binding.editTextPhone.text.toString(), ""))
            ?.addToBackStack(logTag)
            ?.commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentExpiredUserBindCellPhoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        L.p()

        // Crashlytics
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", logTag)

        // Firebase
        FATracker.setScreenView(activity, "過期用戶手機驗證頁", logTag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()

        // Callback
        binding.buttonConfirm.setOnClickListener { onConfirmClicked(view, it) } // Keyboard
        binding.faqText.setOnClickListener { onFaqClicked(it) }
    }

    companion object {
        val logTag: String = ExpiredUserBindCellPhoneFragment::class.java.simpleName

        fun newInstance(): ExpiredUserBindCellPhoneFragment {
            return ExpiredUserBindCellPhoneFragment()
        }
    }
}
