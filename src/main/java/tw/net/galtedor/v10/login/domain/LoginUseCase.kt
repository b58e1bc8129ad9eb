/*
 * Wraps LoginRepository's callback and suspend calls into login, password-recovery, device and
 * system-info flows, and reshapes their results for the caller's callback interfaces. Most flows
 * first ask the repository for an encryption key and token, build an AESHelper from that key, and
 * encrypt credentials before the real request. Successful logins through login and facebookLogin
 * make a second key request and try to attach momo info to the User, but the caller is told of
 * success even when that step fails. Failures become LoginError values, and status 488 is turned
 * into ApiLimitingError.
 */
package tw.net.galtedor.v10.login.domain

import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Locale

import tw.net.galtedor.cms.Cms
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.manager.GetPropertiesManager
import tw.net.galtedor.v10.login.AESHelper
import tw.net.galtedor.v10.login.data.model.CheckTwmServiceResult
import tw.net.galtedor.v10.login.data.model.GetIdResult
import tw.net.galtedor.v10.login.define.User
import tw.net.galtedor.v10.login.domain.model.FacebookInfo
import tw.net.galtedor.v10.login.domain.model.LoginData
import tw.net.galtedor.v10.login.domain.model.LoginErrorInfo
import tw.net.galtedor.v10.login.domain.model.MomoGivenInfo
import tw.net.galtedor.v10.`object`.QueryUserByIPResult

/**
 * Holds no state of its own beyond the repository, so each call starts an independent chain of
 * nested repository callbacks.
 */
class LoginUseCase(private val repository: LoginRepository) {
    companion object {
        private val logTag = LoginUseCase::class.java.simpleName
    }

    /**
     * Receives login outcomes from every login entry point here, whatever login route the caller
     * used.
     */
    interface LoginCallback {
        fun onSuccess(user: User, isFirstLogin: Boolean)
        fun onFail(error: LoginError)
    }

    interface TwmForgetPwdCallback {
        fun onSuccess(isCBG: Boolean, isPotential: Boolean)
        fun onFail(desc: String?)
    }

    interface CheckTokenGetPasswordCallback {
        fun onSuccess(account: String?, pwd: String?, email: String?)
        fun onFail(desc: String?)
    }

    interface ForgetPasswordCallback {
        fun onSuccess(email: String?)
        fun onFail(desc: String?)
    }

    interface DeleteActiveDeviceCallback {
        fun onSuccess()
        fun onFail()
    }

    interface AuthenticateTwmUserCallback {
        fun onSuccess()
        fun onFail(desc: String?)
    }

    /**
     * On failure, userName and key arrive already reshaped by queryUserByIPResult, not as the
     * repository's raw fields.
     */
    interface QueryUserByIPCallback {
        fun onSuccess(result: QueryUserByIPResult)
        fun onFail(userName: String?, key: String?, statusCode: String?, apiResult: String?, desc: String?)
    }

    /**
     * Only the error code is passed on success; the resolved id is dropped, so callers needing it
     * must use loginWithEmailAccount or the suspend getId.
     */
    interface GetIdCallback {
        fun onSuccess(errorCode: String)
        fun onFail(isApiLimiting: Boolean, url: String)
    }

    interface GetSystemInfoCallback {
        fun onSuccess()
        fun onFail()
    }

    interface ChangeToMyMusicCallback {
        fun onFinish(result: String?, desc: String?)
    }

    /**
     * Closed set of failure shapes, so a when over LoginError needs no else branch.
     */
    sealed class LoginError {
        /**
         * Carries a User even when the repository supplied none, because every mapping here
         * substitutes a default User().
         */
        data class UserError(
            val user: User,
            val networkAvailable: Boolean,
            val isTimeout: Boolean,
            val statusCode: Int,
            val errorMsg: String?
        ) : LoginError()

        /**
         * Used when the key request or getId fails before any login attempt, carrying a message
         * meant for display.
         */
        data class AlertError(val message: String?) : LoginError()
        /**
         * Built only from status 488, holding the api or url that was limited.
         */
        data class ApiLimitingError(val api: String) : LoginError()
    }

