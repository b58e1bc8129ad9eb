/*
 * Runs an account-authorization screen that another app starts for a result, passing CLIENT_ID and
 * REDIRECT_URI extras, and hands back an AUTHORIZATION_CODE, a set of error extras or a cancel.
 * AppFlipViewModel checks the caller and either shows AppFlipFragment at once or first asks
 * LoginViewModel to sign the user in; a successful login then shows the same fragment.
 * LoginViewModel and RegisterViewModel drive the login, registration and device-limit fragments
 * swapped into containerLayout, as well as toasts and dialogs, through LiveData observed in
 * onCreate. A loading flag from any of the three view models shows a progress overlay and blocks
 * touches on the window.
 */
package tw.net.galtedor.appflip.presentation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityAppFlipBinding
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.fcm.FcmRepositoryImpl
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.log.device.DeviceRepositoryImpl
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.login.data.LoginRepositoryImpl
import tw.net.galtedor.v10.login.data.RegisterRepositoryImpl
import tw.net.galtedor.v10.login.domain.LoginUseCase
import tw.net.galtedor.v10.login.domain.RegisterUseCase
import tw.net.galtedor.v10.login.domain.RoutineUseCase
import tw.net.galtedor.v10.login.presentation.AppFlipActionResult
import tw.net.galtedor.v10.login.presentation.LoginDialog
import tw.net.galtedor.v10.login.presentation.LoginPage
import tw.net.galtedor.v10.login.presentation.LoginViewModel
import tw.net.galtedor.v10.login.presentation.LoginViewModelFactory
import tw.net.galtedor.v10.login.presentation.RegisterViewModel
import tw.net.galtedor.v10.login.presentation.RegisterViewModelFactory
import tw.net.galtedor.v10.login.presentation.ui.BindAccountEmailFragment
import tw.net.galtedor.v10.login.presentation.ui.DeviceOverDeleteLimitFragment
import tw.net.galtedor.v10.login.presentation.ui.DeviceOverLimitFragment
import tw.net.galtedor.v10.login.presentation.ui.ForgotPasswordFragment
import tw.net.galtedor.v10.login.presentation.ui.PasswordLoginFragment
import tw.net.galtedor.v10.login.presentation.ui.PasswordSendingNotificationFragment
import tw.net.galtedor.v10.login.presentation.ui.PhoneLoginFragment
import tw.net.galtedor.v10.login.presentation.ui.RegisterAuthenticationFragment
import tw.net.galtedor.v10.login.presentation.ui.RegisterSuccessFragment
import tw.net.galtedor.v10.login.presentation.ui.ResetPwdSuccessFragment
import tw.net.galtedor.v10.login.presentation.ui.TwmAuthenticationFragment
import tw.net.galtedor.v10.login.presentation.ui.VerifySmsCodeFragment
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.utils.IntentUtil

/**
 * Hosts every screen of the flow in one container; whatever setResult last stored before finish is
 * what the calling app receives.
 */
class AppFlipActivity : AppCompatActivity() {

    companion object {
        private val TAG = AppFlipActivity::class.java.simpleName
    }

    //region View
    lateinit var binding: ActivityAppFlipBinding
    //endregion

    //region attribute
    private var callbackManager: CallbackManager? = null
    //endregion

    //region view model
    private val appFlipViewModel: AppFlipViewModel by viewModel()

    /**
     * Built on first access, which is the first observe call in onCreate. ViewModelProvider
     * returns the ViewModel already in this activity's store if there is one, so loginFactory is
     * only used when none exists yet.
     */
    private val loginViewModel: LoginViewModel by lazy {
        val loginRepository = LoginRepositoryImpl.getInstance(
            this,
            ApiServiceManager.getUxService(),
            ApiServiceManager.loginService,
            ApiServiceManager.loginXmlService,
            ApiServiceManager.trialService,
            ApiServiceManager.getMemberService(),
            ApiServiceManager.cmsService
        )

        // The FCM and device repositories are only used by RoutineUseCase below, not by the login
        // repository.
        val fcmRepository = FcmRepositoryImpl(ApiServiceManager.xmlService)

        val deviceRepository = DeviceRepositoryImpl(ApiServiceManager.deviceService)

        val loginFactory = LoginViewModelFactory(
            this.application,
            LoginUseCase(loginRepository),
            RoutineUseCase(this.applicationContext, fcmRepository, deviceRepository)
        )

        ViewModelProvider(this, loginFactory)[LoginViewModel::class.java]
    }

