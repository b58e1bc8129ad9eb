/*
 * Binds an email to a shared account and sets a new user name and password, in two asynchronous
 * steps. First, GetEncryptKeyApi supplies a token and an AESHelper. Then a POST is sent whose
 * query string carries the encrypted fields and the token. A failure at either step reaches the
 * caller through onBindError. Only a server result of 0 leads to onBindSuccess.
 */
package tw.net.galtedor.v10.login.data.api

import android.content.Context
import android.net.Uri
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import org.json.JSONObject
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.GetEncryptKeyApi
import tw.net.galtedor.v10.api.VolleyController
import tw.net.galtedor.v10.api.VolleyErrorHelper
import tw.net.galtedor.v10.login.AESHelper

/**
 * 共享帳號 APP 綁定 Email 類別。
 */
class BindAccountEmailApi(private val context: Context) {
    /**
     * onBindError's message can be one of three things: the server's desc, the localized
     * data-error text with the code appended, or a message produced by VolleyErrorHelper.
     */
    interface Callback {
        fun onBindSuccess()
        fun onBindError(message: String?)
    }

    /**
     * 根據 [newPassword] - 設定新密碼；[userName] - 設定新的 user name，
     * [userEmail] - 綁定 email；[oldPassword] - 舊有密碼。
     *
     * 成功或失敗的結果經由 [callback] 回傳。
     */
    fun execute(userName: String?, userEmail: String?, newPassword: String?,
                oldPassword: String?, callback: Callback) {
        // Both passwords are masked in this log, while the user name and email are written as
        // given.
        L.d(TAG, "userName = " + userName
                + " , userEmail = " + userEmail
                + " , newPassword = ***"
                + " , oldPassword = ***")

        // The key must be fetched before anything else, because both the token and the AES helper
        // it returns are needed to build the bind URL.
        val getEncryptKeyApi = GetEncryptKeyApi(context)
        getEncryptKeyApi.execute(object : GetEncryptKeyApi.Callback {
            override fun onGetKeySuccess(token: String, aesHelper: AESHelper) {
                L.d(TAG, "token = $token")

                requestBind(token, aesHelper, userName, userEmail, newPassword, oldPassword, callback)
            }

            override fun onGetKeyError(message: String) {
                L.d(TAG, "message = $message")

                // A key failure ends the flow here, so no bind request is sent.
                callback.onBindError(message)
            }
        })
    }

    private fun requestBind(token: String, aesHelper: AESHelper, userName: String?,
                            userEmail: String?, newPassword: String?, oldPassword: String?,
                            callback: Callback) {
        L.d(TAG, "token = " + token
                + " , userName = " + userName
                + " , userEmail = " + userEmail
                + ", newPassword = ***"
                + " , oldPassword = ***")

        val url = buildBindUrl(aesHelper, token, userName, userEmail, newPassword, oldPassword)
        // The JSON body is null, so every parameter travels in the URL query string of this POST.
        val request: JsonObjectRequest = JsonObjectRequest(
                Request.Method.POST,
                url,
                null,
                { response -> handleBindResponse(callback, response) },
                { error -> handleBindError(callback, error) })
        val tag = TAG
        // The request is queued under TAG, which is the class's simple name.
        VolleyController.getInstance(context).addToRequestQueue(request, tag)
    }

    private fun buildBindUrl(aesHelper: AESHelper, token: String, userName: String?,
                             userEmail: String?, newPassword: String?, oldPassword: String?): String {
        // User name and both passwords are always encrypted and appended, even when null; the
        // outcome for null depends on AESHelper.encrypt. The token goes as tk without encryption.
        val uri = Uri.parse(ApiURL.BIND_ACCOUNT_EMAIL)
        val url = uri.buildUpon()
                .appendQueryParameter("cmd", SystemConfig.getInstance().cmd)
                .appendQueryParameter("version", SystemConfig.getInstance().softwareVersion)
                .appendQueryParameter("gid", SystemConfig.getInstance().imei)
                // 設定新的 user name。
                .appendQueryParameter("uname", aesHelper.encrypt(userName))
                // 設定新密碼。
                .appendQueryParameter("newpwd", aesHelper.encrypt(newPassword))
                // 舊的密碼。
                .appendQueryParameter("oldpwd", aesHelper.encrypt(oldPassword))
                .appendQueryParameter("tk", token)

        // 綁定 email。
        if (!userEmail.isNullOrEmpty()) {
            // Email is optional: a null or empty value leaves out the email parameter entirely, so
            // the request still changes name and password.
            url.appendQueryParameter("email", aesHelper.encrypt(userEmail))
        }

        L.d(TAG, "url = $url")
        return url.toString()
    }

    private fun handleBindResponse(callback: Callback, response: JSONObject) {
        L.d(TAG, "response = $response")
        // optInt also accepts a numeric string, so "0" becomes 0. A missing or non-numeric result
        // becomes -1, which yields the localized api_data_error text followed by "(-1)". Any other
        // code passes desc through, and desc is an empty string when absent.
        val result = response.optInt("result", -1)
        val desc = response.optString("desc")
        when (result) {
            0 -> callback.onBindSuccess()
            -1 -> callback.onBindError(context.getString(R.string.api_data_error) + "(" + result + ")")
            else -> callback.onBindError(desc)
        }
    }

    private fun handleBindError(callback: Callback, error: VolleyError) {
        L.w(error.toString())
        // Network and HTTP failures are turned into a readable message here before reaching the
        // callback.
        val message = VolleyErrorHelper.getMessage(error, context)
        callback.onBindError(message)
    }

    companion object {
        private val TAG = BindAccountEmailApi::class.java.simpleName
    }
}