    // Login 流程
    private fun login(
        memberType: String, loginType: Int, userAccount: String, userPwd: String?, loginAccount: String,
        loginPwd: String, useIpResult: Boolean, timestamp: String?,
        callback: LoginCallback
    ) {
        // Every login route funnels here, and the key and token fetched next must come before the
        // login request, because LoginData needs both the token and an AESHelper built from the
        // key.
        L.d(logTag, "memberType = $memberType, loginType = ${User.getLoginTypeString(loginType)}")
        repository.getEncryptKey(true, memberType, object : LoginRepository.GetEncryptKeyCallback {
            override fun onSuccess(key: String, token: String) {
                L.d(logTag, "onSuccess")
                // The AESHelper is built from the key just received and is handed to the
                // repository inside LoginData.
                val aes = AESHelper.getInstance(key)
                val data = LoginData(
                    memberType, loginType, userAccount, userPwd,
                    loginAccount, loginPwd, useIpResult, timestamp, token, aes
                )
                L.d(logTag, data.toString())
                repository.login(data, object : LoginRepository.LoginCallback {
                    override fun onSuccess(user: User, isFirstLogin: Boolean) {
                        // Asks for a second key and token rather than reusing the first pair, then
                        // uses them for the momo info request.
                        repository.getEncryptKey(true, memberType, object : LoginRepository.GetEncryptKeyCallback {
                            override fun onSuccess(key: String, token: String) {
                                val aes = AESHelper.getInstance(key)
                                repository.getMomoGivenInfo(
                                    user.username,
                                    user.timeStamp, token, aes, object : LoginRepository.MomoGivenInfoCallback {
                                        override fun onSuccess(info: MomoGivenInfo) {
                                            user.momoInfo = info
                                            callback.onSuccess(user, isFirstLogin)
                                        }

                                        // A momo info failure still reports login success, just
                                        // without momoInfo set.
                                        override fun onFail() {
                                            callback.onSuccess(user, isFirstLogin)
                                        }
                                    })
                            }

                            // Even when the second key request fails, the login itself already
                            // succeeded, so success is reported.
                            override fun onError(msg: String) {
                                callback.onSuccess(user, isFirstLogin)
                            }
                        })
                    }

                    override fun onFail(errorInfo: LoginErrorInfo, user: User?) {
                        // Example: statusCode 488 yields ApiLimitingError(errorInfo.api); any
                        // other code, such as 500, yields UserError with the repository's user or
                        // a new default User().
                        if (488 == errorInfo.statusCode) {
                            callback.onFail(LoginError.ApiLimitingError(errorInfo.api))
                        } else {
                            callback.onFail(
                                LoginError.UserError(
                                    user ?: User(), errorInfo.networkAvailable,
                                    errorInfo.isTimeout, errorInfo.statusCode, errorInfo.errorMsg
                                )
                            )
                        }
                    }
                })
            }

            // A failure to get the first key ends the flow with AlertError, and no login request
            // is sent.
            override fun onError(msg: String) {
                L.d(logTag, "onError")
                callback.onFail(LoginError.AlertError(msg))
            }
        })
    }

    /**
     * Requests a key with memberType "twm" and the first argument false, encrypts both ids with
     * it, and sends them with a fresh local timestamp.
     */
    fun authenticateTwmUser(id: String, userID: String, callback: AuthenticateTwmUserCallback) {
        L.p()
        repository.getEncryptKey(false, "twm", object : LoginRepository.GetEncryptKeyCallback {
            override fun onSuccess(key: String, token: String) {
                L.d(logTag, "onSuccess")
                val aes = AESHelper.getInstance(key)
                // Gives a 14-digit string ordered year, month, day, hour, minute, second,
                // formatted under the device's default locale.
                val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                val timeStamp = dateFormat.format(Timestamp(System.currentTimeMillis()))
                // id and userID are each encrypted with the same key, in that order, for the first
                // two arguments.
                val twmID = aes.encrypt(id)
                val twmPwdMD5 = aes.encrypt(userID)
                repository.twmConfirmForgetPassword(
                    twmID,
                    twmPwdMD5,
                    token,
                    timeStamp,
                    object : LoginRepository.TwmConfirmForgetPasswordCallback {
                        override fun onError(desc: String?) {
                            callback.onFail(desc)
                        }

                        override fun onSuccess() {
                            callback.onSuccess()
                        }
                    })
            }

            override fun onError(msg: String) {
                L.d(logTag, "onError msg = $msg")
                // The key error message is only logged; the caller gets a null description.
                callback.onFail(null)
            }
        })
    }