    /**
     * Same lazy pattern as loginViewModel; RegisterRepositoryImpl comes from getInstance, with the
     * registration and XML login services.
     */
    private val registerViewModel: RegisterViewModel by lazy {
        val registerRepository = RegisterRepositoryImpl.getInstance(
            this,
            ApiServiceManager.regService,
            ApiServiceManager.loginXmlService
        )
        val factory = RegisterViewModelFactory(RegisterUseCase(registerRepository))
        ViewModelProvider(this, factory)[RegisterViewModel::class.java]
    }
    //endregion

    //region activity life cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")

        // binding is assigned before any observer is registered, because showProgress and
        // hideProgress read binding.progressLayout.
        binding = ActivityAppFlipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        decorateDayNightSystemBar()

        // All three view models drive the same overlay, and the last value to arrive wins; for
        // example, true from this model followed by false from loginViewModel hides the overlay.
        appFlipViewModel.isLoading.observe(this) { isLoading ->
            if (isLoading) showProgress() else hideProgress()
        }

        // The AUTH page shows AppFlipFragment straight away. Any other page starts
        // loginForAppFlip, and its outcome comes back through appFlipActionResult further down.
        appFlipViewModel.page.observe(this) { page ->
            if (AppFlipViewModel.AppFlipPage.AUTH == page) {
                FragmentUtil.startFragment(supportFragmentManager, AppFlipFragment(), R.id.containerLayout, null, false)
            } else {
                loginViewModel.loginForAppFlip()
            }
        }

        // Success path: the code goes back to the caller under AUTHORIZATION_CODE with RESULT_OK,
        // and finish ends the activity.
        appFlipViewModel.authCode.observe(this) { authCode ->
            val intent = Intent()
            intent.putExtra("AUTHORIZATION_CODE", authCode)
            setResult(RESULT_OK, intent)
            finish()
        }

        appFlipViewModel.errorResult.observe(this) { errorResult ->
            val intent = Intent()
            intent.putExtra("ERROR_TYPE", errorResult.type)
            intent.putExtra("ERROR_CODE", errorResult.code)
            // The description extra is added only when it is non-null and non-empty, so the caller
            // sees either the key with text or no key at all.
            if (errorResult.description.isNullOrEmpty().not()) {
                intent.putExtra("ERROR_DESCRIPTION", errorResult.description)
            }
            // -2 reports the error back to the calling app
            setResult(-2, intent)
            finish()
        }

        //region login
        loginViewModel.isLoading.observe(this) { isLoading ->
            if (isLoading) showProgress() else hideProgress()
        }

        // Any emitted value, true or false, starts the Facebook login; the value itself is only
        // logged.
        loginViewModel.isFacebookLogin.observe(this, Observer {
            L.d(TAG, "isFacebookLogin = $it")
            loginWithFacebook()
        })

        loginViewModel.page.observe(this) { page ->
            showLoginPage(page)
        }

        loginViewModel.toastMessage.observe(this) { content ->
            Toast.makeText(this, content, Toast.LENGTH_SHORT).show()
        }

        loginViewModel.dialog.observe(this) { loginDialog ->
            showLoginDialog(loginDialog)
        }

        // LOGIN_SUCCESS leads to the same AppFlipFragment as the AUTH page. CANCEL returns
        // RESULT_CANCELED with no intent data, and null only logs a warning.
        loginViewModel.appFlipActionResult.observe(this) { loginResult ->
            when (loginResult) {
                AppFlipActionResult.LOGIN_SUCCESS -> FragmentUtil.startFragment(supportFragmentManager, AppFlipFragment(), R.id.containerLayout, null, false)
                AppFlipActionResult.CANCEL -> {
                    setResult(RESULT_CANCELED)
                    finish()
                }
                null -> L.w("something wrong")
            }
        }
        //endregion

        //region register
        registerViewModel.isLoading.observe(this) { isLoading ->
            L.p()
            if (isLoading) showProgress() else hideProgress()
        }

        // Each RegisterToast value maps to one string resource, which is shown as a short toast.
        registerViewModel.toast.observe(this) { toast ->
            val login = when (toast) {
                RegisterViewModel.RegisterToast.DEFAULT_ERROR_MESSAGE -> R.string.serverError
                RegisterViewModel.RegisterToast.INVALID_MEMBER -> R.string.invalid_my_music_member
                RegisterViewModel.RegisterToast.ACCOUNT_DATA_ERROR -> R.string.account_info_error
                null -> throw NoWhenBranchMatchedException()
            }
            Toast.makeText(this, getString(login), Toast.LENGTH_SHORT).show()
        }

        registerViewModel.toastMessage.observe(this) { content ->
            Toast.makeText(this, content, Toast.LENGTH_SHORT).show()
        }

