/*
 * Runs the app's login flows from one AndroidViewModel: automatic login with saved credentials,
 * guest (trial) login, account and password, a phone number checked against a lookup by IP,
 * Facebook and given accounts, plus the forgotten-password and SMS-code screens. Public entry
 * points check the network and the input first. They may then run a weekly service check that can
 * detour through a switch-to-MyMusic step, and they make sure system config is loaded before
 * calling LoginUseCase with this object as the LoginCallback. onSuccess and onFail then route the
 * outcome into Setting, EventBus events, the post-login routine, or dialogs and pages. The UI sees
 * results only through the SingleLiveEvent fields. Flags set by earlier calls, such as isAppFlip,
 * fragmentDisplayed and bindAccountMode, change how later calls branch.
 */
package tw.net.galtedor.v10.login.presentation

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import tw.net.galtedor.cast.CastHelper
import tw.net.galtedor.cms.Cms
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.log.kpi.KpiLogManager
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.media.event.RestoreQueue
import tw.net.galtedor.media.event.StopMedia
import tw.net.galtedor.notification.domain.model.NotificationCenter
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.helper.OfflineModeHelper
import tw.net.galtedor.v10.helper.SwitchOfflineAction
import tw.net.galtedor.v10.limiting.ApiLimitingEvent
import tw.net.galtedor.v10.login.Algorithm
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.TinkAlgorithm
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.data.model.CheckTwmServiceResult
import tw.net.galtedor.v10.login.data.model.GetIdResult
import tw.net.galtedor.v10.login.define.PermissionDefine
import tw.net.galtedor.v10.login.define.User
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.login.domain.LoginUseCase
import tw.net.galtedor.v10.login.domain.RoutineUseCase
import tw.net.galtedor.v10.login.domain.model.FacebookInfo
import tw.net.galtedor.v10.login.domain.model.GivenAccount
import tw.net.galtedor.v10.login.domain.model.SwitchLoginData
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.`object`.QueryUserByIPResult
import tw.net.galtedor.v10.utils.ValidationUtils

/**
 * Implements LoginUseCase.LoginCallback, so the login requests started here (account, IP result,
 * trial, Facebook, given account) report back to onSuccess or onFail below; routineUseCase is
 * touched only from startPostLoginRoutine, after a login succeeds.
 */