    /**
     * Passes the repository's result and description straight through, with no success or failure
     * split.
     */
    fun changeToMyMusic(msisdn: String, callback: ChangeToMyMusicCallback) {
        L.p()
        repository.changeToMyMusic(msisdn, object : LoginRepository.ChangeToMyMusicCallback {
            override fun onFinish(result: String?, desc: String?) {
                callback.onFinish(result, desc)
            }
        })
    }

    /**
     * Forwards the repository's result untouched; pwd is passed on but left out of the log line.
     */
    fun checkTokenGetPassword(code: String, callback: CheckTokenGetPasswordCallback) {
        L.p()
        repository.checkTokenGetPassword(code, object : LoginRepository.CheckTokenGetPasswordCallback {
            override fun onSuccess(account: String?, pwd: String?, email: String?) {
                L.d(logTag, "account = $account, email = $email")
                callback.onSuccess(account, pwd, email)
            }

            override fun onError(desc: String?) {
                callback.onFail(desc)
            }
        })
    }

    /**
     * Suspends on the key request, then on the status check, so it must be called from a
     * coroutine.
     */
    suspend fun checkTwmService(memberType: String, userName: String, pwd: String): CheckTwmServiceResult {
        L.p()
        val result = repository.getEncryptKey(memberType)
        // A non-null msg from the key request means failure, and that msg is returned as the
        // description with null status and result.
        return if (result.msg == null) {
            // A missing or empty key or token skips the check and returns all-null fields.
            if (result.key.isNullOrEmpty() || result.token.isNullOrEmpty()) {
                CheckTwmServiceResult(null, null, result.msg)
            } else {
                val aes = AESHelper.getInstance(result.key)
                val ecnUserName = aes.encrypt(userName)
                val ecnUserPwd = aes.encrypt(pwd)
                // The earlier null-or-empty test on token is what makes this non-null assertion
                // hold.
                val r = repository.checkTwmServiceStatus(ecnUserName, ecnUserPwd, result.token!!)
                CheckTwmServiceResult(r.status, r.result, r.desc)
            }
        } else {
            CheckTwmServiceResult(null, null, result.msg)
        }
    }

    /**
     * Credentials go to the repository as given, with no key request or encryption here.
     */
    fun deleteActiveDevice(deviceID: String, userName: String, pwdMD5: String, callback: DeleteActiveDeviceCallback) {
        L.p()
        repository.deleteActiveDevice(
            deviceID, userName, pwdMD5,
            object : LoginRepository.DeleteDeviceCallback {
                override fun onSuccess() {
                    callback.onSuccess()
                }

                override fun onError() {
                    callback.onFail()
                }
            })
    }

    /**
     * Mirrors the momo info step of login, but always requests the key with memberType "mymusic"
     * and first argument true.
     */
    fun facebookLogin(info: FacebookInfo, callback: LoginCallback) {
        L.p()
        repository.facebookLogin(info, object : LoginRepository.LoginCallback {
            override fun onSuccess(user: User, isFirstLogin: Boolean) {
                repository.getEncryptKey(true, "mymusic", object : LoginRepository.GetEncryptKeyCallback {
                    override fun onSuccess(key: String, token: String) {
                        val aes = AESHelper.getInstance(key)
                        repository.getMomoGivenInfo(
                            user.username,
                            user.timeStamp, token, aes, object : LoginRepository.MomoGivenInfoCallback {
                                override fun onSuccess(info: MomoGivenInfo) {
                                    user.momoInfo = info
                                    callback.onSuccess(user, isFirstLogin)
                                }

                                override fun onFail() {
                                    callback.onSuccess(user, isFirstLogin)
                                }
                            })
                    }

                    override fun onError(msg: String) {
                        callback.onSuccess(user, isFirstLogin)
                    }
                })
            }

            override fun onFail(errorInfo: LoginErrorInfo, user: User?) {
                if (488 == errorInfo.statusCode) {
                    callback.onFail(LoginError.ApiLimitingError(errorInfo.api))
                } else {
                    callback.onFail(
                        LoginError.UserError(
                            user ?: User(), errorInfo.networkAvailable,
                            errorInfo.isTimeout, errorInfo.statusCode, errorInfo.errorMsg
                        )
                    )
                }
            }
        })
    }

