/*
 * Declares the login-side data operations a caller drives: fetching configuration and gateways,
 * several login paths, password recovery, device removal and encryption keys. Most calls report
 * back through a nested callback interface with separate success and failure methods.
 * getEncryptKey and getId also come as suspend functions that return a result object, and
 * checkTwmServiceStatus exists only in suspend form.
 */
package tw.net.galtedor.v10.login.domain

import tw.net.galtedor.v10.api.manager.GetPropertiesManager
import tw.net.galtedor.v10.login.AESHelper
import tw.net.galtedor.v10.login.data.model.CheckTwmServiceResult
import tw.net.galtedor.v10.login.data.model.GetEncryptKeyResult
import tw.net.galtedor.v10.login.data.model.GetIdResult
import tw.net.galtedor.v10.login.define.User
import tw.net.galtedor.v10.login.domain.model.FacebookInfo
import tw.net.galtedor.v10.login.domain.model.LoginData
import tw.net.galtedor.v10.login.domain.model.LoginErrorInfo
import tw.net.galtedor.v10.login.domain.model.MomoGivenInfo
import tw.net.galtedor.v10.`object`.QueryUserByIPResult

interface LoginRepository {

    fun getProperties(callback: GetPropertiesManager.GetPropertiesCallback)

    fun getCmsGateway(callback: CmsGatewayCallback)

    fun getTrial(callback: LoginCallback)

    fun facebookLogin(info: FacebookInfo, callback: LoginCallback)

    fun login(loginData: LoginData, callback: LoginCallback)

    fun changeToMyMusic(msisdn: String?, callback: ChangeToMyMusicCallback)

    fun queryUserByIP(callback: QueryUserByIPCallback)

    /**
     * The suspend form returns the result directly. The callback overload below also takes
     * needType and splits the outcome into a key plus token, or an error message.
     */
    suspend fun getEncryptKey(memberType: String): GetEncryptKeyResult

    fun getEncryptKey(needType: Boolean, memberType: String, callback: GetEncryptKeyCallback)

    fun forgetPassword(account: String, callback: ForgetPasswordCallback)

    fun twmForgetPassword(userId: String, token: String, callback: TwmForgetPasswordCallback)

    fun twmConfirmForgetPassword(rocId: String, userId: String, token: String, agreeTermsDate: String, callback: TwmConfirmForgetPasswordCallback)

    fun checkTokenGetPassword(code: String, callback: CheckTokenGetPasswordCallback)

    fun deleteActiveDevice(deviceID: String, userName: String, pwdMD5: String, callback: DeleteDeviceCallback)

    /**
     * The AESHelper is passed in by the caller rather than held by the repository.
     */
    fun getMomoGivenInfo(userName: String, ts: String, token: String, aesHelper: AESHelper, callback: MomoGivenInfoCallback)

    /**
     * Suspend and callback forms of the same lookup. The callback's onSuccess carries an errorCode
     * and a nullable id, so callers must still check both.
     */
    suspend fun getId(email: String): GetIdResult

    fun getId(email: String, callback: GetIdCallback)

    suspend fun checkTwmServiceStatus(userName: String, pwd: String, token: String): CheckTwmServiceResult

    interface MomoGivenInfoCallback {
        fun onSuccess(info: MomoGivenInfo)
        fun onFail()
    }

    interface GetIdCallback {
        fun onSuccess(id: String?, errorCode: String)
        /**
         * Unlike RegisterRepository.GetIdCallback, failure here also reports the request url.
         */
        fun onFail(statusCode: Int, errorMsg: String, url: String)
    }

    interface ChangeToMyMusicCallback {
        /**
         * One method for every outcome; the caller tells success from failure by result and desc.
         */
        fun onFinish(result: String?, desc: String?)
    }

    interface LoginCallback {
        fun onSuccess(user: User, isFirstLogin: Boolean)
        /**
         * user is nullable here but not in onSuccess.
         */
        fun onFail(errorInfo: LoginErrorInfo, user: User?)
    }

    interface CmsGatewayCallback {
        fun onSuccess()
        fun onFailure()
    }

    interface QueryUserByIPCallback {
        fun onSuccess(result: QueryUserByIPResult)
        /**
         * Failure passes the individual fields instead of a QueryUserByIPResult, each of them
         * nullable.
         */
        fun onFail(subId: String?, msisdn: String?, isMember: String?, statusCode: String?, apiResult: String?, desc: String?)
    }

    interface GetEncryptKeyCallback {
        fun onSuccess(key: String, token: String)
        fun onError(msg: String)
    }

    interface ForgetPasswordCallback {
        fun onSuccess(email: String?)
        fun onError(desc: String?)
    }

    interface TwmForgetPasswordCallback {
        fun onSuccess(isCBG: Boolean, isPotential: Boolean)
        fun onError(desc: String?)
    }

    interface CheckTokenGetPasswordCallback {
        fun onSuccess(account: String?, pwd: String?, email: String?)
        fun onError(desc: String?)
    }

    interface TwmConfirmForgetPasswordCallback {
        fun onSuccess()
        fun onError(desc: String?)
    }

    interface DeleteDeviceCallback {
        fun onSuccess()
        fun onError()
    }
}
