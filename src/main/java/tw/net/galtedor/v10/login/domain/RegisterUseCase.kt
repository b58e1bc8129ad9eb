/*
 * Turns registration repository calls into one Callback that receives either a RegisterResult or a
 * RegisterError. changeMSISDN chains two calls: it first resolves the account id from the email
 * and only then changes the number under that id. The other three methods wrap a single repository
 * call. Status 488 from getId or register becomes ApiLimitingError, and other failures mostly
 * become AlertError carrying the server text.
 */
package tw.net.galtedor.v10.login.domain

import tw.net.galtedor.core.utils.L

class RegisterUseCase(private val repository: RegisterRepository) {

    /**
     * AlertError may hold a null message, as when getId fails with a status other than 488.
     */
    sealed class RegisterError {
        class AlertError(var message: String?) : RegisterError()
        class GetIdError(var errorCode: String) : RegisterError()
        object ApiLimitingError : RegisterError()
    }

    sealed class RegisterResult {
        object Register : RegisterResult()
        object ChangeMSISDN : RegisterResult()
        object ResendCode : RegisterResult()
        /**
         * The only result with data: the account and password returned after the code check.
         */
        class CheckMSISDN(var account: String?, var pwd: String?) : RegisterResult()
    }

    interface Callback {
        fun onSuccess(result: RegisterResult)
        fun onError(error: RegisterError)
    }

    /**
     * The email is used only for the id lookup; changeMSISDN is sent the id found, not the email.
     */
    fun changeMSISDN(email: String, phoneNumber: String, callback: Callback) {
        L.p()

        repository.getId(email, object : RegisterRepository.GetIdCallback {
            override fun onSuccess(id: String?, errorCode: String) {
                L.p()

                // All three conditions must hold. For example, errorCode "0" with an empty id, or
                // "1" with any id, ends in GetIdError carrying that code.
                if ("0" == errorCode && id != null && id.isNotEmpty()) {
                    repository.changeMSISDN(id, phoneNumber, object : RegisterRepository.ChangeMsisdnCallback {
                        override fun onSuccess() {
                            L.p()
                            callback.onSuccess(RegisterResult.ChangeMSISDN)
                        }

                        override fun onError(desc: String?) {
                            L.p()
                            callback.onError(RegisterError.AlertError(desc))
                        }
                    })
                } else {
                    L.i(TAG, "error code = $errorCode")
                    callback.onError(RegisterError.GetIdError(errorCode))
                }
            }

            override fun onFail(statusCode: Int, errorMsg: String) {
                L.w("onFail statusCode = $statusCode, errorMsg = $errorMsg")

                // 488: the server is rate limiting this API
                if (488 == statusCode) {
                    L.i(TAG, "getId api is limiting")
                    callback.onError(RegisterError.ApiLimitingError)
                } else {
                    // Other status codes carry no message, so AlertError gets null.
                    callback.onError(RegisterError.AlertError(null))
                }
            }
        })
    }

    fun checkMSISDN(phoneNumber: String, code: String, callback: Callback) {
        L.p()

        repository.checkMSISDN(phoneNumber, code, object : RegisterRepository.CheckMsisdnCallback {
            override fun onSuccess(account: String?, pwd: String?) {
                // Only the account is logged; the password is passed on to the callback but not
                // written to the log.
                L.d(TAG, "account = $account")
                callback.onSuccess(RegisterResult.CheckMSISDN(account, pwd))
            }

            override fun onError(desc: String?) {
                L.p()
                callback.onError(RegisterError.AlertError(desc))
            }
        })
    }

    fun register(email: String, phoneNumber: String, callback: Callback) {
        L.p()

        repository.register(email, phoneNumber, object : RegisterRepository.RegisterMyMusicCallback {
            override fun onSuccess() {
                L.p()
                callback.onSuccess(RegisterResult.Register)
            }

            override fun onError(statusCode: Int?, desc: String?) {
                L.p()

                // A null statusCode, for example, skips this branch and reports AlertError with
                // desc.
                if (statusCode != null && 488 == statusCode) {
                    L.i(TAG, "register api is limiting")
                    callback.onError(RegisterError.ApiLimitingError)
                } else {
                    callback.onError(RegisterError.AlertError(desc))
                }
            }
        })
    }

    fun resendRegisterCode(userName: String, phoneNumber: String, callback: Callback) {
        L.p()

        // The type is fixed to "register" for this flow.
        repository.resendRegisterCode("register", userName, phoneNumber, object : RegisterRepository.ResendRegisterCodeCallback {
            override fun onSuccess() {
                L.p()
                callback.onSuccess(RegisterResult.ResendCode)
            }

            override fun onError(desc: String?) {
                L.p()
                callback.onError(RegisterError.AlertError(desc))
            }
        })
    }

    companion object {
        internal val TAG = RegisterUseCase::class.java.simpleName
    }
}