    /**
     * Relays the repository's email or description to the matching callback method.
     */
    fun forgetPassword(account: String, callback: ForgetPasswordCallback) {
        L.p()
        repository.forgetPassword(account, object : LoginRepository.ForgetPasswordCallback {
            override fun onSuccess(email: String?) {
                callback.onSuccess(email)
            }

            override fun onError(desc: String?) {
                callback.onFail(desc)
            }
        })
    }

    /**
     * Returns whatever the repository gives, with no mapping of errors.
     */
    suspend fun getId(email: String): GetIdResult {
        return repository.getId(email)
    }

    /**
     * Runs two steps in order: properties first, then the CMS gateway, which starts only after
     * properties succeed.
     */
    fun getSystemInfo(callback: GetSystemInfoCallback) {
        L.p()
        repository.getProperties(object : GetPropertiesManager.GetPropertiesCallback {
            override fun onSuccess() {
                L.p()
                repository.getCmsGateway(object : LoginRepository.CmsGatewayCallback {
                    override fun onSuccess() {
                        // Cms.gateways is read only for logging, after the repository reports the
                        // gateway call succeeded.
                        L.d(logTag, "gateways = ${Cms.gateways}")
                        callback.onSuccess()
                    }

                    override fun onFailure() {
                        callback.onFail()
                    }
                })
            }

            // The API-limiting flag is dropped, so callers cannot tell limiting from other
            // failures here.
            override fun onFail(isApiLimiting: Boolean) {
                callback.onFail()
            }
        })
    }

    /**
     * Uses the same account and pwd both as the user fields and as the login fields, and
     * useIpResult is false.
     */
    fun loginWithAccountPwd(
        memberType: String, loginType: Int, account: String, pwd: String,
        timestamp: String?,
        callback: LoginCallback
    ) {
        L.p()
        login(memberType, loginType, account, pwd, account, pwd, false, timestamp, callback)
    }

    /**
     * Resolves the account through getId first, and the error code then picks the member type and
     * login account.
     */
    fun loginWithEmailAccount(account: String, pwd: String, callback: LoginCallback) {
        L.p()
        repository.getId(account, object : LoginRepository.GetIdCallback {
            override fun onSuccess(id: String?, errorCode: String) {
                L.d(logTag, "onSuccess id = $id, errorCode = $errorCode")
                // Example: errorCode "0" logs in as "mymusic" type 0 with the resolved id, or ""
                // if it is null, as the login account; any other code logs in as "twm" type 1 with
                // the account itself.
                if ("0" == errorCode) {
                    login("mymusic", 0, account, pwd, id ?: "", pwd, false, null, callback)
                } else {
                    login("twm", 1, account, pwd, account, pwd, false, null, callback)
                }
            }

            override fun onFail(statusCode: Int, errorMsg: String, url: String) {
                L.d(logTag, "onFail")
                // Status 488 maps to ApiLimitingError with the request url; otherwise the
                // repository's message is appended to a fixed Chinese failure prefix inside
                // AlertError.
                if (488 == statusCode) {
                    callback.onFail(LoginError.ApiLimitingError(url))
                } else {
                    callback.onFail(LoginError.AlertError("登入失敗，$errorMsg"))
                }
            }
        })
    }

    /**
     * Like login with "mymusic" and type 0, but stops after the login request, with no second key
     * request.
     */
    fun loginWithGivenAccount(account: String, pwd: String, callback: LoginCallback) {
        L.p()
        repository.getEncryptKey(true, "mymusic", object : LoginRepository.GetEncryptKeyCallback {
            override fun onSuccess(key: String, token: String) {
                L.d(logTag, "onSuccess")
                val aes = AESHelper.getInstance(key)
                val data = LoginData(
                    "mymusic", 0, account, pwd, account, pwd, false, null,
                    token, aes
                )
                L.d(logTag, data.toString())
                repository.login(data, object : LoginRepository.LoginCallback {
                    override fun onFail(errorInfo: LoginErrorInfo, user: User?) {
                        if (488 == errorInfo.statusCode) {
                            callback.onFail(LoginError.ApiLimitingError(errorInfo.api))
                        } else {
                            callback.onFail(
                                LoginError.UserError(
                                    user ?: User(), errorInfo.networkAvailable,
                                    errorInfo.isTimeout, errorInfo.statusCode, errorInfo.errorMsg
                                )
                            )
                        }
                    }

                    override fun onSuccess(user: User, isFirstLogin: Boolean) {
                        // Sets momoInfo to null so no momo info travels with this user.
                        user.momoInfo = null
                        callback.onSuccess(user, isFirstLogin)
                    }
                })
            }

            override fun onError(msg: String) {
                L.d(logTag, "onError")
                callback.onFail(LoginError.AlertError(msg))
            }
        })
    }

