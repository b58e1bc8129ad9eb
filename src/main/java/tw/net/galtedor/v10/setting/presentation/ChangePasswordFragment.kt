/*
 * Lets the signed-in user change their password. The confirm button runs validateInput, and only
 * when every check passes does submitPasswordChange pick an API by the user's loginType and show a
 * progress dialog. The fragment is the ChangePasswordCallback for both APIs, so onSuccess or
 * onError later closes that dialog. On success the new password is written into the in-memory user
 * and UserPreferences, the current activity is finished, and MySettingActivity and
 * ModifySuccessActivity are started. All steps share the view binding, which exists only between
 * onCreateView and onDestroyView.
 */
package tw.net.galtedor.v10.setting.presentation

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentChangePasswordBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.login.Algorithm
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.setting.data.api.ChangeMyMusicPasswordApi
import tw.net.galtedor.v10.setting.data.api.ChangePasswordCallback
import tw.net.galtedor.v10.setting.data.api.ChangeTWMMemberPasswordApi
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.ValidationUtils

class ChangePasswordFragment : Fragment(), ChangePasswordCallback {
    private var _binding: FragmentChangePasswordBinding? = null
    /**
     * Throws a NullPointerException when read outside the span between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Built once per fragment instance and attached to the confirm button in onViewCreated.
     */
    private val confirmClickListener: View.OnClickListener =
        View.OnClickListener { view -> onConfirmClicked(view) }

    /**
     * Assigned only when a request is sent, so the callbacks that dismiss it rely on a request
     * having been made first.
     */
    private lateinit var progressDialog: ProgressDialog

    private fun onConfirmClicked(v: View?) {
        L.p()

        // Nothing is sent while any field is invalid, because validateInput has already shown the
        // matching toast.
        if (validateInput()) { submitPasswordChange() }
    }

    private fun requestMyMusicPasswordChange() {
        L.p()

        val user = UserManager.getUser()
        progressDialog = DialogUtil.showProgressDialog(activity, false, getString(R.string.progressWait))

        // Sends the user name, both copies of the new password, the old password and the user's
        // timeStamp, and this fragment receives the result.
        ChangeMyMusicPasswordApi(requireContext()).execute(
            user.username,
            binding.editTextNewPassword.text.toString(),
            binding.editTextNewPasswordAgain.text.toString(),
            binding.editTextOldPassword.text.toString(),
            user.timeStamp,
            this
        )
    }

    private fun requestTwmMemberPasswordChange() {
        L.p()

        val context = context
        val settings = UserPreferences(context)
        val user = UserManager.getUser()
        // Login type 4 takes the account from settings.twmuid and every other type from
        // settings.twmAccount; submitPasswordChange only routes types 1 and 4 here.
        val twmAccount: String = when (user.loginType) {
            4 -> {
                settings.twmuid
            }
            else -> {
                settings.twmAccount
            }
        }

        L.d(logTag, "loginType = ${user.loginType} , userId = $twmAccount")

        progressDialog = DialogUtil.showProgressDialog(activity, false, getString(R.string.progressWait))

        // This request sends no confirmation copy, since validateInput has already required both
        // copies to match.
        ChangeTWMMemberPasswordApi(requireContext()).execute(
            twmAccount,
            user.uid,
            user.username,
            binding.editTextNewPassword.text.toString(),
            binding.editTextOldPassword.text.toString(),
            this
        )
    }

    private fun submitPasswordChange() {
        L.p()

        // Type 0 goes to the first API, and types 1 and 4 go to the second; any other type sends
        // nothing and shows no progress dialog, so no callback follows.
        when (UserManager.getUser().loginType) {
            0 -> requestMyMusicPasswordChange()
            1, 4 -> requestTwmMemberPasswordChange()
        }
    }

    /**
     * Called from onSuccess with the text still in the new-password field, before the activity
     * finishes.
     */
    private fun saveNewPassword(newPassword: String) {
        val user = UserManager.getUser()
        // The user object keeps only the MD5 digest of the new password.
        user.secretCodeMD5 = Algorithm.md5(newPassword)

        // 重新設置密碼後，修改記憶體中 User 需要的資訊
        val settings = UserPreferences(context)

        // 直接儲存修改過後的密碼
        settings.setEncodePassword(newPassword)
        // Types 1 and 4, the same ones routed to ChangeTWMMemberPasswordApi, also have the
        // password saved under two more keys.
        val loginType = user.loginType
        if (loginType == 1 || loginType == 4) {
            // 儲存mymusic密碼
            settings.setTWMMyMusicPW(newPassword)

            // 儲存TWM 密碼
            settings.setTWMPassword(newPassword)
        }
        // Runs after the new digest is set, so it works on the updated user.
        UserManager.initUserPermission(user)
    }