class LoginViewModel(
    application: Application,
    internal val loginUseCase: LoginUseCase,
    private val routineUseCase: RoutineUseCase
) : AndroidViewModel(application), LoginUseCase.LoginCallback {

    companion object {
        /**
         * Also passed to KpiLogManager as the source tag of the login and query-by-IP logs written
         * in this class.
         */
        internal val TAG = LoginViewModel::class.java.simpleName

        /**
         * Keys into dialogMap. KEY_MSG carries the text of a dialog; KEY_UID is filled only for
         * the force-change-password dialog.
         */
        const val KEY_MSG = "KEY_MSG"
        const val KEY_UID = "KEY_UID"

        /**
         * Compared with CheckTwmServiceResult.result when the check returns no status; on a match
         * the result's desc is shown as the login error and no login request is sent.
         */
        const val MEMBER_CENTER_ACCOUNT_PWD_ERROR = "12"
    }

    /**
     * Application context, which lives as long as the process; used here for string lookups,
     * network checks, analytics and KPI logs.
     */
    @SuppressLint("StaticFieldLeak")
    internal val context: Context = application.applicationContext

    /**
     * Holds the saved credentials, login type, auto-login flag, timestamp and the migration flags
     * that routeLoginByAction, loginWithSavedCredentials, loginWithTwm and the migrate methods
     * read and write.
     */
    internal val userPreferences: UserPreferences = UserPreferences(application.applicationContext)

    // App Flip 流程旗標
    var isAppFlip: Boolean = false
        /**
         * Only loginForAppFlip sets it, to true, and nothing here resets it. While true, a
         * successful login only emits LOGIN_SUCCESS, failed IP lookups and API limiting fall back
         * to the password page or a login-fail dialog, and the phone login skips the service
         * check.
         */
        private set

    // Query User By IP 回傳結果
    var queryUserByIPResult: QueryUserByIPResult? = null

    // 需提示切換 MyMusic 服務時，暫存相關登入資訊
    var switchLoginData: SwitchLoginData? = null

    // 裝置數超過上限時，記錄 User 物件
    var currentUser: User? = null

    // Facebook Login 回傳結果路由 Callback
    var facebookCallback: FacebookCallback<LoginResult>? = null

    // app init 流程中的自動登入，顯示不同的文字敘述
    var showAutoLoginWording: Boolean = false

    // 登入頁面是否已顯示，未顯示時登入失敗會先顯示登入頁面
    var fragmentDisplayed: Boolean = false

    // 是否為綁定帳號模式，區分綁定帳號及取得新密碼頁面
    private var bindAccountMode: Boolean = false

    // 是否已執行 MyMusic Get Password 一次
    private var passwordRequested: Boolean = false

    /**
     * Set by getPasswordByAccountType and by handleAuthError for auth 11 and 12. It is read by
     * autoGetPasswordOnce and, as an empty string when null, by doTwmUserAuthentication.
     */
    var forgotPwdAccount: String? = null
    var forgotPwdEmail: String? = null

    // 紀錄從 Webservice 回傳的 Account, PWD 及 Email，在 My Music 忘記密碼流程會用上
    var tmpAccount: String? = null
    /**
     * All three are overwritten together, each possibly null, when resetPwdByVerifySmsCode
     * succeeds.
     */
    var tmpEmail: String? = null
    var tmpPWD: String? = null

    // 台灣大忘記密碼回傳的潛在用戶旗標
    var isPotential: Boolean = false

    /**
     * Read only in onLoginSuccess, where true adds one extra analytics event; nothing in this
     * class sets it.
     */
    var isManualLogin: Boolean = false

    /**
     * Cleared and refilled just before a LOGIN_FAIL, ALERT, FORGOT_PASSWORD or
     * FORCE_CHANGE_PASSWORD_WEB event, so the observer reads the text while it handles that event.
     * Other dialogs leave whatever the last fill put here.
     */
    val dialogMap = HashMap<String, String>()

    /**
     * Set true when a request starts and false on each failure branch and in some success
     * branches; the trial and account success paths outside app flip do not reset it here.
     */
    private val _loading = SingleLiveEvent<Boolean>()
    /**
     * Fired with call() and no value, after initFacebookCallback has filled facebookCallback, so
     * the UI can start Facebook login with that callback in place.
     */
    private val _facebookLogin = SingleLiveEvent<Any>()
    /**
     * Navigation requests: password, phone, device-limit, switch-service, authentication,
     * bind-account and new-password pages.
     */
    private val _page = SingleLiveEvent<LoginPage>()
    private val _dialog = SingleLiveEvent<LoginDialog>()
    /**
     * Emitted once per successful login, after the post-login routine, with the result of
     * needDataSync.
     */
    private val _dataSync = SingleLiveEvent<Boolean>()
    /**
     * Raised instead of a dialog when a login with loginAction 4 fails through an alert, an auth
     * error or the device-delete limit.
     */
    private val _switchMomoAccountFail = SingleLiveEvent<Boolean>()
    private val _toastMessage = SingleLiveEvent<String>()
    /**
     * Errors from the TWM forgotten-password request; a blank description becomes the server-error
     * text.
     */
    private val _forgotPasswordErrorMsg = SingleLiveEvent<String>()
    /**
     * Errors from doTwmUserAuthentication; a blank description becomes the server-error text.
     */
    private val _twmAuthenticationErrorMsg = SingleLiveEvent<String>()
    /**
     * Set to null when a code passes validation, which clears a shown error, and to a message
     * otherwise.
     */
    private val _verifySmsCodeErrorMsg = SingleLiveEvent<String>()

    /**
     * Carries the offline switch message from switchToOfflineMode; a null message becomes an empty
     * string.
     */
    val switchOfflineMessage = SingleLiveEvent<String>()
    /**
     * Receives CANCEL from cancelAppFlip and LOGIN_SUCCESS from onLoginSuccess while isAppFlip is
     * true.
     */
    val appFlipActionResult = SingleLiveEvent<AppFlipActionResult>()

    /**
     * Each getter returns the same private event object on every read, so every observer shares
     * one stream per event.
     */
    val isLoading: SingleLiveEvent<Boolean> get() = _loading
    val isFacebookLogin: SingleLiveEvent<Any> get() = _facebookLogin
    val page: SingleLiveEvent<LoginPage> get() = _page
    val dialog: SingleLiveEvent<LoginDialog> get() = _dialog
    val dataSync: LiveData<Boolean> get() = _dataSync
    val isSwitchMomoAccountFail: LiveData<Boolean> get() = _switchMomoAccountFail
    val toastMessage: SingleLiveEvent<String> get() = _toastMessage
    val forgotPasswordErrorMsg: SingleLiveEvent<String> get() = _forgotPasswordErrorMsg
    val twmAuthenticationErrorMsg: LiveData<String> get() = _twmAuthenticationErrorMsg
    val verifySmsCodeErrorMsg: LiveData<String> get() = _verifySmsCodeErrorMsg

    init {
        // Logging the hash code tells apart separate instances of this view model in the logs.
        L.i(TAG, "init hash code = " + hashCode())
    }

    /**
     * passwordRequested becomes true only once getPasswordByAccountType gets past its network and
     * blank checks. After that, later calls do nothing. If the network was down or the account
     * blank, the flag stays false and the next call tries again.
     */
    fun autoGetPasswordOnce() {
        L.p()

        if (!passwordRequested) {
            getPasswordByAccountType(forgotPwdAccount)
        }
    }

    /**
     * Only emits the result; isAppFlip stays true.
     */
    fun cancelAppFlip() {
        L.p()

        appFlipActionResult.value = AppFlipActionResult.CANCEL
    }

    /**
     * Returns false and posts one of two messages when the code fails ValidationUtils. Example:
     * null or "  " gives the can-not-be-empty text, while a non-blank code that fails gives the
     * invalid-format text. A valid code clears the message with null.
     */
    fun checkAuthenticationCodeFormat(code: String?): Boolean {
        L.d(TAG, "code = $code")

        var isFormatCorrect = true
        if (ValidationUtils.isValidSMSAuthentication(code)) {
            _verifySmsCodeErrorMsg.value = null
        } else {
            _verifySmsCodeErrorMsg.value =
                if (code == null || code.isBlank())
                    context.getString(R.string.sms_code_can_not_be_empty)
                else
                    context.getString(R.string.invalid_sms_code_format)
            isFormatCorrect = false
        }
        return isFormatCorrect
    }

    /**
     * The toast is a side effect. Callers just stop on false, so the user sees the network message
     * once per failed attempt.
     */
    fun checkNetworkAvailable(): Boolean {
        var isNetworkAvailable = true
        if (!NetworkUtil.isNetworkAvailable(context)) {
            _toastMessage.value = context.getString(R.string.networkNotAvailable)
            isNetworkAvailable = false
        }
        return isNetworkAvailable
    }

    /**
     * A successful delete logs the user in again with the same credentials.
     */
    fun deleteActiveDevice(deviceID: String, user: User) {
        // The callback object receives the user and this view model. The delete call itself uses
        // the username and secretCodeMD5 from that user.
        L.d(TAG, "device ID = $deviceID")

        loginUseCase.deleteActiveDevice(
            deviceID,
            user.username,
            user.secretCodeMD5,
            LoginViewModelDeleteActiveDeviceCallback(user, this)
        )
    }

    /**
     * The network check runs off the main thread. initFacebookCallback must finish before
     * _facebookLogin fires, because the UI needs facebookCallback already set when it starts the
     * Facebook flow.
     */
    fun doFacebookLogin(showAutoLogin: Boolean = false) {
        L.p()

        showAutoLoginWording = showAutoLogin

        _loading.value = true

        // Anko doAsync moves the work to a background thread, and uiThread hops back to the main
        // thread before LiveData values are set.
        doAsync {
            if (NetworkUtil.isNetworkAvailable(context)) {
                initFacebookCallback()
                uiThread {
                    _loading.value = false
                    _facebookLogin.call()
                }
            } else {
                L.w("network not available")
                uiThread {
                    _loading.value = false
                    showLoginError(context.getString(R.string.network_unavailable))
                }
            }
        }
    }

    /**
     * Migration has to run before routing, because routing may call loginWithSavedCredentials,
     * which reads the passwords that migrateTinkPasswords rewrites.
     */
    fun doLoginProcess() {
        L.p()

        migrateLegacyData()
        routeLoginByAction()
    }

    /**
     * Runs on viewModelScope, so the suspend calls getId and checkTwmService pause the coroutine
     * without blocking. Every exit clears loading itself or hands off to loginWithAccount,
     * handleTwmStatus or onFail.
     */
    fun doMyMusicLogin(account: String, pwd: String, showAutoLogin: Boolean = false) {
        L.p()

        viewModelScope.launch {
            showAutoLoginWording = showAutoLogin

            _loading.value = true

            if (!NetworkUtil.isNetworkAvailable(context)) {

                L.w("network not available")

                _loading.value = false
                showLoginError(context.getString(R.string.network_unavailable))
                return@launch
            }

            // An account containing "@" is treated as an email. It must pass the existing-account
            // email check and is then resolved by getId before any login.
            if (account.contains("@")) {
                if (ValidationUtils.isValidExistedAccountEmail(account)) {
                    val result: GetIdResult = loginUseCase.getId(account)

                    L.d(TAG, "get id result = $result")

                    if (result.isSuccess) {
                        val id: String
                        val loginType: Int
                        val memberType: String

                        // A successful getId with errorCode "0" means a MyMusic member logging in
                        // by the returned ID, or an empty ID when that is null. Any other code
                        // logs in as "twm" type 1 with the email itself as the ID. Example:
                        // errorCode "2" gives memberType "twm", loginType 1, id = account.
                        if ("0" == result.errorCode) {
                            memberType = "mymusic"
                            loginType = 0
                            id = result.id.orEmpty()
                        } else {
                            memberType = "twm"
                            loginType = 1
                            id = account
                        }

                        // Runs only when needTwmServiceCheck says a week has passed since the last
                        // ask, or nothing was ever asked.
                        if (needTwmServiceCheck()) {
                            val twmResult: CheckTwmServiceResult = loginUseCase.checkTwmService(
                                memberType, id, pwd
                            )

                            val status = twmResult.status
                            // A returned status lets handleTwmStatus choose between a
                            // switch-service prompt, an automatic switch or a plain login. The
                            // status msisdn, or an empty string, becomes the phone number, and
                            // useIpResult stays false.
                            if (status != null) {
                                handleTwmStatus(
                                    status.isMember, status.isSwitchable, status.isAlert, status.msisdn.orEmpty(),
                                    memberType, loginType, account, pwd, null, false
                                )
                            } else if (MEMBER_CENTER_ACCOUNT_PWD_ERROR == twmResult.result) {
                                _loading.value = false
                                showLoginError(twmResult.desc)
                            } else {
                                // When there is no status and no account-password error code, the
                                // check result is ignored and a normal login follows.
                                loginWithAccount(
                                    memberType, loginType, id, pwd, null, null, false
                                )
                            }
                        } else {
                            loginWithAccount(
                                memberType, loginType, id, pwd, null, null, false
                            )
                        }
                    } else {
                        // API limiting goes through onFail, so it gets the same ApiLimitingEvent
                        // or app-flip handling as a failed login.
                        if (result.isApiLimiting) {
                            onFail(LoginUseCase.LoginError.ApiLimitingError(result.url.orEmpty()))
                        } else {
                            _loading.value = false
                            // The getId error message is appended after a fixed prefix.
                            showLoginError("登入失敗，${result.errorMsg}")
                        }
                    }
                } else {
                    _loading.value = false
                    showLoginError(context.getString(R.string.invalid_email_format))
                }
            } else {
                // Without "@" the input is used directly as a MyMusic account with loginType 0,
                // with no getId lookup.
                L.d(TAG, "account not contains @")

                if (needTwmServiceCheck()) {
                    val twmResult: CheckTwmServiceResult = loginUseCase.checkTwmService(
                        "mymusic", account, pwd
                    )

                    val status = twmResult.status
                    if (status != null) {
                        handleTwmStatus(
                            status.isMember, status.isSwitchable, status.isAlert, status.msisdn.orEmpty(),
                            "mymusic", 0, account, pwd, null, false
                        )
                    } else if (MEMBER_CENTER_ACCOUNT_PWD_ERROR == twmResult.result) {
                        _loading.value = false
                        showLoginError(twmResult.desc)
                    } else {
                        loginWithAccount(
                            "mymusic", 0, account, pwd, null, null, false
                        )
                    }
                } else {
                    loginWithAccount(
                        "mymusic", 0, account, pwd, null, null, false
                    )
                }
            }
        }
    }

    /**
     * The guest-mode toast appears only on the SIT target and does not change the login itself.
     */
    fun doTrialLogin() {
        L.p()

        if (ApiURL.TARGET == ApiURL.STAGE.SIT) {
            val transMap = mapOf(
                "E10" to "E10 過期會員",
                "G10" to "G10 訪客無聽歌權限",
                "G20" to "G20 訪客30秒試聽",
                "G31" to "G31 訪客N首全曲(無聽歌權限)",
                "G32" to "G32 訪客N首全曲(30秒試聽)",
                "G41" to "G41 訪客免費天數(無聽歌權限)",
                "G42" to "G42 訪客免費天數(30秒試聽)"
            )

            val guestMode = PermissionDefine.guestMode
            // A guest mode that is not in the table gets the fallback label.
            val guestMsg = transMap[guestMode] ?: "不明的訪客"

            L.i("guest mode = $guestMsg")
            _toastMessage.value = guestMsg
        }

        // A guest login never shows the auto-login wording.
        showAutoLoginWording = false
        _loading.value = true

        // When system config is not ready, getSystemInfo runs first. Its onFail ends with the
        // system-error dialog, and trialLogin never runs.
        doAsync {
            if (NetworkUtil.isNetworkAvailable(context)) {
                if (isServiceConfigReady()) {
                    loginUseCase.trialLogin(this@LoginViewModel)
                } else {
                    loginUseCase.getSystemInfo(object : LoginUseCase.GetSystemInfoCallback {
                        override fun onFail() {
                            _loading.value = false
                            _dialog.value = LoginDialog.SYSTEM_ERROR
                        }

                        override fun onSuccess() {
                            loginUseCase.trialLogin(this@LoginViewModel)
                        }
                    })
                }
            } else {
                L.w("network not available")
                uiThread {
                    _loading.value = false
                    showLoginError(context.getString(R.string.network_unavailable))
                }
            }
        }
    }

    /**
     * Does nothing, apart from the toast from checkNetworkAvailable, when offline. On success it
     * shows the send-password-to-phone dialog.
     */
    fun doTwmUserAuthentication(id: String) {
        L.p()

        if (checkNetworkAvailable()) {
            _loading.value = true

            // forgotPwdAccount is null when no forgot-password flow has set it, and an empty
            // string is sent then.
            loginUseCase.authenticateTwmUser(
                id,
                forgotPwdAccount ?: "",
                object : LoginUseCase.AuthenticateTwmUserCallback {
                    override fun onFail(desc: String?) {
                        _twmAuthenticationErrorMsg.value =
                            if (desc == null || desc.isBlank())
                                context.getString(R.string.serverError)
                            else
                                desc
                        _loading.value = false
                    }

                    override fun onSuccess() {
                        _dialog.value = LoginDialog.SEND_PWD_TO_PHONE
                        _loading.value = false
                    }
                })
        }
    }

    /**
     * When no login page is displayed yet, showLoginPageByNetworkType runs first. On a mobile
     * IxviNix network that starts an IP lookup rather than showing the password page. A null or
     * empty message becomes the generic login-fail text.
     */
    fun showLoginError(errorMsg: String?) {
        L.d(TAG, "fragmentDisplayed = $fragmentDisplayed")

        if (!fragmentDisplayed) {
            showLoginPageByNetworkType()
        }

        val msg =
            if (errorMsg.isNullOrEmpty())
                context.getString(R.string.loginFail)
            else
                errorMsg

        dialogMap.clear()
        dialogMap[KEY_MSG] = msg
        _dialog.value = LoginDialog.LOGIN_FAIL
    }

    /**
     * Maps a failed user's auth code to UI. Example: auth 9 with leftTimes 0 and loginAction 1
     * opens DEVICE_OVER_DELETE_LIMIT, and leftTimes 2 opens DEVICE_OVER_LIMIT. Codes 10, 11 and 12
     * open the force-change or forgot-password dialogs, and anything else shows the login-fail
     * dialog.
     */
    fun handleAuthError(user: User, errorMsg: String?) {
        val loginAction = LoginHelp.getInstance().loginAction

        L.d(
            TAG,
            "LoginAction = $loginAction, user.auth = ${user.auth}"
        )

        // currentUser keeps the user for the device-limit pages, which need its credentials to
        // delete a device and log in again.
        if (9 == user.auth) {
            currentUser = user

            if (0 == user.leftTimes) {
                if (4 == loginAction) {
                    _switchMomoAccountFail.value = true
                } else {
                    _page.value = LoginPage.DEVICE_OVER_DELETE_LIMIT
                }
            } else {
                _page.value = LoginPage.DEVICE_OVER_LIMIT
            }
        } else if (4 == loginAction) {
            _switchMomoAccountFail.value = true
        } else {
            L.d(TAG, "fragmentDisplayed = $fragmentDisplayed")

            if (!fragmentDisplayed) {
                showLoginPageByNetworkType()
            }

            when (user.auth) {
                // Uses errorMsg as given, even when empty, and falls back only when it is null.
                // The uid is passed for the web change-password page.
                10 -> {
                    val msg = errorMsg
                        ?: context.getString(R.string.change_password_by_account_lock)

                    dialogMap.clear()
                    dialogMap[KEY_MSG] = msg
                    dialogMap[KEY_UID] = user.uid
                    _dialog.value = LoginDialog.FORCE_CHANGE_PASSWORD_WEB
                }

                // A non-null expiry other than "0" is read as seconds since the epoch, multiplied
                // by 1000 and printed as yyyy-MM-dd in the default locale. Example: "86400"
                // becomes 86,400,000 ms, one day past the epoch. In that case the default message
                // is not used.
                11 -> {
                    var msg = errorMsg

                    if (user.expiry != null && "0" != user.expiry) {
                        msg += "\n會員到期日：${SimpleDateFormat(
                            "yyyy-MM-dd",
                            Locale.getDefault()
                        ).format(
                            Timestamp(user.expiry.toLong() * 1000)
                        )}"
                    } else {
                        if (msg.isNullOrEmpty()) {
                            msg = context.getString(R.string.need_to_re_acquire_password)
                        }
                    }

                    // bindAccountMode true makes a later successful SMS check open BIND_ACCOUNT
                    // instead of the new-password page.
                    bindAccountMode = true
                    forgotPwdAccount = user.username

                    dialogMap.clear()
                    dialogMap[KEY_MSG] = msg!!
                    _dialog.value = LoginDialog.FORGOT_PASSWORD
                }

                12 -> {
                    val msg = errorMsg.takeIf { !it.isNullOrEmpty() }
                        ?: context.getString(R.string.need_to_re_acquire_password)

                    // The account for the forgot-password flow comes from loginInfo here, not the
                    // username as in auth 11, and may be null.
                    bindAccountMode = false
                    forgotPwdAccount = user.loginInfo?.account

                    dialogMap.clear()
                    dialogMap[KEY_MSG] = msg
                    _dialog.value = LoginDialog.FORGOT_PASSWORD
                }

                else -> {
                    // An empty or null errorMsg falls back to the generic login-fail text.
                    val msg = errorMsg.takeIf { !it.isNullOrEmpty() }
                        ?: context.getString(R.string.loginFail)

                    dialogMap.clear()
                    dialogMap[KEY_MSG] = msg
                    _dialog.value = LoginDialog.LOGIN_FAIL
                }
            }
        }
    }

    /**
     * Picks one of four requests: IP-result or account-password login, each either sent at once or
     * after getSystemInfo when config is not ready. On the IP-result path, account and pwd fill
     * the two credential slots of loginWithIpResult, and memberType, loginType and timestamp are
     * ignored.
     */
    fun loginWithAccount(
        memberType: String,
        loginType: Int,
        account: String,
        pwd: String,
        phoneNumber: String?,
        timestamp: String?,
        useIpResult: Boolean
    ) {
        L.p()

        _loading.value = true

        // useIpResult comes from loginByQueryIpResultAndPhoneNumber through handleTwmStatus, or
        // from replayed SwitchLoginData.
        if (useIpResult) {
            if (isServiceConfigReady()) {
                loginUseCase.loginWithIpResult(
                    phoneNumber.orEmpty(),
                    account, pwd,
                    null,
                    this
                )
            } else {
                // If system info fails, loading stops, the system-error dialog shows and no login
                // is attempted.
                loginUseCase.getSystemInfo(object : LoginUseCase.GetSystemInfoCallback {
                    override fun onFail() {
                        _loading.value = false
                        _dialog.value = LoginDialog.SYSTEM_ERROR
                    }

                    override fun onSuccess() {
                        loginUseCase.loginWithIpResult(
                            phoneNumber.orEmpty(),
                            account, pwd,
                            null,
                            this@LoginViewModel
                        )
                    }
                })
            }
        } else {
            if (isServiceConfigReady()) {
                loginUseCase.loginWithAccountPwd(
                    memberType,
                    loginType,
                    account, pwd,
                    timestamp,
                    this
                )
            } else {
                loginUseCase.getSystemInfo(object : LoginUseCase.GetSystemInfoCallback {
                    override fun onFail() {
                        _loading.value = false
                        _dialog.value = LoginDialog.SYSTEM_ERROR
                    }

                    override fun onSuccess() {
                        loginUseCase.loginWithAccountPwd(
                            memberType,
                            loginType,
                            account, pwd,
                            timestamp,
                            this@LoginViewModel
                        )
                    }
                })
            }
        }
    }

    /**
     * When resending the SMS code, the code page is already open: errors show as a toast and no
     * page opens.
     */
    fun getMyMusicPassword(account: String, resendSmsCode: Boolean = false) {
        // The callback object gets resendSmsCode and this view model and decides how the result
        // appears.
        L.d(TAG, "resend sms code = $resendSmsCode")

        _loading.value = true

        loginUseCase.forgetPassword(
            account,
            LoginViewModelForgetPasswordCallback(resendSmsCode, this)
        )
    }

    /**
     * Routes by account shape. A valid phone number uses the TWM forgotten-password request. An
     * email is resolved with getId, and only errorCode "0" continues to getMyMusicPassword. Any
     * other non-blank input goes straight to getMyMusicPassword as a MyMusic account.
     */
    fun getPasswordByAccountType(account: String?) {
        L.d(TAG, "account = $account")

        if (checkNetworkAvailable()) {
            if (account != null && !account.isBlank()) {
                forgotPwdAccount = account

                // Set before any request is sent, so a later failure still counts as the one
                // automatic attempt for autoGetPasswordOnce.
                passwordRequested = true

                if (ValidationUtils.isValidPhoneNumber(account)) {
                    sendTwmForgetPassword(account)
                } else if (account.contains("@")) {
                    if (ValidationUtils.isValidExistedAccountEmail(account)) {
                        _loading.value = true

                        loginUseCase.getId(account, object : LoginUseCase.GetIdCallback {
                            override fun onFail(isApiLimiting: Boolean, url: String) {
                                _loading.value = false

                                if (isApiLimiting) {
                                    // True until onLoginSuccess marks the app initialized, so the
                                    // limiting screen can tell a block before landing from one
                                    // after.
                                    val isBeforeLanding = !SystemConfig.getInstance().isAppInit
                                    L.d(
                                        TAG,
                                        "api is limiting ->  isBeforeLanding = $isBeforeLanding"
                                    )

                                    EventBus.getDefault()
                                        .postSticky(ApiLimitingEvent(url, isBeforeLanding))
                                } else {
                                    _toastMessage.value = context.getString(R.string.serverError)
                                }
                            }

                            override fun onSuccess(errorCode: String) {
                                _loading.value = false

                                // Codes "1" and "4" share the invalid-member text, "3" shows
                                // account-info error, and any other code, such as "2", shows the
                                // server error.
                                when (errorCode) {
                                    "0" -> {
                                        getMyMusicPassword(account)
                                    }

                                    "1" -> {
                                        _toastMessage.value =
                                            context.getString(R.string.invalid_my_music_member)
                                    }

                                    "3" -> {
                                        _toastMessage.value =
                                            context.getString(R.string.account_info_error)
                                    }

                                    "4" -> {
                                        _toastMessage.value =
                                            context.getString(R.string.invalid_my_music_member)
                                    }

                                    else -> {
                                        _toastMessage.value = context.getString(R.string.serverError)
                                    }
                                }
                            }
                        })
                    } else {
                        _toastMessage.value = context.getString(R.string.invalid_email_format)
                    }
                } else {
                    getMyMusicPassword(account)
                }
            } else {
                _toastMessage.value = context.getString(R.string.account_or_email_is_empty)
            }
        }
    }

    /**
     * The routine steps run one after another. An exception from any step skips the remaining
     * steps, but the catch still lets dataSync fire afterwards.
     */
    fun startPostLoginRoutine(user: User) {
        L.p()

        viewModelScope.launch {
            try {
                routineUseCase.registerFcmToken(
                    LoginHelp.getInstance().isLaunchLogin,
                    user.username
                )

                routineUseCase.uploadRequestLog()

                routineUseCase.checkSongAuth()
                routineUseCase.resumeDownloadMusicFile(user)

                routineUseCase.checkPodcastAuth(user.userID)
                routineUseCase.resumeDownloadPodcastFile(user)

                routineUseCase.getAndUploadAdvertisingID(user.userID)
            } catch (e: Exception) {
                L.e(e)
            }

            _dataSync.value = needDataSync(user)
        }
    }

    /**
     * Each step is guarded by its own preference flag, so after the first full run these calls
     * only log.
     */
    fun migrateLegacyData() {
        L.p()

        migrateTinkPasswords()
        migrateTwmAccount()
    }

    /**
     * Saving the user and its permissions comes first, because the Setting fields below read
     * PermissionDefine, UserManager.isGuest and the audio quality.
     */
    fun onLoginSuccess(user: User, isFirstLogin: Boolean) {
        L.p()

        UserManager.save(user)
        UserManager.initUserPermission(user)
        User.log(user)

        user.isLogin = true

        FATracker.setUserProperty(context)
        FATracker.logEvent(context, "login")

        if (isManualLogin) {
            FATracker.logEvent(context, "手動登入")
        }

        if (isFirstLogin) {
            // sign_up source by login type: 0 GARLAVIO, 1 and 4 TWM, 2 FACEBOOK. Other types log no
            // sign_up event.
            val lastSignup = when (user.loginType) {
                0 -> {
                    "GARLAVIO"
                }

                1 -> {
                    "TWM"
                }

                2 -> {
                    "FACEBOOK"
                }

                4 -> {
                    "TWM"
                }

                else -> {
                    ""
                }
            }

            // An empty source, for any login type other than 0, 1, 2 and 4, logs no sign_up event.
            if (lastSignup.isNotEmpty()) {
                val params = Bundle()
                params.putString("sign_up_source", lastSignup)

                FATracker.logEvent(context, "sign_up", params)
            }
        }

        // App flip skips Setting, the EventBus events and the post-login routine; the caller only
        // learns of the success.
        if (isAppFlip) {
            _loading.value = false
            appFlipActionResult.value = AppFlipActionResult.LOGIN_SUCCESS
        } else {
            // Every Setting field is written before initialized is set true and before
            // RestoreQueue is posted.
            Setting.isOnline = true
            Setting.userId = user.userID
            Setting.userName = user.username
            Setting.accountStatus = user.accountStatus
            Setting.orderProductId = user.orderProdId
            Setting.useMusicOfflineData = PermissionDefine.getPermissions().isLocalFileListen
            Setting.usePodcastOfflineData = !UserManager.isGuest()
            Setting.audioQuality = UserManager.getAudioQuality()
            Setting.podcastPlaybackSpeed = GarlavioPreferences.getInstance().playbackSpeed
            Setting.initialized = true

            EventBus.getDefault().postSticky(RestoreQueue())

            // Once this is true, later ApiLimitingEvents are built with isBeforeLanding false.
            SystemConfig.getInstance().setAppInit(true)

            // A login started at app launch posts no UserLoginEvent and leaves the notification
            // reload flag as it was.
            if (!LoginHelp.getInstance().isLaunchLogin) {
                EventBus.getDefault().postSticky(Event.UserLoginEvent())
                NotificationCenter.reload = true
            }

            // Action 4 gets the switch-success toast, and action 3 posts nothing. Every other
            // action, including 5, posts the sticky CheckMomoGivenInfoEvent.
            val loginAction = LoginHelp.getInstance().loginAction
            when (loginAction) {
                4 -> {
                    L.i(TAG, "switch momo given account success")

                    _toastMessage.value =
                        context.getString(R.string.switch_account_success)
                }

                else -> {
                    if (3 != loginAction) {
                        EventBus.getDefault().postSticky(Event.CheckMomoGivenInfoEvent())
                    }
                }
            }

            // Login type 3 replaces any toast set just above with the trialTips text.
            if (3 == user.loginType) {
                _toastMessage.value = context.getString(R.string.trialTips)
            }

            startPostLoginRoutine(user)
        }
    }

    /**
     * loginType 1 logs in as "twm" without a timestamp. Any other type, as passed by
     * loginWithSavedCredentials, logs in as "mymusic" with the saved timestamp. The service check
     * then works the same way as in doMyMusicLogin.
     */
    fun loginWithTwm(loginType: Int, account: String, pwd: String, showAutoLogin: Boolean = false) {
        L.p()

        viewModelScope.launch {
            showAutoLoginWording = showAutoLogin

            _loading.value = true

            if (!NetworkUtil.isNetworkAvailable(context)) {

                L.w("network not available")

                _loading.value = false
                showLoginError(context.getString(R.string.network_unavailable))
                return@launch
            }

            val memberType: String
            var timestamp: String? = null

            if (1 == loginType) {
                memberType = "twm"
            } else {
                memberType = "mymusic"

                timestamp = userPreferences.timeStamp
            }

            if (needTwmServiceCheck()) {
                val twmResult: CheckTwmServiceResult = loginUseCase.checkTwmService(
                    memberType, account, pwd
                )

                val status = twmResult.status
                if (status != null) {
                    handleTwmStatus(
                        status.isMember, status.isSwitchable, status.isAlert, status.msisdn.orEmpty(),
                        memberType, loginType, account, pwd, timestamp, false
                    )
                } else if (MEMBER_CENTER_ACCOUNT_PWD_ERROR == twmResult.result) {
                    _loading.value = false
                    showLoginError(twmResult.desc)
                } else {
                    loginWithAccount(
                        memberType,
                        loginType,
                        account,
                        pwd,
                        null,
                        timestamp,
                        false
                    )
                }
            } else {
                loginWithAccount(
                    memberType,
                    loginType,
                    account,
                    pwd,
                    null,
                    timestamp,
                    false
                )
            }
        }
    }

    /**
     * An empty account or password shows the ALERT dialog and sends nothing. A valid phone number
     * goes to loginWithTwm as type 1, and anything else, email or ID, goes to doMyMusicLogin.
     */
    fun loginByAccountAndPwd(account: String, pwd: String) {
        L.p()

        if (account.isEmpty() || pwd.isEmpty()) {
            dialogMap.clear()
            val msg = context.getString(R.string.account_or_password_null)
            dialogMap[KEY_MSG] = msg
            _dialog.value = LoginDialog.ALERT
            return
        }

        if (ValidationUtils.isValidPhoneNumber(account)) {
            loginWithTwm(1, account, pwd, false)
        } else {
            doMyMusicLogin(account, pwd, false)
        }
    }

    /**
     * Logs in only when the entered number equals the msisdn from the last queryUserByIp.
     * Otherwise it writes a KPI log and shows a verify-failed toast. An invalid number is rejected
     * before any comparison.
     */
    fun loginByQueryIpResultAndPhoneNumber(phoneNumber: String) {
        L.p()

        if (!ValidationUtils.isValidPhoneNumber(phoneNumber)) {
            _toastMessage.value = context.getString(R.string.invalid_phone_number)
            return
        }

        // 僅電話號碼與 QueryUserByIP 回傳的號碼相同時，才進行登入
        if (null != queryUserByIPResult && null != queryUserByIPResult!!.msisdn && queryUserByIPResult!!.msisdn == phoneNumber) {
            // The lookup's uid and subid serve as account and password for the IP-result login;
            // missing values become empty strings.
            val uid = queryUserByIPResult?.uid.orEmpty()
            val subid = queryUserByIPResult?.subid.orEmpty()

            // The query flags are the string "1" for true, so null or any other value counts as
            // false. loginType 4 and useIpResult true make a later login take the IP-result path.
            if (needTwmServiceCheck() && !isAppFlip) {
                handleTwmStatus(
                    "1" == queryUserByIPResult?.isMember,
                    "1" == queryUserByIPResult?.changeSrv,
                    "1" == queryUserByIPResult?.isAlert,
                    phoneNumber,
                    "twm",
                    4,
                    uid,
                    subid,
                    null,
                    true
                )
            } else {
                if (isServiceConfigReady()) {
                    loginUseCase.loginWithIpResult(
                        phoneNumber,
                        uid, subid,
                        null,
                        this
                    )
                } else {
                    loginUseCase.getSystemInfo(object : LoginUseCase.GetSystemInfoCallback {
                        override fun onFail() {
                            _loading.value = false
                            _dialog.value = LoginDialog.SYSTEM_ERROR
                        }

                        override fun onSuccess() {
                            loginUseCase.loginWithIpResult(
                                phoneNumber,
                                uid, subid,
                                null,
                                this@LoginViewModel
                            )
                        }
                    })
                }
            }
        } else {
            // Both parts are printed as "null" when absent. Example: subid "A" and msisdn "B" log
            // as "A,B".
            val account =
                "${queryUserByIPResult?.subid},${queryUserByIPResult?.msisdn}"

            KpiLogManager.getInstance().saveQueryByIPAndCheckMsisdnLog(
                context, account,
                phoneNumber,
                queryUserByIPResult?.httpCode,
                queryUserByIPResult?.result,
                queryUserByIPResult?.description,
                TAG
            )

            _toastMessage.value = context.getString(R.string.phone_number_verify_failed)
        }
    }

    /**
     * Marks all three migrations as done without running them, so a later migrateLegacyData leaves
     * stored passwords untouched.
     */
    fun loginForAppFlip() {
        L.p()

        isAppFlip = true

        userPreferences.setTinkMigration(true)
        userPreferences.setTinkInternalMigration(true)
        userPreferences.setTwmAccountEncryptMigration(true)

        showLoginPageByNetworkType()
    }

    /**
     * Replays the stored login exactly as prepared, without the changeToMyMusic call that
     * switchToMyMusicService makes first.
     */
    fun loginWithSameContract(data: SwitchLoginData) {
        L.p()

        loginWithAccount(
            data.memberType,
            data.loginType,
            data.account,
            data.pwd,
            data.phoneNumber,
            data.timestamp,
            data.useIpResult
        )
    }

    /**
     * Same config-ready guard as the other logins; facebookInfo comes from the Graph response
     * callback.
     */
    fun loginWithFacebook(facebookInfo: FacebookInfo) {
        L.p()

        _loading.value = true

        if (isServiceConfigReady()) {
            loginUseCase.facebookLogin(
                facebookInfo,
                this
            )
        } else {
            loginUseCase.getSystemInfo(object : LoginUseCase.GetSystemInfoCallback {
                override fun onFail() {
                    _loading.value = false
                    _dialog.value = LoginDialog.SYSTEM_ERROR
                }

                override fun onSuccess() {
                    loginUseCase.facebookLogin(
                        facebookInfo,
                        this@LoginViewModel
                    )
                }
            })
        }
    }

    /**
     * A CBG result opens the TWM authentication page and keeps isPotential for it. Otherwise the
     * password goes to the phone and the send-password dialog shows.
     */
    fun sendTwmForgetPassword(account: String) {
        L.p()

        _loading.value = true

        loginUseCase.twmForgetPwd(
            account,
            object : LoginUseCase.TwmForgetPwdCallback {
                override fun onFail(desc: String?) {
                    _forgotPasswordErrorMsg.value =
                        if (desc == null || desc.isBlank())
                            context.getString(R.string.serverError)
                        else
                            desc

                    _loading.value = false
                }

                override fun onSuccess(isCBG: Boolean, isPotential: Boolean) {
                    if (isCBG) {
                        _page.value = LoginPage.TWM_AUTHENTICATION
                        this@LoginViewModel.isPotential = isPotential
                        _loading.value = false
                    } else {
                        _dialog.value = LoginDialog.SEND_PWD_TO_PHONE
                        _loading.value = false
                    }
                }
            })
    }

    /**
     * Both conditions must hold. Example: properties fetched but 0 CMS gateways returns false, so
     * callers fetch system info before logging in.
     */
    fun isServiceConfigReady(): Boolean {
        L.p()

        val hasGetProperties = SystemConfig.getInstance().isGetProperties
        val cmsGatewayCount = Cms.gateways.size

        L.d(
            TAG,
            "hasGetProperties = $hasGetProperties, CMS Gateway size = $cmsGatewayCount"
        )

        return hasGetProperties && cmsGatewayCount > 0
    }

    /**
     * Clears loading first, then maps the error type. Alert errors become a dialog or the
     * switch-fail flag, user errors go to handleAuthError, and API limiting becomes an EventBus
     * event.
     */
    override fun onFail(error: LoginUseCase.LoginError) {
        L.d(TAG, "error = ${error::class.java.simpleName}")

        _loading.value = false

        when (error) {
            is LoginUseCase.LoginError.AlertError -> {
                if (4 == LoginHelp.getInstance().loginAction) {
                    L.i(TAG, "switch momo given account fail")

                    _switchMomoAccountFail.value = true
                } else {
                    showLoginError(error.message)
                }
            }

            is LoginUseCase.LoginError.UserError -> {
                // The KPI login log is written only when the error reports an available network.
                if (error.networkAvailable) {
                    L.d(TAG, "send login fail log")

                    KpiLogManager.getInstance().saveLoginLog(
                        context,
                        error.user,
                        error.isTimeout,
                        error.statusCode,
                        error.errorMsg,
                        TAG
                    )
                }

                handleAuthError(error.user, error.errorMsg)
            }

            is LoginUseCase.LoginError.ApiLimitingError -> {
                // During app flip a limited API shows a login-fail dialog instead of posting
                // ApiLimitingEvent.
                if (isAppFlip) {
                    showLoginError(context.getString(R.string.loginFail))
                } else {
                    // For action 4 the toast comes in addition to the limiting event, not instead
                    // of it.
                    if (4 == LoginHelp.getInstance().loginAction) {
                        L.i(TAG, "switch momo given account fail")

                        _toastMessage.value =
                            context.getString(R.string.switch_momo_given_account_fail_msg)
                    }

                    val isBeforeLanding = !SystemConfig.getInstance().isAppInit
                    L.d(TAG, "api is limiting ->  isBeforeLanding = $isBeforeLanding")

                    EventBus.getDefault()
                        .postSticky(ApiLimitingEvent(error.api, isBeforeLanding))
                }
            }
        }
    }

    override fun onSuccess(user: User, isFirstLogin: Boolean) {
        L.i(TAG, "user id = ${user.userID} , user name = ${user.username}")

        // Media is stopped before the new user's settings and queue restore are applied.
        EventBus.getDefault().post(StopMedia())

        onLoginSuccess(user, isFirstLogin)
    }

    /**
     * Replaces any earlier callback on each call. On success a Graph "me" request asks for the
     * listed fields, and the response goes to LoginViewModelFacebookResponseCallback. Cancel or
     * error brings the login page back.
     */
    fun initFacebookCallback() {
        L.p()

        facebookCallback = object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                L.p()

                val request = GraphRequest.newMeRequest(
                    loginResult.accessToken,
                    LoginViewModelFacebookResponseCallback(loginResult, this@LoginViewModel)
                )

                val parameters = Bundle()
                parameters.putString("fields", "id,name,email,gender,birthday")
                request.parameters = parameters
                request.executeAsync()
            }

            override fun onCancel() {
                L.p()

                showLoginPageByNetworkType()
            }

            override fun onError(error: FacebookException) {
                L.p()

                // The Facebook exception message is appended after a colon only when it is not
                // blank.
                _toastMessage.value =
                    if (error.message.isNullOrBlank()) {
                        context.getString(R.string.facebook_login_error)
                    } else {
                        context.getString(R.string.facebook_login_error) + ": " + error.message
                    }

                showLoginPageByNetworkType()
            }
        }
    }

    /**
     * Example: askTime 0 returns true. With askTime = now − 3 days, askTime + 604,800,000 ms is
     * still later than now, so it returns false. This method only reads askTime; it never writes
     * it.
     */
    fun needTwmServiceCheck(): Boolean {
        val currentTime = System.currentTimeMillis()
        val askTime = GarlavioPreferences.getInstance().askTime

        // 未詢問過，或距上次詢問已超過一星期
        val needToCheckTwmService =
            (0L == askTime || askTime + 604800000L < currentTime)

        L.i(
            TAG,
            "askTime = $askTime, currentTime = $currentTime, need to check twm service = $needToCheckTwmService"
        )

        return needToCheckTwmService
    }

    /**
     * loginAction picks the flow, using the labels logged below: 1 LOGIN, 2 LOGOUT, 3 RE_LOGIN, 4
     * and 5 given account. Any other value does nothing.
     */
    fun routeLoginByAction() {
        val loginHelp = LoginHelp.getInstance()
        val loginAction = loginHelp.loginAction
        val isLaunchLogin = loginHelp.isLaunchLogin

        L.i(
            TAG,
            "LoginAction = $loginAction, isLaunchLogin = $isLaunchLogin"
        )

        when (loginAction) {
            1 -> {
                L.d(TAG, "LOGIN")

                // At launch with saved credentials and auto login on, the saved login runs. With
                // auto login but no credentials on mobile data, an IxviNix network gets an IP
                // lookup that falls back to guest login, and other mobile networks get the
                // password page. Every other case logs in as a guest.
                if (isLaunchLogin) {
                    val autoLogin = userPreferences.autoLogin
                    val existLoginInfo = userPreferences.existLoginInfo()

                    L.i(
                        TAG,
                        "auto login setting = $autoLogin, is exist login info = $existLoginInfo"
                    )

                    if (autoLogin && existLoginInfo) {
                        L.i(TAG, "設定自動登入 && 有帳號")

                        loginWithSavedCredentials()
                    } else {
                        var needToGuestLogin = true

                        if (autoLogin && NetworkUtil.isMobile(context)) {
                            needToGuestLogin = false

                            if (NetworkUtil.isIxviNix(context)) {
                                L.i(TAG, "設定自動登入 && 無帳號 && 台哥大行動網路")

                                queryUserByIp(true)
                            } else {
                                L.i(TAG, "設定自動登入 && 無帳號 && 行動網路")

                                _page.value = LoginPage.PASSWORD_LOGIN
                            }
                        }

                        if (needToGuestLogin) {
                            L.i(TAG, "訪客登入")

                            // Here the cast session ends only if one is connected; the other
                            // actions end it without checking.
                            if (CastHelper.isConnected()) {
                                CastHelper.endCurrentSession(false)
                            }

                            doTrialLogin()
                        }
                    }
                } else {
                    showLoginPageByNetworkType()
                }
            }

            2 -> {
                L.d(TAG, "LOGOUT")

                CastHelper.endCurrentSession(false)

                doTrialLogin()
            }

            3 -> {
                L.d(TAG, "RE_LOGIN")

                CastHelper.endCurrentSession(false)

                loginWithSavedCredentials()
            }

            4, 5 -> {
                L.d(TAG, "GIVEN_ACCOUNT_LOGIN")

                CastHelper.endCurrentSession(false)

                // Both 4 and 5 log in with whatever given account LoginHelp holds.
                val givenAccount = loginHelp.givenAccount
                loginWithGivenAccount(givenAccount)
            }
        }
    }

    fun resetPwdByVerifySmsCode(code: String) {
        // The format check runs first and short-circuits, so a bad code never triggers the network
        // toast or a request.
        if (checkAuthenticationCodeFormat(code) && checkNetworkAvailable()) {
            _loading.value = true

            loginUseCase.checkTokenGetPassword(
                code,
                object : LoginUseCase.CheckTokenGetPasswordCallback {
                    override fun onFail(desc: String?) {
                        _toastMessage.value =
                            if (desc == null || desc.isBlank())
                                context.getString(R.string.serverError)
                            else
                                desc

                        _loading.value = false
                    }

                    override fun onSuccess(account: String?, pwd: String?, email: String?) {
                        tmpAccount = account
                        tmpPWD = pwd
                        tmpEmail = email

                        // bindAccountMode was set by handleAuthError: true for auth 11, false for
                        // auth 12, and false by default.
                        if (bindAccountMode) {
                            _page.value = LoginPage.BIND_ACCOUNT
                        } else {
                            _page.value = LoginPage.MY_MUSIC_GET_NEW_PASSWORD
                        }

                        _loading.value = false
                    }
                })
        }
    }

    fun loginWithGivenAccount(account: GivenAccount) {
        L.p()

        // Loading stays on until onSuccess or onFail; no config-ready check is made first.
        _loading.value = true

        loginUseCase.loginWithGivenAccount(
            account.userName,
            account.pwd,
            this
        )
    }

    /**
     * The IP lookup here has no guest fallback. It shows PHONE_LOGIN on success and PASSWORD_LOGIN
     * on a failure that is not limiting.
     */
    fun showLoginPageByNetworkType() {
        L.p()

        if (NetworkUtil.isMobile(context) && NetworkUtil.isIxviNix(context)) {
            L.d(TAG, "is IxviNix")

            queryUserByIp(false)
        } else {
            L.d(TAG, "not IxviNix")

            _page.value = LoginPage.PASSWORD_LOGIN
        }
    }

    /**
     * The login goes ahead whatever the switch result is. A non-empty description is only shown as
     * a toast.
     */
    fun switchToMyMusicService(data: SwitchLoginData) {
        L.p()

        showAutoLoginWording = false

        _loading.value = true

        loginUseCase.changeToMyMusic(
            data.phoneNumber,
            object : LoginUseCase.ChangeToMyMusicCallback {
                override fun onFinish(result: String?, desc: String?) {
                    L.i(TAG, "result = $result, desc = $desc")

                    if (!desc.isNullOrEmpty()) {
                        _toastMessage.value = desc
                    }

                    loginWithAccount(
                        data.memberType,
                        data.loginType,
                        data.account,
                        data.pwd,
                        data.phoneNumber,
                        data.timestamp,
                        data.useIpResult
                    )
                }
            })
    }

    fun switchToOfflineMode() {
        L.p()

        val data = OfflineModeHelper.getSwitchOfflineActionData(context, false)

        // Any other action value leaves all events untouched.
        when (data.action) {
            SwitchOfflineAction.SWITCH_TO_OFFLINE -> {
                switchOfflineMessage.value = data.switchMsg ?: ""
            }

            SwitchOfflineAction.SHOW_NEVER_LOGIN_DIALOG -> {
                _dialog.value = LoginDialog.NEVER_LOGIN
            }

            SwitchOfflineAction.SHOW_DRM_EXPIRED_DIALOG -> {
                _dialog.value = LoginDialog.OFFLINE_LOGIN_EXPIRED
            }

            else -> {
                // No operation
            }
        }
    }

    /**
     * Type 0 logs into MyMusic, 2 into Facebook, and 1 into TWM with the TWM credentials. Any
     * other type goes through loginWithTwm with the TWM MyMusic ID and password, which
     * loginWithTwm sends as "mymusic" with the saved timestamp. All of them show the auto-login
     * wording.
     */
    fun loginWithSavedCredentials() {
        val type = userPreferences.loginType

        L.d(TAG, "type = ${User.getLoginTypeString(type)}")

        when (type) {
            0 -> {
                doMyMusicLogin(
                    userPreferences.myMusicAccount,
                    userPreferences.password,
                    true
                )
            }

            2 -> {
                doFacebookLogin(true)
            }

            1 -> {
                loginWithTwm(
                    type,
                    userPreferences.twmAccount,
                    userPreferences.twmPassword,
                    true
                )
            }

            else -> {
                loginWithTwm(
                    type,
                    userPreferences.twmMyMusicId,
                    userPreferences.twmMyMusicPW,
                    true
                )
            }
        }
    }

    /**
     * For a user who has logged in before, the stored TWM account is read and written back through
     * the twmAccount property. The flag is set in every case, so this runs once.
     */
    fun migrateTwmAccount() {
        L.p()

        if (!userPreferences.isTwmAccountEncryptMigration) {
            L.p()

            val userLastLogin = userPreferences.userLastLogin

            if (null == userLastLogin || 0 == userLastLogin.length) {
                L.i(TAG, "new user, skip migration twm account step")
            } else {
                val twmAccount = userPreferences.twmAccount

                if (!twmAccount.isNullOrEmpty()) {
                    userPreferences.twmAccount = twmAccount
                }
            }

            userPreferences.setTwmAccountEncryptMigration(true)
        }
    }

    /**
     * For an existing user, each of three stored passwords is decoded with TinkAlgorithm if the
     * external migration was done, else with Algorithm. The results are written to encodePassword,
     * the TWM MyMusic password and the TWM password. Both flags are then set, even for a new user
     * with nothing to migrate.
     */
    fun migrateTinkPasswords() {
        L.p()

        val isExternalMigrationFinish = userPreferences.isTinkMigration
        val isInternalMigrationFinish = userPreferences.isTinkInternalMigration

        L.i(
            TAG,
            "isExternalMigrationFinish = $isExternalMigrationFinish, isInternalMigrationFinish = $isInternalMigrationFinish"
        )

        if (!isInternalMigrationFinish) {
            val userLastLogin = userPreferences.userLastLogin

            if (null == userLastLogin || 0 == userLastLogin.length) {
                L.i(TAG, "new user, skip migration password step")
            } else {
                var content: String

                content = userPreferences.encodePassword

                if (!TextUtils.isEmpty(content)) {
                    L.d(TAG, "舊密碼解密前")

                    // The same decoder choice applies to all three values, based on the flag read
                    // at the start.
                    content = if (isExternalMigrationFinish) {
                        TinkAlgorithm.decode(content)
                    } else {
                        Algorithm.decode(content)
                    }

                    L.d(TAG, "舊密碼解密後")

                    userPreferences.encodePassword = content
                }

                // The old IP-lookup password is stored back as the TWM MyMusic password, which
                // loginWithSavedCredentials uses for types other than 0, 1 and 2.
                content = userPreferences.oldIpPassword

                if (!TextUtils.isEmpty(content)) {
                    L.d(TAG, "舊ip反查密碼解密前")

                    content = if (isExternalMigrationFinish) {
                        TinkAlgorithm.decode(content)
                    } else {
                        Algorithm.decode(content)
                    }

                    L.d(TAG, "舊ip反查密碼解密後")

                    userPreferences.setTWMMyMusicPW(content)
                }

                content = userPreferences.oldTWMPassword

                if (!TextUtils.isEmpty(content)) {
                    L.d(TAG, "舊台灣大密碼解密前")

                    content = if (isExternalMigrationFinish) {
                        TinkAlgorithm.decode(content)
                    } else {
                        Algorithm.decode(content)
                    }

                    L.d(TAG, "舊台灣大密碼解密後")

                    userPreferences.setTWMPassword(content)
                }
            }

            userPreferences.setTinkMigration(true)
            userPreferences.setTinkInternalMigration(true)
        }
    }

    /**
     * needToTrialLogin is true only from launch routing. It makes a failed lookup that is not
     * limiting fall back to guest login instead of the password page.
     */
    fun queryUserByIp(needToTrialLogin: Boolean = false) {
        L.p()

        _loading.value = true

        loginUseCase.queryUserByIPResult(object : LoginUseCase.QueryUserByIPCallback {
            override fun onFail(
                userName: String?,
                key: String?,
                statusCode: String?,
                apiResult: String?,
                desc: String?
            ) {
                _loading.value = false

                if (isAppFlip) {
                    _page.value = LoginPage.PASSWORD_LOGIN
                } else {
                    // This code treats status "488" as API limiting and reports it under a fixed
                    // API path instead of writing the KPI log.
                    if ("488" == statusCode) {
                        val isBeforeLanding = !SystemConfig.getInstance().isAppInit
                        L.d(TAG, "api is limiting ->  isBeforeLanding = $isBeforeLanding")

                        EventBus.getDefault()
                            .postSticky(ApiLimitingEvent("apiLogin/queryUserByIP", isBeforeLanding))
                    } else {
                        KpiLogManager.getInstance().saveQueryByIPLog(
                            context, userName, key, statusCode, apiResult, desc, TAG
                        )

                        if (needToTrialLogin) {
                            doTrialLogin()
                        } else {
                            _page.value = LoginPage.PASSWORD_LOGIN
                        }
                    }
                }
            }

            override fun onSuccess(result: QueryUserByIPResult) {
                _loading.value = false
                // The stored result is what loginByQueryIpResultAndPhoneNumber later compares the
                // typed number against.
                queryUserByIPResult = result
                _page.value = LoginPage.PHONE_LOGIN
            }
        })
    }

    /**
     * Only a non-member who can switch is diverted. With isAlert the data is kept in
     * switchLoginData and the SWITCH_TO_MY_MUSIC page asks first; without it the switch runs at
     * once. Every other combination, such as isMember true, logs in directly.
     */
    fun handleTwmStatus(
        isMember: Boolean,
        isSwitchable: Boolean,
        isAlert: Boolean,
        phoneNumber: String,
        memberType: String,
        loginType: Int,
        account: String,
        pwd: String,
        timestamp: String?,
        useIpResult: Boolean
    ) {
        L.i(
            TAG,
            "isMember = $isMember, isSwitchable = $isSwitchable, isAlert = $isAlert"
        )

        if (!isMember && isSwitchable) {
            if (isAlert) {
                switchLoginData = SwitchLoginData(
                    phoneNumber,
                    memberType,
                    loginType,
                    account,
                    pwd,
                    timestamp,
                    useIpResult
                )

                _loading.value = false
                _page.value = LoginPage.SWITCH_TO_MY_MUSIC
            } else {
                switchToMyMusicService(
                    SwitchLoginData(
                        phoneNumber,
                        memberType,
                        loginType,
                        account,
                        pwd,
                        timestamp,
                        useIpResult
                    )
                )
            }
        } else {
            loginWithAccount(
                memberType,
                loginType,
                account,
                pwd,
                phoneNumber,
                timestamp,
                useIpResult
            )
        }
    }

    /**
     * Login types 3 and 5 never ask for sync. Other types ask only when auto sync of the music
     * list is not already on.
     */
    fun needDataSync(user: User): Boolean {
        return when (user.loginType) {
            3, 5 ->
                false
            else -> !GarlavioPreferences.getInstance().hasAutoSyncMusicList()
        }
    }
}
