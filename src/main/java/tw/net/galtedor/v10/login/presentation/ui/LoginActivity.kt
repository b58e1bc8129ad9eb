/*
 * Hosts the login and registration screens in one activity whose fragments all go into
 * R.id.containerLayout. LoginViewModel and RegisterViewModel drive it: onCreate observes their
 * LiveData, and each change shows a fragment, alert dialog, toast or progress dialog, or starts
 * the data sync and login completion. Both view models share the single progressDialog field, so
 * either one's loading state can dismiss the dialog the other opened. The companion's static click
 * handlers take the activity as a parameter and are called from dialog lambdas. While started, the
 * activity also receives sticky ApiLimitingEvent posts from the default EventBus.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.content.DialogInterface
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.transition.Fade
import android.transition.Transition
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityLoginBinding
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.longSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.fcm.FcmRepositoryImpl
import tw.net.galtedor.log.device.DeviceRepositoryImpl
import tw.net.galtedor.sync.DataSyncActivity
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.limiting.ApiLimitingEvent
import tw.net.galtedor.v10.limiting.ApiLimitingHelper
import tw.net.galtedor.v10.login.LoginCompleteAsyncTask
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.data.LoginRepositoryImpl
import tw.net.galtedor.v10.login.data.RegisterRepositoryImpl
import tw.net.galtedor.v10.login.domain.LoginUseCase
import tw.net.galtedor.v10.login.domain.RegisterUseCase
import tw.net.galtedor.v10.login.domain.RoutineUseCase
import tw.net.galtedor.v10.login.presentation.LoginDialog
import tw.net.galtedor.v10.login.presentation.LoginPage
import tw.net.galtedor.v10.login.presentation.LoginViewModel
import tw.net.galtedor.v10.login.presentation.LoginViewModelFactory
import tw.net.galtedor.v10.login.presentation.RegisterViewModel
import tw.net.galtedor.v10.login.presentation.RegisterViewModelFactory
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.utils.IntentUtil
import tw.net.galtedor.widget.blurbehind.BlurBehind

class LoginActivity : AppCompatActivity() {
    /**
     * The helpers here are called from dialog button lambdas; those that need the activity get it
     * as their first argument.
     */
    companion object {
        private val TAG = LoginActivity::class.java.simpleName

        /**
         * REQ_CODE_WEB is the only code onActivityResult acts on; any other request code,
         * REQ_CODE_AD included, falls to its ignore branch.
         */
        const val REQ_CODE_WEB = 1001
        const val REQ_CODE_AD = 1002

        /**
         * Lives on the companion, so it is one slot shared by every instance; onActivityResult
         * calls it for each REQ_CODE_WEB result, whatever the result code, and does nothing while
         * it is null.
         */
        var webListener: WebListener? = null

        private fun dismissAlertDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        /**
         * Confirm handler for the SEND_PWD_TO_PHONE dialog: it closes the dialog, then opens
         * PasswordLoginFragment with the flag set to true, the same flag most pages use.
         */
        private fun openPasswordLoginFromDialog(
            activity: LoginActivity,
            dialog: DialogInterface,
            which: Int
        ) {
            dialog.dismiss()
            FragmentUtil.startFragment(
                activity.supportFragmentManager,
                PasswordLoginFragment(),
                R.id.containerLayout,
                null,
                true
            )
        }

        private fun dismissOfflineExpiredDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        private fun dismissForgotCancelDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        /**
         * Confirm handler for the FORGOT_PASSWORD dialog: it closes the dialog and opens
         * ForgotPasswordFragment in the shared container.
         */
        private fun openForgotPassword(
            activity: LoginActivity,
            dialog: DialogInterface,
            which: Int
        ) {
            dialog.dismiss()
            FragmentUtil.startFragment(
                activity.supportFragmentManager,
                ForgotPasswordFragment(),
                R.id.containerLayout,
                null,
                true
            )
        }

        private fun dismissCancelDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        /**
         * Builds the force-change-password address from ApiURL.TWM_FORCE_CHANGE_PASSWORD with the
         * query parameters cmd, version, gid and uid, then hands it to IntentUtil.toWebBrowser.
         * The first three come from SystemConfig at click time. The uid is read from the map only
         * when the button is pressed, and Kotlin string concatenation turns a missing entry into
         * the text "null".
         */
        private fun openForceChangePassword(
            map: HashMap<String, *>,
            activity: LoginActivity,
            dialog: DialogInterface,
            which: Int
        ) {
            dialog.dismiss()
            IntentUtil.toWebBrowser(
                activity,
                ApiURL.TWM_FORCE_CHANGE_PASSWORD + "?cmd=" + SystemConfig.getInstance().cmd + "&version=" + SystemConfig.getInstance().softwareVersion + "&gid=" + SystemConfig.getInstance().deviceId + "&uid=" + map[LoginViewModel.KEY_UID]
            )
        }

        /**
         * Handler for the SYSTEM_ERROR dialog, so a server error always ends with the screen
         * closing once the user confirms.
         */
        private fun onExitDialogClick(activity: LoginActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            //關閉登入畫面
            activity.finishAfterTransition()
        }

        /**
         * Used by the API-limiting dialog shown when loginAction is 3; it starts a trial login
         * through the view model, and any later page or dialog comes back through the observers
         * set up in onCreate.
         */
        private fun onTrialLoginConfirm(
            activity: LoginActivity,
            dialog: DialogInterface,
            which: Int
        ) {
            activity.loginViewModel.doTrialLogin()
        }

        /**
         * Handler for the DELETE_DEVICE_FAIL dialog button; like onTrialLoginConfirm, it calls
         * doTrialLogin on the view model.
         */
        private fun onDeleteDeviceRetryClick(
            activity: LoginActivity,
            dialog: DialogInterface,
            which: Int
        ) {
            activity.loginViewModel.doTrialLogin()
        }

        private fun onFinishDialogClick(
            activity: LoginActivity,
            dialogInterface: DialogInterface,
            which: Int
        ) {
            dialogInterface.dismiss()
            // loginAction is read from the LoginHelp singleton when the button is pressed, not
            // when the dialog was shown. For example, a value of 4 closes the screen, while 1 or 3
            // leaves it open on the current fragment.
            val loginAction = LoginHelp.getInstance().loginAction
            // only login actions 2 and 4 close the login screen
            if (2 == loginAction || 4 == loginAction) {
                activity.finishAfterTransition()
            }
        }
    }

    /**
     * The callback stored in webListener; its onFinish runs when a REQ_CODE_WEB activity returns.
     */
    interface WebListener {
        fun onFinish()
    }

    private lateinit var binding: ActivityLoginBinding

    /**
     * Built lazily, so the repositories and factory are created on first access, in onCreate, when
     * applicationContext and application are available. ViewModelProvider returns the instance
     * already held by this activity's ViewModelStore, so after a configuration change the factory
     * is not used and the old state survives.
     */
    private val loginViewModelDelegate: Lazy<LoginViewModel> = lazy {
        val loginRepository = LoginRepositoryImpl.getInstance(
            this,
            ApiServiceManager.getUxService(),
            ApiServiceManager.loginService,
            ApiServiceManager.loginXmlService,
            ApiServiceManager.trialService,
            ApiServiceManager.getMemberService(),
            ApiServiceManager.cmsService
        )
        val routineUseCase = RoutineUseCase(
            applicationContext,
            FcmRepositoryImpl(ApiServiceManager.xmlService),
            DeviceRepositoryImpl(ApiServiceManager.deviceService)
        )
        val factory = LoginViewModelFactory(
            application,
            LoginUseCase(loginRepository),
            routineUseCase
        )
        // The repository gets six services from ApiServiceManager, and the factory gets the
        // application, the login use case and a RoutineUseCase that wraps the FCM and device
        // repositories.
        ViewModelProvider(this, factory)[LoginViewModel::class.java]
    }
    private val loginViewModel: LoginViewModel
        get() = loginViewModelDelegate.value

    /**
     * Same lazy pattern as the login view model, with a repository built from the registration and
     * XML login services.
     */
    private val registerViewModelDelegate: Lazy<RegisterViewModel> = lazy {
        val repository = RegisterRepositoryImpl.getInstance(
            this,
            ApiServiceManager.regService,
            ApiServiceManager.loginXmlService
        )
        val factory = RegisterViewModelFactory(RegisterUseCase(repository))
        ViewModelProvider(this, factory)[RegisterViewModel::class.java]
    }
    private val registerViewModel: RegisterViewModel
        get() = registerViewModelDelegate.value

    /**
     * Shared by both view models' loading observers and handed to LoginCompleteAsyncTask. It is
     * non-null only while a dialog is showing, and the show and dismiss methods depend on that.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * The order matters here: requestFeature must come before setContentView, and the observers
     * must be attached before doLoginProcess so that no emitted state is missed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // The same 200 ms Fade is used for enter, exit, reenter and return, so
        // finishAfterTransition fades this screen out.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        val transition: Transition = Fade()
        transition.duration = 200
        window.enterTransition = transition
        window.exitTransition = transition

        window.reenterTransition = transition
        window.returnTransition = transition
        binding = ActivityLoginBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        // BlurBehind is given this activity after the content view is set.
        BlurBehind.getInstance().setBackground(this)

        loginViewModel.isLoading.observe(this) { isLoading: Boolean? ->
            L.d(TAG, "is loading = " + isLoading)
            // A null value counts as not loading. showAutoLoginWording is read at emission time
            // and only affects a dialog that is not already showing.
            if (true == isLoading) {
                showLoginProgress(loginViewModel.showAutoLoginWording)
            } else {
                dismissLoginProgress()
            }
        }

        // The emitted value is ignored: every emission, including null or false, starts a Facebook
        // login.
        loginViewModel.isFacebookLogin.observe(this, object : Observer<Any?> {
            override fun onChanged(o: Any?) {
                L.d(TAG, "isFacebookLogin = $o")
                startFacebookLogin()
            }
        })

        //登入頁面切換事件
        loginViewModel.page.observe(this) { loginPage: LoginPage ->
            L.d(TAG, "page = $loginPage")
            // Each LoginPage value maps to one fragment in showLoginPage; null and unhandled
            // values are ignored there.
            showLoginPage(loginPage)
        }

        //顯示登入錯訊息對話框
        loginViewModel.dialog.observe(this) { loginDialog: LoginDialog ->
            L.d(TAG, "dialog = $loginDialog")
            showLoginDialog(loginDialog)
        }

        //toast
        loginViewModel.toastMessage.observe(this) { message: String? ->
            L.p()
            // Shows the emitted text as a short toast, including for a null message.
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }

        //switch momo account fail
        loginViewModel.isSwitchMomoAccountFail.observe(this) { switchFail: Boolean? ->
            if (true == switchFail) {
                L.p()
                // A true value shows a fixed toast and then closes the screen; false or null does
                // nothing.
                Toast.makeText(
                    this,
                    this.getString(R.string.switch_momo_given_account_fail_msg),
                    Toast.LENGTH_SHORT
                ).show()
                finishAfterTransition()
            }
        }

        //data synchronize
        loginViewModel.dataSync.observe(this) { syncLog: Boolean? ->
            L.p()
            // The user is read from UserManager when the value arrives, before any sync runs, and
            // the same object is later passed to LoginCompleteAsyncTask.
            val user = UserManager.getUser()
            // True syncs data first and finishes the login inside the sync callback; false or null
            // finishes the login immediately.
            if (true == syncLog) {
                val activity = this
                // activity.progressDialog is read inside onFinish, so the task gets whichever
                // dialog is showing when the sync completes, possibly null.
                DataSyncActivity.start(activity, object : DataSyncActivity.SynchronizeListener {
                    override fun onFinish() {
                        LoginCompleteAsyncTask(
                            activity,
                            user,
                            LoginHelp.getInstance().onCompleteListener,
                            activity.progressDialog
                        ).execute()
                    }
                })
            } else {
                // The completion task gets LoginHelp's onCompleteListener and the current progress
                // dialog.
                LoginCompleteAsyncTask(
                    this,
                    user,
                    LoginHelp.getInstance().onCompleteListener,
                    progressDialog
                ).execute()
            }
        }

        //offline mode
        loginViewModel.switchOfflineMessage.observe(this) { message: String? ->
            L.d(TAG, "offline msg = $message")
            // Every emitted message, null included, switches LoginHelp into offline mode with the
            // flag true and that message.
            LoginHelp.getInstance().switchOfflineMode(
                this,
                true,
                message
            )
        }

        //observe loading progress
        registerViewModel.isLoading.observe(this) { isLoading: Boolean? ->
            if (true == isLoading) {
                // Always uses the plain wait dialog. Because the field is shared, this does
                // nothing while a login progress dialog is up, and a false here dismisses that
                // dialog too.
                showLoginProgress()
            } else {
                dismissLoginProgress()
            }
        }

        //observe show toast
        registerViewModel.toast.observe(this) { toastMessageResId: RegisterViewModel.RegisterToast ->
            val resId: Int = when (toastMessageResId) {
                // Because this when is used as an expression over an enum, it must be exhaustive,
                // so adding a RegisterToast value will not compile until a string resource is
                // mapped here.
                RegisterViewModel.RegisterToast.DEFAULT_ERROR_MESSAGE -> {
                    R.string.serverError
                }
                RegisterViewModel.RegisterToast.INVALID_MEMBER -> {
                    R.string.invalid_my_music_member
                }
                RegisterViewModel.RegisterToast.ACCOUNT_DATA_ERROR -> {
                    R.string.account_info_error
                }
            }
            // The chosen resource is resolved to text and shown as a short toast.
            Toast.makeText(this, this.getString(resId), Toast.LENGTH_SHORT).show()
        }

        //observe toast message
        registerViewModel.toastMessage.observe(this) { message: String? ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }

        //觀察註冊頁面
        registerViewModel.page.observe(this) { page: RegisterViewModel.RegisterPage? ->
            when (page) {
                // The phone number entered during registration is passed to
                // RegisterAuthenticationFragment under the key REG_NUM.
                RegisterViewModel.RegisterPage.AUTHENTICATION -> {
                    val bundle = Bundle()
                    bundle.putString("REG_NUM", registerViewModel.regPhoneNumber)
                    FragmentUtil.startFragment(
                        supportFragmentManager,
                        RegisterAuthenticationFragment(),
                        R.id.containerLayout,
                        bundle,
                        true
                    )
                }
                RegisterViewModel.RegisterPage.REGISTER_SUCCESS -> {
                    L.p()
                    FragmentUtil.startFragment(
                        supportFragmentManager,
                        RegisterSuccessFragment(),
                        R.id.containerLayout,
                        null,
                        true
                    )
                }
                else -> {
                    // Null and any other RegisterPage values change nothing on screen.
                    L.d(
                        TAG,
                        "ignore this page"
                    )
                }
            }
        }

        // The login process starts only on a fresh launch. On recreation the retained view model
        // keeps its state and the fragment manager restores its own fragments, so calling it again
        // would repeat the login.
        if (savedInstanceState == null) {
            L.i(TAG, "savedInstanceState is null, do login")
            //登入流程
            loginViewModel.doLoginProcess()
        } else {
            L.i(TAG, "savedInstanceState not null")
        }
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
        // register event bus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check prevents a double registration, which EventBus rejects.
            // Registering here also delivers any sticky ApiLimitingEvent posted while the screen
            // was stopped.
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
        // Each resume records this class name under the key "last screen", so crash reports show
        // this screen.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
        // Paired with the registration in onStart, so events are received only between onStart and
        // onStop.
        EventBus.getDefault().unregister(this)
    }

    override fun onRestart() {
        L.i(TAG, "onRestart")
        super.onRestart()
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        L.i(TAG, "onNewIntent")
        super.onNewIntent(intent)
    }

    override fun onBackPressed() {
        L.p()
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        L.d(TAG, "backStackEntryCount = $backStackEntryCount")
        // With an empty back stack the whole screen fades out; otherwise FragmentUtil.finish is
        // asked to go back one step. For example, one stacked fragment means the first press goes
        // back and the second closes the screen.
        if (0 == backStackEntryCount) {
            finishAfterTransition()
        } else {
            FragmentUtil.finish(supportFragmentManager, true)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        L.i(TAG, "requestCode = $requestCode")
        when (requestCode) {
            REQ_CODE_WEB -> {
                // Only the web request code is handled, and nothing is done here with resultCode
                // or data.
                webListener?.onFinish()
            }
            else -> {
                L.d(TAG, "ignore")
            }
        }
    }

    /**
     * Sticky delivery means an event posted before this activity registered still arrives on the
     * main thread, where the dialogs can be shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onApiLimitingEvent(event: ApiLimitingEvent) {
        // Removing the sticky event keeps it from being delivered again after the next onStart,
        // which would show the dialog a second time.
        EventBus.getDefault().removeStickyEvent(event)

        //顯示受限訊息
        val loginAction = LoginHelp.getInstance().loginAction
        L.d(TAG, "login action = $loginAction")
        // loginAction 3 gets a dialog offering a trial login instead of the general limiting
        // dialog. For example, a value of 1 takes the else branch and passes event.isBeforeLanding
        // on.
        if (3 == loginAction) {
            DialogUtil.showAlertDialog(
                this,
                getString(R.string.do_trial_login_when_re_login_fail),
                false,
                { dialog: DialogInterface, which: Int ->
                    onTrialLoginConfirm(
                        this,
                        dialog,
                        which
                    )
                }
            )
        } else {
            val isBeforeLanding = event.isBeforeLanding
            L.i(
                TAG,
                "api = " + event.api + ", isBeforeLanding = " + isBeforeLanding
            )
            // The third argument is always true from this screen, and only isBeforeLanding depends
            // on the event.
            ApiLimitingHelper.showApiLimitingDialog(
                this,
                isBeforeLanding,
                true
            )
        }
    }

    /**
     * Each call creates a new CallbackManager and registers the view model's facebookCallback with
     * the LoginManager singleton, so the result is reported to the view model.
     */
    fun startFacebookLogin() {
        L.p()
        try {
            val callbackManager = CallbackManager.Factory.create()
            //將 callback 和 LoginManager.getInstance() 一起做使用
            LoginManager.getInstance().registerCallback(
                callbackManager,
                loginViewModel.facebookCallback
            )
            val loginManager = LoginManager.getInstance()
            // Logging out first clears any current Facebook session, so the login runs again with
            // the requested permissions.
            loginManager.logOut()
            // Asks only for the public_profile and email read permissions.
            loginManager.logInWithReadPermissions(
                this,
                callbackManager,
                listOf("public_profile", "email")
            )
        } catch (e: Exception) {
            // Any exception thrown while starting the login falls back to whichever login page
            // showLoginPageByNetworkType picks.
            L.e(e.message)
            loginViewModel.showLoginPageByNetworkType()
        }
    }

    /**
     * It is safe to call when nothing is showing. Clearing the field lets the next
     * showLoginProgress create a new dialog.
     */
    fun dismissLoginProgress() {
        L.p()
        if (null != progressDialog) {
            DialogUtil.dismissDialog(progressDialog!!)
            progressDialog = null
        }
    }

    /**
     * Does nothing while a dialog exists, so repeated loading signals never stack dialogs, and the
     * first caller's wording stays until dismissLoginProgress runs. For example, true then true
     * again leaves one auto-login dialog.
     */
    fun showLoginProgress(isAutoLogin: Boolean = false) {
        L.d(TAG, "show auto login dialog = $isAutoLogin")
        if (null == progressDialog) {
            progressDialog = if (isAutoLogin) {
                DialogUtil.showProgressDialog(
                    this,
                    false,
                    getString(R.string.autoLoginProgressMsg)
                )
            } else {
                DialogUtil.showWaitProgressDialog(this)
            }
        }
    }

    /**
     * Most pages pass true as the last startFragment argument. PASSWORD_LOGIN and PHONE_LOGIN pass
     * false, and the two device-limit pages pass the negation of LoginHelp's isLaunchLogin.
     */
    fun showLoginPage(page: LoginPage?) {
        L.p()
        when (page) {
            LoginPage.PASSWORD_LOGIN -> {
                //帳號密碼登入頁面
                L.i(TAG, "\u986f\u793a\u5e33\u865f\u5bc6\u78bc\u767b\u5165\u9801")
                FragmentUtil.startFragment(
                    supportFragmentManager,
                    PasswordLoginFragment(),
                    R.id.containerLayout,
                    null,
                    false
                )
            }
            LoginPage.PHONE_LOGIN -> {
                //門號驗證登入頁面
                L.i(TAG, "\u986f\u793a\u9580\u865f\u9a57\u8b49\u767b\u5165\u9801")
                L.d(
                    TAG,
                    "queryUserByIPResult = " + loginViewModel.queryUserByIPResult
                )
                // When queryUserByIPResult is null, the MSISDN entry is stored as null and
                // PhoneLoginFragment receives no number.
                val bundle = Bundle()
                bundle.putString(
                    "MSISDN",
                    loginViewModel.queryUserByIPResult?.msisdn
                )
                FragmentUtil.startFragment(
                    supportFragmentManager,
                    PhoneLoginFragment(),
                    R.id.containerLayout,
                    bundle,
                    false
                )
            }
            // The view model's current user is passed as a Parcelable under USER_BUNDLE_KEY. For
            // example, when isLaunchLogin is true, the last argument is false.
            LoginPage.DEVICE_OVER_LIMIT -> {
                val bundle = Bundle()
                bundle.putParcelable("USER_BUNDLE_KEY", loginViewModel.currentUser)
                FragmentUtil.startFragment(
                    supportFragmentManager,
                    DeviceOverLimitFragment(),
                    R.id.containerLayout,
                    bundle,
                    LoginHelp.getInstance().isLaunchLogin.not()
                )
            }
            LoginPage.DEVICE_OVER_DELETE_LIMIT -> {
                FragmentUtil.startFragment(
                    supportFragmentManager,
                    DeviceOverDeleteLimitFragment(),
                    R.id.containerLayout,
                    null,
                    LoginHelp.getInstance().isLaunchLogin.not()
                )
            }
            LoginPage.SWITCH_TO_MY_MUSIC -> {
                FragmentUtil.startFragment(
                    supportFragmentManager,
                    SwitchToMyMusicFragment(),
                    R.id.containerLayout,
                    null,
                    true
                )
            }
            LoginPage.PASSWORD_SENDING_NOTIFICATION -> {
                FragmentUtil.startFragment(
                    supportFragmentManager,
                    PasswordSendingNotificationFragment.newInstance(loginViewModel.forgotPwdEmail),
                    R.id.containerLayout,
                    null,
                    true
                )
            }
            LoginPage.VERIFY_SMS_CODE -> {
                FragmentUtil.startFragment(
                    supportFragmentManager,
                    VerifySmsCodeFragment(),
                    R.id.containerLayout,
                    null,
                    true
                )
            }
            LoginPage.TWM_AUTHENTICATION -> {
                FragmentUtil.startFragment(
                    supportFragmentManager,
                    TwmAuthenticationFragment(),
                    R.id.containerLayout,
                    null,
                    true
                )
            }
            LoginPage.MY_MUSIC_GET_NEW_PASSWORD -> {
                FragmentUtil.startFragment(
                    supportFragmentManager,
                    ResetPwdSuccessFragment(),
                    R.id.containerLayout,
                    null,
                    true
                )
            }
            LoginPage.BIND_ACCOUNT -> {
                //bind account
                val tmpAccount = loginViewModel.tmpAccount ?: ""
                // Account and password default to empty strings when null, but the email is passed
                // as it is, so BindAccountEmailFragment.newInstance must accept a null email.
                val tmpEmail = loginViewModel.tmpEmail
                val tmpPassword = loginViewModel.tmpPWD ?: ""

                FragmentUtil.startFragment(
                    supportFragmentManager,
                    BindAccountEmailFragment.newInstance(
                        tmpAccount,
                        tmpEmail,
                        tmpPassword,
                    ),
                    R.id.containerLayout,
                    null,
                    true
                )
            }
            else -> {
                L.d(TAG, "ignore this page")
            }
        }
    }

    /**
     * The message text for ALERT, FORGOT_PASSWORD, FORCE_CHANGE_PASSWORD_WEB and LOGIN_FAIL comes
     * from dialogMap[KEY_MSG], which the view model must fill before it emits the dialog.
     */
    fun showLoginDialog(loginDialog: LoginDialog?) {
        L.p()
        when (loginDialog) {
            // The button only dismisses the dialog and leaves the current page unchanged.
            LoginDialog.ALERT -> {
                DialogUtil.showAlertDialog(
                    this,
                    getString(R.string.mymusic_alert_dialog_title),
                    loginViewModel.dialogMap[LoginViewModel.KEY_MSG],
                    DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                        dismissAlertDialog(dialog, which)
                    }
                )
            }
            LoginDialog.SEND_PWD_TO_PHONE -> {
                DialogUtil.showAlertDialog(
                    this,
                    R.string.sent_password_to_phone,
                    R.string.recommend_change_password,
                    DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                        openPasswordLoginFromDialog(
                            this,
                            dialog,
                            which
                        )
                    }
                )
            }
            LoginDialog.DELETE_DEVICE_FAIL -> {
                //device info
                DialogUtil.showAlertDialog(
                    this,
                    R.string.device_info,
                    R.string.deleteFail,
                    DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                        onDeleteDeviceRetryClick(
                            this,
                            dialog,
                            which
                        )
                    }
                )
            }
            LoginDialog.OFFLINE_LOGIN_EXPIRED -> {
                //offline
                DialogUtil.showAlertDialog(
                    this,
                    R.string.offlineText,
                    R.string.drmExpired,
                    DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                        dismissOfflineExpiredDialog(
                            dialog,
                            which
                        )
                    }
                )
            }
            LoginDialog.NEVER_LOGIN -> {
                // This case shows a long snackbar on the fragment container instead of a dialog.
                longSnackbar(
                    binding.containerLayout,
                    getString(R.string.function_without_permission)
                )
            }
            LoginDialog.FORGOT_PASSWORD -> {
                //forgot password
                DialogUtil.showAlertDialog(
                    this,
                    R.string.app_name,
                    loginViewModel.dialogMap[LoginViewModel.KEY_MSG],
                    getString(R.string.confirm_continue),
                    DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                        openForgotPassword(
                            this,
                            dialog,
                            which
                        )
                    },
                    getString(R.string.cancel),
                    DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                        dismissForgotCancelDialog(
                            dialog,
                            which
                        )
                    }
                )
            }
            LoginDialog.FORCE_CHANGE_PASSWORD_WEB -> {
                //force reset password
                val dialogMap: HashMap<String, *> = loginViewModel.dialogMap
                // dialogMap is typed with a star projection, so the message is cast to String?
                // here. The same map goes to the confirm handler, which reads the uid from it only
                // when the button is pressed.
                DialogUtil.showAlertDialog(
                    this,
                    R.string.app_name,
                    dialogMap[LoginViewModel.KEY_MSG] as String?,
                    getString(R.string.confirm_continue),
                    DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                        openForceChangePassword(
                            dialogMap,
                            this,
                            dialog,
                            which
                        )
                    },
                    getString(R.string.cancel),
                    DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                        dismissCancelDialog(
                            dialog,
                            which
                        )
                    }
                )
            }
            // What happens after the button depends on loginAction in onFinishDialogClick: the
            // screen closes only for 2 or 4.
            LoginDialog.LOGIN_FAIL -> {
                //show error dialog
                DialogUtil.showAlertDialog(
                    this,
                    getString(R.string.loginFail),
                    loginViewModel.dialogMap[LoginViewModel.KEY_MSG],
                    DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                        onFinishDialogClick(
                            this,
                            dialog,
                            which
                        )
                    }
                )
            }
            LoginDialog.SYSTEM_ERROR -> {
                //show error dialog
                DialogUtil.showAlertDialog(
                    this,
                    R.string.app_name,
                    R.string.serverError,
                    DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                        onExitDialogClick(
                            this,
                            dialog,
                            which
                        )
                    }
                )
            }
            else -> {
                // Null and any other LoginDialog values show nothing.
                L.w("ignore this dialog")
            }
        }
    }
}