    /**
     * 驗證輸入值
     *
     * @return 是否輸入正確
     */
    private fun validateInput(): Boolean {
        L.p()

        // Checks run in this order: old password present, new password present, new password
        // passes the rule, confirmation present, confirmation equal. The first failure shows one
        // toast and returns false. For example, old "a", new "b" and confirmation "c" fail on the
        // mismatch only if "b" passes the rule.
        if (binding.editTextOldPassword.text.isNullOrEmpty()) {
            // The toast is skipped while the fragment is detached, but false is still returned.
            if (activity != null) {
                val toast = Toast.makeText(activity, "請輸入舊密碼", Toast.LENGTH_SHORT)
                toast.show()
            }
            return false
        }

        if (binding.editTextNewPassword.text.isNullOrEmpty()) {
            if (activity != null) {
                val toast = Toast.makeText(
                    activity,
                    R.string.error_password_empty, Toast.LENGTH_SHORT
                )
                toast.show()
            }
            return false
        }

        // 使用者輸入密碼格式錯誤
        if (!ValidationUtils.isValidPassword(binding.editTextNewPassword.text.toString())) {
            if (activity != null) {
                val toast = Toast.makeText(activity, R.string.error_password_rule, Toast.LENGTH_SHORT)
                toast.show()
            }
            return false
        }

        if (binding.editTextNewPasswordAgain.text.isNullOrEmpty()) {
            if (activity != null) {
                val toast = Toast.makeText(
                    activity,
                    R.string.error_password_confirm_empty, Toast.LENGTH_SHORT
                )
                toast.show()
            }
            return false
        }

        // 使用者輸入密碼和密碼確認不符合
        if (binding.editTextNewPasswordAgain.text.toString() != binding.editTextNewPassword.text.toString()) {
            if (activity != null) {
                val toast = Toast.makeText(activity, R.string.password_not_match, Toast.LENGTH_SHORT)
                toast.show()
            }
            return false
        }

        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()

        // 設定標題
        val appCompatActivity = activity as AppCompatActivity
        // The cast above throws ClassCastException if the host activity is not an
        // AppCompatActivity.
        val title = getString(R.string.reset_password)
        ActionBarUtil.Builder(appCompatActivity).setTitle(title).build()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding =
            FragmentChangePasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view be released, so anything running after this point
        // must not read it.
        _binding = null
    }

    override fun onError(result: String?) {
        L.p()

        // A result that arrives after the fragment has left its activity is ignored entirely,
        // including the dialog dismissal.
        if (!isAdded) return

        DialogUtil.dismissDialog(progressDialog)

        when (result) {
            // A null message closes the dialog without showing any toast.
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

    override fun onResume() {
        super.onResume()
        L.p()

        // Crashlytics
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", logTag)

        // Firebase
        FATracker.setScreenView(activity, "CM登入註冊_重設密碼頁", logTag)
    }

    override fun onSuccess() {
        L.p()

        if (!isAdded) return

        // The field is read before the activity finishes, while the binding still exists.
        saveNewPassword(binding.editTextNewPassword.text.toString())

        DialogUtil.dismissDialog(progressDialog)

        // 關閉目前Activity
        activity?.finish()

        // The activity is finished first, and then the settings screen and the success screen are
        // started in that order, so the success screen is launched last and appears on top.
        val myInIntent = Intent(activity, MySettingActivity::class.java)
        startActivity(myInIntent)

        val intent = ModifySuccessActivity.newInstance(requireActivity(), logTag)
        startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        L.p()
        binding.buttonConfirm.setOnClickListener(confirmClickListener)
    }

    companion object {
        val logTag: String = ChangePasswordFragment::class.java.simpleName

        fun newInstance(): ChangePasswordFragment {
            return ChangePasswordFragment()
        }
    }
}
