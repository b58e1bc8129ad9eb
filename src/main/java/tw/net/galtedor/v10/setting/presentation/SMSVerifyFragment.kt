/*
 * Second step of changing the member's phone number: it shows where the SMS code was sent,
 * requests a code and submits it for checking. newInstance puts both numbers in the arguments, and
 * onAttach reads them back. "Get SMS" calls MemberChangeMSISDNApi; "Send" checks the code locally,
 * then calls CheckTokenChangeMSISDNApi. Both requests share the progressDialog field, which the
 * matching callback dismisses. A successful check updates the cached user's authMsisdn and
 * permissions, finishes the host activity, and opens the success screen.
 */
package tw.net.galtedor.v10.setting.presentation

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSmsVerifyBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.setting.data.api.CheckTokenChangeMSISDNApi
import tw.net.galtedor.v10.setting.data.api.MemberChangeMSISDNApi
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.ValidationUtils

class SMSVerifyFragment : Fragment(), MemberChangeMSISDNApi.Callback
    , CheckTokenChangeMSISDNApi.Callback {

    private var binding: FragmentSmsVerifyBinding? = null
    private val _binding
        get() = binding!!

    // Filled from the arguments in onAttach. It is null when the argument is missing.
    private var newPhone: String? = null
    private var oldPhone: String? = null
    // Holds only the latest dialog. A second request started before the first returns replaces the
    // reference, so the callbacks dismiss only that latest dialog.
    private var progressDialog: ProgressDialog? = null

    //region lifecycle
    companion object {

        val TAG = SMSVerifyFragment::class.java.simpleName

        fun newInstance(
            newPhone: String,
            oldPhone: String
        ) =
            SMSVerifyFragment().apply {
                // These keys must match the ones read in onAttach.
                arguments = Bundle().apply {
                    putString("new_phone_number", newPhone)
                    putString("old_phone_number", oldPhone)
                }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        newPhone = arguments?.getString("new_phone_number")
        oldPhone = arguments?.getString("old_phone_number")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSmsVerifyBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        L.p()
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()

        // When there is no new number, the label keeps the text from its layout.
        if (!newPhone.isNullOrEmpty()) {
            _binding.textViewSendToPhone.text = String.format(
                getString(R.string.has_been_sent),
                newPhone
            )
        }

        // The root view is passed so its window token can be used to hide the keyboard before
        // leaving.
        _binding.textViewChangePhone.setOnClickListener { onChangePhoneClicked(view, it) }
        _binding.textViewGetSms.setOnClickListener { onGetSmsClicked(it) }
        _binding.buttonSend.setOnClickListener { onSendClicked(it) }
    }

    //endregion

    private fun onChangePhoneClicked(rootView: View, clickedView: View) {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(rootView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        // Leaves through the activity's normal back handling.
        activity?.onBackPressed()
    }

    private fun onGetSmsClicked(view: View) {
        // Copied to a local so it smart-casts to non-null. With no new number, the click does
        // nothing and shows no dialog.
        val phone = newPhone
        if (phone != null) {
            progressDialog = DialogUtil.showProgressDialog(
                activity, false, getString(R.string.progressWait)
            )

            // A missing username or timestamp is sent as an empty string. oldPhone is passed as
            // is, even when null.
            MemberChangeMSISDNApi(requireContext()).execute(
                UserManager.getUser().username ?: "",
                oldPhone,
                phone,
                UserManager.getUser().timeStamp ?: "",
                this
            )
        }
    }

    private fun onSendClicked(view: View) {
        // The empty check comes first, so the format check only sees non-empty input.
        if (_binding.editTextSmsVerifyCode.text.isNullOrEmpty()) {
            context?.run {
                val toast = Toast.makeText(
                    this, getString(R.string.sms_code_can_not_be_empty), Toast.LENGTH_SHORT
                )
                toast.show()
            }
        } else if (!ValidationUtils.isValidSMSAuthentication(
                _binding.editTextSmsVerifyCode.text.toString()
            )
        ) {
            context?.run {
                val toast = Toast.makeText(
                    this, getString(R.string.invalid_sms_code_format), Toast.LENGTH_SHORT
                )
                toast.show()
            }
        } else {
            // The dialog and request start only after the code passes both local checks.
            progressDialog = DialogUtil.showProgressDialog(
                activity, false, getString(R.string.progressWait)
            )

            CheckTokenChangeMSISDNApi(requireContext()).execute(
                UserManager.getUser().username ?: "",
                _binding.editTextSmsVerifyCode.text.toString(),
                this
            )
        }
    }

    //region ChangeMSISDNApi callback
    override fun onChangeError(message: String?) {
        // Callbacks may arrive after the fragment is detached. Everything is then skipped, because
        // the dialog and the toast need an attached fragment.
        if (isAdded) {
            DialogUtil.dismissDialog(progressDialog)
            // With a null message, the dialog closes and no toast is shown.
            if (message != null) {
                context?.run {
                    val toast = Toast.makeText(
                        this, message, Toast.LENGTH_SHORT
                    )
                    toast.show()
                }
            }
        }
    }

    override fun onChangeSuccess() {
        // Only closes the dialog; the user stays here to type the received code.
        if (isAdded) {
            DialogUtil.dismissDialog(progressDialog)
        }
    }
    //endregion

    //region CheckChangeMSISDNApi callback
    override fun onCheckError(message: String?) {
        if (isAdded) {
            DialogUtil.dismissDialog(progressDialog)
            if (message != null) {
                context?.run {
                    val toast = Toast.makeText(
                        this, message, Toast.LENGTH_SHORT
                    )
                    toast.show()
                }
            }
        }
    }

    override fun onCheckSuccess() {
        // Runs before the isAdded check, so the new number and permissions are applied even if the
        // fragment is already detached.
        UserManager.getUser().run {
            authMsisdn = newPhone
            UserManager.initUserPermission(this)
        }

        if (isAdded) {
            DialogUtil.dismissDialog(progressDialog)

            // finish takes effect later, so the activity reference stays usable for the launches
            // below.
            activity?.finish()

            // When hosted by MySettingActivity, a fresh instance is started in place of the
            // finishing one.
            if (activity is MySettingActivity) {
                startActivity(Intent(activity, MySettingActivity::class.java))
            }
            // Started last, so it opens above the relaunched settings screen.
            startActivity(ModifySuccessActivity.newInstance(requireActivity(), TAG))
        }
    }
    //endregion

}
