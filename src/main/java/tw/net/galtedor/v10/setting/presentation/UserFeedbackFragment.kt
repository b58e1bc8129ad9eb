/*
 * Shows a feedback form with a question-type spinner, a question text, an email field and a
 * checkbox for attaching logs, then sends the form through UploadErrLogApi.uploadLog. Pressing the
 * send button calls onClick, which validates the input before submitFeedback shows a wait dialog
 * and starts the upload. onFeedbackUploadResult then dismisses that dialog and shows either a
 * success alert, whose dismissal goes back a screen, or a failure alert. The email is prefilled
 * from UserManager's user when it has one, and the spinner draws its selected entry in a different
 * color.
 */
package tw.net.galtedor.v10.setting.presentation

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.android.volley.VolleyError
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentUserFeedbackBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.api.UploadErrLogApi
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.ValidationUtils

class UserFeedbackFragment : Fragment(), View.OnClickListener {
    private var binding: FragmentUserFeedbackBinding? = null

    /**
     * Codes "00" and "105" both count as success; any other code, including null, shows the
     * failure alert and keeps the user on this filled-in form.
     */
    private fun onFeedbackUploadResult(progressDialog: ProgressDialog, status: String?, code: String?, detail: String?, error: VolleyError?) {
        DialogUtil.dismissDialog(progressDialog)
        when (code) {
            "00", "105" -> {
                DialogUtil.showAlertDialog(activity, R.string.uploadReportSuccess) { dialog, which -> onSuccessDialogDismissed(dialog, which) }
            }
            else -> {
                DialogUtil.showAlertDialog(activity, R.string.uploadReportFailed)
            }
        }
    }

    /**
     * Runs when the success alert is dismissed and goes back, which returns to the support section
     * when the form was opened from there.
     */
    private fun onSuccessDialogDismissed(dialog: DialogInterface, which: Int) {
        activity?.onBackPressed()
    }

    /**
     * Returns null without a context, which leaves the spinner with no adapter; the dropdown rows
     * read binding each time they are drawn so they can compare against the current selection.
     */
    private fun createQuestionAdapter(context: Context?): ArrayAdapter<String>? {
        L.p()
        if (context == null) {
            return null
        }
        val questionTypeNames = context.resources.getStringArray(R.array.question_type_name)
        return object : ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, questionTypeNames) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent) as TextView
                // Example: with item 2 selected, row 2 is drawn peach red and every other row
                // gray.
                val color = if (position == binding!!.spinnerQuestionType.selectedItemPosition) R.color.peach_red else R.color.gray_5c5c5c
                view.setTextColor(ContextCompat.getColor(context, color))
                return view
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent) as TextView
                // The closed spinner always shows its chosen item in peach red.
                view.setTextColor(ContextCompat.getColor(context, R.color.peach_red))
                return view
            }
        }
    }

    private fun submitFeedback() {
        L.p()
        // L.getLogFiles() is called in every case, but its result is passed on only when the
        // checkbox is checked; otherwise null goes to the API.
        val logFiles = L.getLogFiles()
        val uploadFiles = if (binding!!.checkBoxSendLog.isChecked) logFiles else null
        val progressDialog = DialogUtil.showWaitProgressDialog(activity)
        // UploadErrLogApi.getQuestionType turns the spinner position into a question type; both
        // text fields are sent exactly as entered, with no trimming.
        UploadErrLogApi.uploadLog(activity, UploadErrLogApi.getQuestionType(context, binding!!.spinnerQuestionType.selectedItemPosition),
            binding!!.editTextQuestion.text.toString(),
            binding!!.editTextEmail.text.toString(), uploadFiles?.toTypedArray()) { status, code, detail, error -> onFeedbackUploadResult(progressDialog, status, code, detail, error) }
    }

    override fun onClick(v: View?) {
        L.p()
        // The checks run in order and stop at the first failure: empty question first, then email
        // format, each with a short toast; feedback is sent only when both pass.
        if (binding!!.editTextQuestion.text.isNullOrEmpty()) {
            activity?.let { Toast.makeText(it, R.string.question_validation_fail, Toast.LENGTH_SHORT).show() }
        } else if (!ValidationUtils.isValidEmail(binding!!.editTextEmail.text.toString())) {
            activity?.let { Toast.makeText(it, R.string.invalid_email_format, Toast.LENGTH_SHORT).show() }
        } else {
            L.p()
            submitFeedback()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUserFeedbackBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        L.p()

        // Set on each resume so that crash reports and analytics name this screen.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        FATracker.setScreenView(activity, getString(R.string.userFeedback), TAG)
    }

    override fun onStart() {
        super.onStart()
        L.p()
        // Sets the action bar title again on each start.
        ActionBarUtil.Builder(activity as AppCompatActivity)
            .setTitle(activity?.getString(R.string.userFeedback))
            .build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        // Prefilled only when the current user's email is neither null nor empty; otherwise the
        // field keeps its layout default.
        if (!UserManager.getUser().email.isNullOrEmpty()) {
            binding!!.editTextEmail.setText(UserManager.getUser().email)
        }
        binding!!.spinnerQuestionType.adapter = createQuestionAdapter(context)
        // The fragment itself is the send button's listener, and onClick does not check which view
        // it receives.
        binding!!.buttonSend.setOnClickListener(this)
    }

    companion object {
        private val TAG = UserFeedbackFragment::class.java.simpleName

        /**
         * Takes no arguments; onViewCreated fills the form from UserManager and the layout.
         */
        fun newInstance(): UserFeedbackFragment {
            return UserFeedbackFragment()
        }
    }
}
