/*
 * Fetches a token and an encryption key with a GET request whose query carries cmd, version and
 * gid. The reply goes to callback, which is reached through exactly one of its two methods. A
 * result of 0 with non-empty tk and encryptkey produces an AESHelper through createAesHelper. Any
 * other result, missing fields or a network failure end in onGetKeyError.
 */
package tw.net.galtedor.v10.api

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.AESHelper

class GetEncryptKeyApi(private val context: Context) {

    fun buildKeyUrl(): String =
        Uri.parse(ApiURL.GET_ENCRYPT_KEY).buildUpon().apply {
            appendQueryParameter("cmd", SystemConfig.getInstance().cmd)
            appendQueryParameter("version", SystemConfig.getInstance().softwareVersion)
            appendQueryParameter("gid", SystemConfig.getInstance().imei)
        }.apply {
            L.d(TAG, "url = $this")
        }.toString()

    fun execute(callback: Callback) {
        L.d(TAG, "")
        val url = buildKeyUrl()

        val request = JsonObjectRequest(
            Request.Method.GET, url, null,
            { response -> handleKeyResponse(callback, response) },
            { error -> handleKeyError(callback, error) }
        )

        //context will not be null here, no need to check again
        VolleyController.getInstance(context).addToRequestQueue(request, TAG)
    }

    private fun handleKeyResponse(callback: Callback, response: JSONObject) {
        // A reply without "result" reads as -1 and falls to the else branch, giving a message
        // ending in "(-1)".
        val result = response.optInt("result", -1)
        L.d(TAG, "result = $result")
        when (result) {
            0 -> {
                val token = response.optString("tk")
                val encryptKey = response.optString("encryptkey")
                // optString returns an empty string for absent keys, so this check also covers
                // missing fields.
                if (token.isNullOrEmpty() || encryptKey.isNullOrEmpty()) {
                    val errorMsg = context.getString(R.string.api_data_error)
                    callback.onGetKeyError(errorMsg)
                } else {
                    val aesHelper = createAesHelper(encryptKey)
                    callback.onGetKeySuccess(token, aesHelper)
                }
            }
            2 -> {
                // Both error texts append the code, e.g. "(2)", to the localized message.
                val errorMsg = "${context.getString(R.string.api_params_error)}($result)"
                callback.onGetKeyError(errorMsg)
            }
            else -> {
                val errorMsg = "${context.getString(R.string.api_data_error)}($result)"
                callback.onGetKeyError(errorMsg)
            }
        }
    }

    private fun handleKeyError(callback: Callback, error: VolleyError) {
        L.w(error.toString())
        // VolleyErrorHelper turns the network failure into the user-facing text.
        val errorMsg = VolleyErrorHelper.getMessage(error, context)
        callback.onGetKeyError(errorMsg)
    }

    interface Callback {
        fun onGetKeyError(message: String)
        fun onGetKeySuccess(token: String, aesHelper: AESHelper)
    }

    companion object {
        private val TAG = GetEncryptKeyApi::class.java.simpleName

        @JvmStatic
        fun createAesHelper(encryptKey: String): AESHelper {
            L.d(TAG, "encryptKey received")
            val encryptKeyBytes = Base64.decode(encryptKey, Base64.NO_WRAP)
            val privateKeyBytes = AESHelper.convertPrivateKey(encryptKeyBytes)
            val privateKeyStr = Base64.encodeToString(privateKeyBytes, Base64.NO_WRAP)
            L.d(TAG, "privateKeyStr created")
            return AESHelper(privateKeyStr)
        }
    }
}