        // AUTHENTICATION passes the phone number kept in registerViewModel under REG_NUM.
        // REGISTER_SUCCESS logs a "sign_up" analytics event before showing the success fragment.
        // Every other page is ignored.
        registerViewModel.page.observe(this) { register ->
            when (register) {
                RegisterViewModel.RegisterPage.AUTHENTICATION -> {
                    val bundle = Bundle()
                    bundle.putString("REG_NUM", registerViewModel.regPhoneNumber)
                    FragmentUtil.startFragment(supportFragmentManager, RegisterAuthenticationFragment(), R.id.containerLayout, bundle, true)
                }
                RegisterViewModel.RegisterPage.REGISTER_SUCCESS -> {
                    L.p()
                    FATracker.logEvent(this, "sign_up")
                    FragmentUtil.startFragment(supportFragmentManager, RegisterSuccessFragment(), R.id.containerLayout, null, true)
                }
                else -> L.d(TAG, "ignore this page")
            }
        }
        //endregion

        val clientId = intent.extras?.getString("CLIENT_ID")
        // Both values are nullable; a missing extras Bundle or a missing key leaves them null, and
        // they are passed on unchanged.
        val redirectUri = intent.extras?.getString("REDIRECT_URI")
        L.i(TAG, "clientId = $clientId, redirectUri = $redirectUri")
        // Validation starts only after every observer above is registered. callingActivity is null
        // unless this activity was started for a result.
        appFlipViewModel.validateCallingData(callingActivity, clientId, redirectUri)
    }

    /**
     * These lifecycle overrides only log through L and otherwise defer to the superclass.
     */
    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onBackPressed() {
        L.p()
        // With zero back-stack entries, Back ends the flow as a cancel. Otherwise
        // FragmentUtil.finish handles it and the activity stays open.
        val count = supportFragmentManager.backStackEntryCount
        L.d(TAG, "backStackEntryCount = $count")
        if (count == 0) {
            setResult(RESULT_CANCELED)
            finishAfterTransition()
        } else {
            FragmentUtil.finish(supportFragmentManager, true)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        L.i(TAG, "requestCode = $requestCode")
        // Forwards the result to the Facebook SDK, which reports it to
        // loginViewModel.facebookCallback as registered in loginWithFacebook. Before the first
        // Facebook login callbackManager is null, so the call is skipped.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
    //endregion

    //region customer
    private fun loginWithFacebook() {
        L.p()
        try {
            // A new CallbackManager is created on each attempt and replaces the field, so
            // onActivityResult forwards to the most recent one.
            callbackManager = CallbackManager.Factory.create()
            val loginManager = LoginManager.getInstance()
            loginManager.registerCallback(callbackManager, loginViewModel.facebookCallback)
            // logOut runs first, so any cached Facebook session is cleared before a new login asks
            // for public_profile and email read permissions.
            loginManager.logOut()
            loginManager.logInWithReadPermissions(this, listOf("public_profile", "email"))
        } catch (e: Exception) {
            L.e(e.message)
            // If any step throws, the error is logged and loginViewModel is asked to choose a
            // login page by network type instead.
            loginViewModel.showLoginPageByNetworkType()
        }
    }

    private fun showProgress() {
        L.p()
        binding.progressLayout.visibility = View.VISIBLE
        // block touches while loading
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    private fun hideProgress() {
        L.p()
        binding.progressLayout.visibility = View.GONE
        // Clearing FLAG_NOT_TOUCHABLE makes the window accept touches again, whichever view model
        // set it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Maps each LoginPage to its fragment. PHONE_LOGIN and PASSWORD_LOGIN pass false as the last
     * argument to startFragment, and every other page passes true.
     */
    private fun showLoginPage(page: LoginPage) {
        L.d(TAG, "page = $page")
        when (page) {
            LoginPage.PHONE_LOGIN -> FragmentUtil.startFragment(supportFragmentManager, PhoneLoginFragment(), R.id.containerLayout, null, false)
            LoginPage.PASSWORD_LOGIN -> FragmentUtil.startFragment(supportFragmentManager, PasswordLoginFragment(), R.id.containerLayout, null, false)
            LoginPage.VERIFY_SMS_CODE -> FragmentUtil.startFragment(supportFragmentManager, VerifySmsCodeFragment(), R.id.containerLayout, null, true)
            LoginPage.TWM_AUTHENTICATION -> FragmentUtil.startFragment(supportFragmentManager, TwmAuthenticationFragment(), R.id.containerLayout, null, true)
            LoginPage.DEVICE_OVER_LIMIT -> {
                val bundle = Bundle()
                // The current user is handed to the fragment as a Parcelable under
                // USER_BUNDLE_KEY.
                bundle.putParcelable("USER_BUNDLE_KEY", loginViewModel.currentUser)
                FragmentUtil.startFragment(supportFragmentManager, DeviceOverLimitFragment(), R.id.containerLayout, bundle, true)
            }
            LoginPage.DEVICE_OVER_DELETE_LIMIT -> FragmentUtil.startFragment(supportFragmentManager, DeviceOverDeleteLimitFragment(), R.id.containerLayout, null, true)
            LoginPage.PASSWORD_SENDING_NOTIFICATION -> {
                val email = loginViewModel.forgotPwdEmail
                FragmentUtil.startFragment(supportFragmentManager, PasswordSendingNotificationFragment.newInstance(email), R.id.containerLayout, null, true)
            }
            LoginPage.MY_MUSIC_GET_NEW_PASSWORD -> FragmentUtil.startFragment(supportFragmentManager, ResetPwdSuccessFragment(), R.id.containerLayout, null, true)
            LoginPage.BIND_ACCOUNT -> {
                // A null account or password is replaced with an empty string before newInstance,
                // while the email is passed as it is.
                val account = loginViewModel.tmpAccount ?: ""
                val email = loginViewModel.tmpEmail
                val pwd = loginViewModel.tmpPWD ?: ""
                FragmentUtil.startFragment(supportFragmentManager, BindAccountEmailFragment.newInstance(account, email, pwd), R.id.containerLayout, null, true)
            }
            else -> L.w("ignore this page")
        }
    }

    /**
     * Most branches take their message text from loginViewModel.dialogMap under KEY_MSG; a null
     * dialog, like any unlisted value, only logs.
     */
    private fun showLoginDialog(loginDialog: LoginDialog?) {
        L.p()
        when (loginDialog) {
            LoginDialog.LOGIN_FAIL -> DialogUtil.showAlertDialog(this, getString(R.string.loginFail), loginViewModel.dialogMap[LoginViewModel.KEY_MSG]) { dialogInterface, _ -> dialogInterface?.dismiss() }
            LoginDialog.ALERT -> DialogUtil.showAlertDialog(this, getString(R.string.mymusic_alert_dialog_title), loginViewModel.dialogMap[LoginViewModel.KEY_MSG]) { dialogInterface, _ -> dialogInterface?.dismiss() }
            LoginDialog.SEND_PWD_TO_PHONE ->
                DialogUtil.showAlertDialog(this,
                    R.string.sent_password_to_phone,
                    R.string.recommend_change_password,
                    { dialogInterface, _ ->
                        dialogInterface?.dismiss()
                        // Confirming the phone-password dialog opens PasswordLoginFragment, with
                        // true passed as the last argument to startFragment.
                        FragmentUtil.startFragment(supportFragmentManager, PasswordLoginFragment(), R.id.containerLayout, null, true)
                    })
            LoginDialog.FORGOT_PASSWORD ->
                DialogUtil.showAlertDialog(this,
                    R.string.app_name,
                    loginViewModel.dialogMap[LoginViewModel.KEY_MSG],
                    getString(R.string.confirm_continue),
                    { dialogInterface, _ ->
                        dialogInterface?.dismiss()
                        // Only the confirm button leads on to ForgotPasswordFragment; cancel just
                        // dismisses the dialog.
                        FragmentUtil.startFragment(supportFragmentManager, ForgotPasswordFragment(), R.id.containerLayout, null, true)
                    },
                    getString(R.string.cancel),
                    { dialogInterface, _ -> dialogInterface?.dismiss() })
            LoginDialog.FORCE_CHANGE_PASSWORD_WEB -> {
                // The map is read once here, so the click handler below uses this same map
                // reference when it builds the URL.
                val dialogMap = loginViewModel.dialogMap
                DialogUtil.showAlertDialog(this,
                    R.string.app_name,
                    dialogMap[LoginViewModel.KEY_MSG],
                    getString(R.string.confirm_continue),
                    { dialogInterface, _ ->
                        dialogInterface?.dismiss()
                        // The query is filled by string templates with cmd, softwareVersion and
                        // deviceId from SystemConfig, plus the value stored in dialogMap under
                        // "KEY_UID". The finished URL is then opened in a browser.
                        val url = "${ApiURL.TWM_FORCE_CHANGE_PASSWORD}?cmd=${SystemConfig.getInstance().cmd}&version=${SystemConfig.getInstance().softwareVersion}&gid=${SystemConfig.getInstance().deviceId}&uid=${dialogMap["KEY_UID"]}"
                        IntentUtil.toWebBrowser(this, url)
                    },
                    getString(R.string.cancel),
                    { dialogInterface, _ -> dialogInterface?.dismiss() }
                )
            }
            // Both texts come from fixed string resources rather than from dialogMap.
            LoginDialog.DELETE_DEVICE_FAIL -> DialogUtil.showAlertDialog(this, R.string.device_info, R.string.deleteFail) { dialogInterface, _ -> dialogInterface?.dismiss() }
            else -> L.w("ignore this dialog")
        }
    }
    //endregion

}
