/*
 * Wires the four entries of a settings support section to actions: uploading logs, opening the
 * feedback screen, opening the FAQ in a browser and opening the about screen. Clicks reach private
 * handlers through listener fields that are attached in onViewCreated. The log upload and feedback
 * entries first call Permission.checkPermission with a new LoginComplete callback, and go no
 * further when it returns false. Screens opened here replace the R.id.frame container and are
 * added to the back stack under TAG, so pressing back returns here.
 */
package tw.net.galtedor.v10.setting.presentation

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.android.volley.VolleyError
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSettingSupportSectionBinding
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.UploadErrLogApi
import tw.net.galtedor.v10.login.LoginComplete
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.login.define.User
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.IntentUtil

class SupportSectionFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below relies on being
     * called within that window.
     */
    private var binding: FragmentSettingSupportSectionBinding? = null

    /**
     * Listeners are kept as fields and attached in onViewCreated; each passes on the clicked view,
     * which the handlers do not read.
     */
    private val uploadLogClickListener = View.OnClickListener { requestUploadLog(it) }

    private val userFeedbackClickListener = View.OnClickListener { openUserFeedbackFragment(it) }

    private val faqClickListener = View.OnClickListener { openFaqInBrowser(it) }

    private val aboutClickListener = View.OnClickListener { openAboutFragment(it) }

    private fun openAboutFragment(view: View) {
        L.p()
        // The ?. chain makes this do nothing when the fragment is detached and activity is null.
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(R.id.frame, AboutFragment.newInstance())
            ?.addToBackStack(TAG)
            ?.commit()
    }

    private fun openFaqInBrowser(view: View) {
        L.p()
        context?.let { IntentUtil.toWebBrowser(it, ApiURL.FAQ_URL) }
    }

    private fun requestUploadLog(view: View) {
        L.p()
        // Uploads only when checkPermission returns true for code F3004; the callback passed in
        // does not call uploadLogs itself.
        if (Permission.checkPermission(activity as AppCompatActivity, "F3004", createLoginCallback())) {
            uploadLogs()
        }
    }

    private fun openUserFeedbackFragment(view: View) {
        L.p()
        if (Permission.checkPermission(activity as AppCompatActivity, "F3003", createLoginCallback())) {
            activity?.supportFragmentManager
                ?.beginTransaction()
                ?.replace(R.id.frame, UserFeedbackFragment.newInstance())
                ?.addToBackStack(TAG)
                ?.commit()
        }
    }

    /**
     * The wait dialog is dismissed first, then only code "00" shows the success alert; status,
     * detail and error are not read, so a null code shows the failure alert.
     */
    private fun onUploadLogResult(progressDialog: ProgressDialog, status: String?, code: String?, detail: String?, error: VolleyError?) {
        DialogUtil.dismissDialog(progressDialog)
        DialogUtil.showAlertDialog(activity,
            if (code == "00") { R.string.uploadReportSuccess } else { R.string.uploadLogFailed }
        )
    }

    private fun uploadLogs() {
        L.p()
        val progressDialog = DialogUtil.showWaitProgressDialog(activity)
        // Upload log files
        val uploadFiles = L.getLogFiles()
        // With a null file list no request is sent, and the wait dialog is dismissed without any
        // alert.
        if (uploadFiles != null) {
            // The lambda captures the progress dialog so that onUploadLogResult can dismiss it
            // when the request ends.
            UploadErrLogApi.uploadLog(activity, uploadFiles.toTypedArray()) { status, code, detail, error -> onUploadLogResult(progressDialog, status, code, detail, error) }
        } else {
            DialogUtil.dismissDialog(progressDialog)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingSupportSectionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy while it sits on the
        // back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()

        binding!!.textViewUploadLog.setOnClickListener(uploadLogClickListener)
        binding!!.textViewFaq.setOnClickListener(faqClickListener)
        binding!!.textViewUserFeedback.setOnClickListener(userFeedbackClickListener)
        binding!!.textViewAbout.setOnClickListener(aboutClickListener)
    }

    private fun createLoginCallback(): LoginComplete {
        // A new callback is made for each check; its override only adds a log call after
        // LoginComplete's own onComplete.
        return object : LoginComplete(context) {
            override fun onComplete(user: User?) {
                super.onComplete(user)
                L.p()
            }
        }
    }

    companion object {
        private val TAG = SupportSectionFragment::class.java.simpleName
    }
}