    /**
     * No password is sent; the uid and subId act as the login account and login password.
     */
    fun loginWithIpResult(
        phoneNumber: String,
        uid: String,
        subId: String,
        timestamp: String?,
        callback: LoginCallback
    ) {
        L.p()
        // Type 4 with useIpResult true; phoneNumber becomes the user account and the user password
        // is null.
        login("twm", 4, phoneNumber, null, uid, subId, true, timestamp, callback)
    }

    /**
     * Reshapes the repository's failure fields before passing them on; success results pass
     * through untouched.
     */
    fun queryUserByIPResult(callback: QueryUserByIPCallback) {
        L.p()
        repository.queryUserByIP(callback = object : LoginRepository.QueryUserByIPCallback {
            override fun onSuccess(result: QueryUserByIPResult) {
                L.d(logTag, "onSuccess")
                callback.onSuccess(result)
            }

            override fun onFail(
                subId: String?, msisdn: String?, isMember: String?,
                statusCode: String?, apiResult: String?, desc: String?
            ) {
                L.d(logTag, "onFail")
                // Example: subId "A" and msisdn "B" give "A,B"; if either is null or blank,
                // userName is "".
                val userName = if (null != subId && !subId.isBlank() &&
                    null != msisdn && !msisdn.isBlank()
                ) {
                    "$subId,$msisdn"
                } else {
                    ""
                }
                // A null or blank isMember becomes "", so the caller's key is never null.
                val key = if (null != isMember && !isMember.isBlank()) {
                    isMember
                } else {
                    ""
                }
                callback.onFail(userName, key, statusCode, apiResult, desc)
            }
        })
    }

    /**
     * Every failure becomes UserError, including status 488, because no ApiLimitingError check is
     * made here.
     */
    fun trialLogin(callback: LoginCallback) {
        L.p()
        repository.getTrial(object : LoginRepository.LoginCallback {
            override fun onSuccess(user: User, isFirstLogin: Boolean) {
                L.d(logTag, "onSuccess")
                callback.onSuccess(user, isFirstLogin)
            }

            override fun onFail(errorInfo: LoginErrorInfo, user: User?) {
                L.d(logTag, "onFail")
                callback.onFail(
                    LoginError.UserError(
                        user ?: User(), errorInfo.networkAvailable,
                        errorInfo.isTimeout, errorInfo.statusCode, errorInfo.errorMsg
                    )
                )
            }
        })
    }

    /**
     * Encrypts only the account with the "twm" key before sending it along with the token.
     */
    fun twmForgetPwd(account: String, callback: TwmForgetPwdCallback) {
        L.p()
        repository.getEncryptKey(false, "twm", object : LoginRepository.GetEncryptKeyCallback {
            override fun onSuccess(key: String, token: String) {
                L.d(logTag, "onSuccess")
                val aes = AESHelper.getInstance(key)
                val ecnAccount = aes.encrypt(account)
                repository.twmForgetPassword(ecnAccount, token, object : LoginRepository.TwmForgetPasswordCallback {
                    override fun onSuccess(isCBG: Boolean, isPotential: Boolean) {
                        callback.onSuccess(isCBG, isPotential)
                    }

                    override fun onError(desc: String?) {
                        callback.onFail(desc)
                    }
                })
            }

            override fun onError(msg: String) {
                L.d(logTag, "onError msg = $msg")
                // As in authenticateTwmUser, a key error only reaches the caller as a null
                // description.
                callback.onFail(null)
            }
        })
    }

    /**
     * Callback form of the suspend getId, which maps status 488 to an API-limiting flag.
     */
    fun getId(email: String, callback: GetIdCallback) {
        L.p()
        repository.getId(email, object : LoginRepository.GetIdCallback {
            override fun onSuccess(id: String?, errorCode: String) {
                callback.onSuccess(errorCode)
            }

            override fun onFail(statusCode: Int, errorMsg: String, url: String) {
                // The url is passed in both branches; only the flag tells limiting (488) from
                // other failures.
                if (488 == statusCode) {
                    callback.onFail(true, url)
                } else {
                    callback.onFail(false, url)
                }
            }
        })
    }
}
