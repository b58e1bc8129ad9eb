/*
 * Declares the registration calls a use case chains: look up an account id by email, then change
 * or verify the phone number, resend a code, or register. Each call answers through its own
 * callback.
 */
package tw.net.galtedor.v10.login.domain

interface RegisterRepository {
    fun getId(email: String, callback: GetIdCallback)

    fun changeMSISDN(userName: String, msisdn: String, callback: ChangeMsisdnCallback)

    fun checkMSISDN(msisdn: String, code: String, callback: CheckMsisdnCallback)

    fun resendRegisterCode(type: String, userName: String, msisdn: String, callback: ResendRegisterCodeCallback)

    fun register(email: String, msisdn: String, callback: RegisterMyMusicCallback)

    interface GetIdCallback {
        fun onSuccess(id: String?, errorCode: String)
        // Carries only a status code and message, with no url as in LoginRepository's version.
        fun onFail(statusCode: Int, errorMsg: String)
    }

    interface CheckMsisdnCallback {
        fun onSuccess(account: String?, pwd: String?)
        fun onError(desc: String?)
    }

    interface ChangeMsisdnCallback {
        fun onSuccess()
        fun onError(desc: String?)
    }

    interface ResendRegisterCodeCallback {
        fun onSuccess()
        fun onError(desc: String?)
    }

    interface RegisterMyMusicCallback {
        fun onSuccess()
        /**
         * statusCode is nullable; RegisterUseCase treats 488 as rate limiting.
         */
        fun onError(statusCode: Int?, desc: String?)
    }
}
