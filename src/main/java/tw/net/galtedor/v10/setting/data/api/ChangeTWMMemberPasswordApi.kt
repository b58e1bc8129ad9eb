/*
 * Changes a member password in two network steps. execute first asks GetEncryptKeyApi for a token
 * and an AESHelper, and requestChangePassword posts the change only when that succeeds. buildUrl
 * encrypts the user id, user name, new and old passwords and the optional uid with that AESHelper,
 * and sends the token as tk without encrypting it. The companion handlers map the JSON result code
 * or the Volley error onto the ChangePasswordCallback passed to execute.
 */
package tw.net.galtedor.v10.setting.data.api

import android.content.Context
import android.net.Uri
import com.android.volley.Request
import com.android.volley.Response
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

class ChangeTWMMemberPasswordApi(
        private val context: Context
) {
    /**
     * The handlers are static, so they take the api instance as obj to read its context for error
     * strings.
     */
    companion object {
        private val logTag = ChangeTWMMemberPasswordApi::class.java.simpleName

        private fun handleResponse(callback: ChangePasswordCallback, obj: ChangeTWMMemberPasswordApi, response: JSONObject) {
            L.d(logTag, "response = $response")

            // A missing or non-numeric result reads as -1, so {} yields the api_data_error text
            // plus "(-1)". A code of 0 means success, and any other code passes desc, possibly
            // empty, to onError.
            val result = response.optInt("result", -1)
            val desc = response.optString("desc")

            when (result) {
                // -1: the response carries no usable result code
                -1 -> callback.onError(obj.context.getString(R.string.api_data_error) + "($result)")

                0 -> callback.onSuccess()

                else -> callback.onError(desc)
            }
        }

        private fun handleError(callback: ChangePasswordCallback, obj: ChangeTWMMemberPasswordApi, error: VolleyError) {
            L.w(error.toString())

            callback.onError(VolleyErrorHelper.getMessage(error, obj.context))
        }
    }

    private fun buildUrl(aes: AESHelper, token: String, userId: String, uid: String?, userName: String, newPassword: String,
                         oldPassword: String): String {
        val urlBuilder = Uri.parse(ApiURL.TWM_CHANGE_PASSWORD_URL).buildUpon()

        urlBuilder.appendQueryParameter("cmd", SystemConfig.getInstance().cmd)
                .appendQueryParameter("version", SystemConfig.getInstance().softwareVersion)
                .appendQueryParameter("gid", SystemConfig.getInstance().imei)
                .appendQueryParameter("userid", aes.encrypt(userId))
                .appendQueryParameter("uname", aes.encrypt(userName))
                .appendQueryParameter("newpw", aes.encrypt(newPassword))
                .appendQueryParameter("oldpw", aes.encrypt(oldPassword))
                .appendQueryParameter("tk", token)

        // uid is optional: when it is null or empty, the uid parameter is left out entirely rather
        // than sent as an encrypted empty value.
        if (!uid.isNullOrEmpty()) {
            urlBuilder.appendQueryParameter("uid", aes.encrypt(uid))
        }

        L.d(logTag, "url = $urlBuilder")

        return urlBuilder.toString()
    }

    private fun requestChangePassword(token: String, aes: AESHelper, userId: String, uid: String?, userName: String,
                                      newPassword: String, oldPassword: String, callback: ChangePasswordCallback) {
        L.d(logTag, "userId = $userId , uid = $uid , userName = $userName")

        // The request is a POST with a null body, so every field, encrypted or not, travels in the
        // URL query.
        val request = JsonObjectRequest(
                Request.Method.POST,
                buildUrl(aes, token, userId, uid, userName, newPassword, oldPassword), null,
                Response.Listener { response -> handleResponse(callback, this, response) },
                Response.ErrorListener { error -> handleError(callback, this, error) })

        VolleyController.getInstance(context).addToRequestQueue(request, 10000, 0, logTag)
    }

    fun execute(userId: String, uid: String?, userName: String, newPassword: String, oldPassword: String,
                callback: ChangePasswordCallback) {
        L.d(logTag, "userId = $userId , uid = $uid , userName = $userName")

        // The key request must finish first, because the change URL needs both the token and the
        // AESHelper it returns.
        GetEncryptKeyApi(context).execute(object : GetEncryptKeyApi.Callback {
            override fun onGetKeySuccess(token: String, aes: AESHelper) {
                L.d(logTag, "token = $token")

                requestChangePassword(token, aes, userId, uid, userName, newPassword, oldPassword, callback)
            }

            // A failed key fetch ends the flow here: the message goes straight to onError and no
            // change request is sent.
            override fun onGetKeyError(message: String) {
                L.d(logTag, "message = $message")

                callback.onError(message)
            }
        })
    }
}
