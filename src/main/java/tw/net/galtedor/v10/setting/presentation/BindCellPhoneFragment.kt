/*
 * Lets the user bind a new phone number, and also re-enter the current one when the account
 * already has an authenticated number. Confirm reads both fields, validates them with a toast on
 * failure, then passes them to the shared SettingViewModel. The fragment observes the view model's
 * toast, loading and success LiveData. On success it replaces the frame container with
 * SMSVerifyFragment and adds this fragment to the back stack. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package tw.net.galtedor.v10.setting.presentation

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentBindCellPhoneBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.ValidationUtils

class BindCellPhoneFragment : Fragment() {

    private var _binding: FragmentBindCellPhoneBinding? = null
    /**
     * Throws IllegalStateException if used before onCreateView or after onDestroyView, so only
     * view-lifecycle code may touch it.
     */
    private val binding
        get() = checkNotNull(_binding)
    /**
     * Holds the dialog from the latest isLoading true, so that a later false can dismiss it.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Koin's sharedViewModel scopes the instance to the host activity, so other fragments in that
     * activity see the same state.
     */
    private val viewModel: SettingViewModel by sharedViewModel()

    companion object {
        val TAG: String = BindCellPhoneFragment::class.java.simpleName
        fun newInstance(): BindCellPhoneFragment {
            return BindCellPhoneFragment()
        }
    }

    private fun clearOriginalNumber(v: View) {
        binding.originalPhoneNumber.text = null
    }

    private fun clearNewNumber(v: View) {
        binding.newPhoneNumber.text = null
    }

    private fun confirmBind(v: View) {
        L.p()

        // Visibility is set in onViewCreated from authMsisdn, and here it decides whether the
        // current number must also be validated.
        val hasCheckOriginal =
            binding.originalLayout.visibility == View.VISIBLE

        // toString never yields null, so an empty field arrives as "" and fails the emptiness
        // check.
        val originalNumber = binding.originalPhoneNumber.text.toString()
        val newNumber = binding.newPhoneNumber.text.toString()

        // Nothing is sent unless validation passes; a failing check has already shown its own
        // toast.
        if (validateInputs(hasCheckOriginal, originalNumber, newNumber)) {
            viewModel.bindPhoneNumber(originalNumber, newNumber)
        }
    }

    private fun validateInputs(
        hasCheckOriginal: Boolean,
        originalNumber: String?,
        newNumber: String?
    ): Boolean {
        // The && short-circuits, so an invalid current number shows one toast and the new number
        // is not checked until that is fixed.
        return if (hasCheckOriginal) {
            validatePhoneNumber(true, originalNumber) &&
                    validatePhoneNumber(false, newNumber)
        } else {
            validatePhoneNumber(false, newNumber)
        }
    }

    private fun validatePhoneNumber(
        isOriginalNumber: Boolean,
        phoneNumber: String?
    ): Boolean {
        when {
            // Empty input gets the same message for either field, then falls through to return
            // false.
            phoneNumber.isNullOrEmpty() -> {
                activity?.let {
                    Toast.makeText(
                        it,
                        getString(R.string.phoneNumberEmptyMessage),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            ValidationUtils.isValidPhoneNumber(phoneNumber) -> return true
            else -> {
                // If the fragment is detached, the toast is skipped but the result is still false.
                activity?.let {
                    val message = if (isOriginalNumber) {
                        it.getString(R.string.original_phone_number_invalid)
                    } else {
                        it.getString(R.string.new_phone_number_invalid)
                    }
                    Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        return false
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()

        ActionBarUtil.Builder(activity as AppCompatActivity)
            .setTitle(activity?.getString(R.string.bind_phone)).build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBindCellPhoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        L.p()
        var handled = false
        when (item.itemId) {
            // The item id is the string resource id, because onPrepareOptionsMenu uses
            // R.string.cancel as the id.
            R.string.cancel -> {
                handled = true
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                    view?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                // The keyboard is hidden first, using this view's window token, so it does not
                // stay open after navigating back.
                activity?.onBackPressed()
            }
        }

        // Items other than Cancel go to the default handling.
        return if (!handled) {
            super.onOptionsItemSelected(item)
        } else {
            true
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        L.p()
        // Clearing removes any items already in the menu, so this screen shows only Cancel.
        menu.clear()
        menu.add(Menu.NONE, R.string.cancel, Menu.NONE, R.string.cancel).setShowAsAction(
            MenuItem.SHOW_AS_ACTION_IF_ROOM
        )
    }

    override fun onResume() {
        super.onResume()
        L.p()
        // Records this screen as the last one visited, for crash reports.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        FATracker.setScreenView(activity, "我的設定_綁定手機門號", TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()

        // A null or empty authMsisdn means there is no current number to confirm, so the field is
        // hidden and skipped by validation.
        if (TextUtils.isEmpty(UserManager.getUser().authMsisdn))
            binding.originalLayout.visibility = View.GONE
           else
               binding.originalLayout.visibility = View.VISIBLE

        binding.clearOriginalBtn.setOnClickListener {
            clearOriginalNumber(it)
        }

        binding.clearNewBtn.setOnClickListener {
            clearNewNumber(it)
        }

        binding.confirmBtn.setOnClickListener {
            confirmBind(it)
        }

        viewModel.toast.observe(viewLifecycleOwner) {
            // Null toast values are ignored.
            if (it != null) {
                activity?.let { context ->
                    Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                }

            }
        }

        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                // Each true value creates a new dialog and keeps the reference, which the next
                // false dismisses.
                progressDialog =
                    DialogUtil.showProgressDialog(activity, false, getString(R.string.progressWait))
            } else {
                progressDialog?.let {
                    DialogUtil.dismissDialog(it)
                }
            }
        }

        viewModel.isChangeNumberSuccess.observe(viewLifecycleOwner) {
            // The fields are read again when success arrives; originalNumber is "" when its field
            // was hidden.
            if (it) {

                val newNumber = binding.newPhoneNumber.text.toString()
                val originalNumber = binding.originalPhoneNumber.text.toString()

                val nextFragment = SMSVerifyFragment.newInstance(newNumber, originalNumber)

                // addToBackStack(TAG) lets Back return from SMS verification to this screen.
                activity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.replace(
                        R.id.frame,
                        nextFragment
                    )
                    ?.addToBackStack(TAG)
                    ?.commit()
            }
        }
    }


}
