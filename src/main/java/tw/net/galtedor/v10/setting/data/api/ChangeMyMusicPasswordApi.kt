/*
 * Posts a password change for a user name to the update-password endpoint and reports the outcome
 * to a ChangePasswordCallback. execute builds a URL whose query carries the config fields, the
 * user name, the old, new and confirmation passwords and the login timestamp. It then queues a
 * JsonObjectRequest with a null body. Volley's listeners route back into the companion handlers,
 * which map the JSON result code or the network error onto onSuccess or onError.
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
import tw.net.galtedor.v10.api.VolleyController
import tw.net.galtedor.v10.api.VolleyErrorHelper

class ChangeMyMusicPasswordApi(
        private val context: Context
) {
    /**
     * The handlers are static, so each one receives the api instance as obj only to reach its
     * context for string lookups.
     */
    companion object {
        private val logTag = ChangeMyMusicPasswordApi::class.java.simpleName

        private fun handleResponse(callback: ChangePasswordCallback, obj: ChangeMyMusicPasswordApi, response: JSONObject) {
            L.d(logTag, "response = $response")

            // optInt yields -1 when result is absent or not numeric. For example, {} gives the
            // api_data_error text plus "(-1)", {"result":0} gives onSuccess, and {"result":5}
            // gives onError(desc).
            val result = response.optInt("result", -1)
            // optString gives an empty string when desc is absent, so a nonzero code without desc
            // reports an empty message.
            val desc = response.optString("desc")

            when (result) {
                // -1: the response carries no usable result code
                -1 -> callback.onError(obj.context.getString(R.string.api_data_error) + "($result)")

                0 -> callback.onSuccess()

                else -> callback.onError(desc)
            }
        }

        private fun handleError(callback: ChangePasswordCallback, obj: ChangeMyMusicPasswordApi, error: VolleyError) {
            L.w(error.toString())

            callback.onError(VolleyErrorHelper.getMessage(error, obj.context))
        }
    }

    private fun buildUrl(userName: String, newPassword: String, checkNewPassword: String, oldPassword: String, loginTS: String): String {
        val urlBuilder = Uri.parse(ApiURL.UPDATE_PASSWORD_URL).buildUpon()

        urlBuilder.appendQueryParameter("cmd", SystemConfig.getInstance().cmd)
                .appendQueryParameter("version", SystemConfig.getInstance().softwareVersion)
                .appendQueryParameter("gid", SystemConfig.getInstance().imei)
                .appendQueryParameter("uname", userName)
                .appendQueryParameter("newpw", newPassword)
                .appendQueryParameter("chknewpw", checkNewPassword)
                .appendQueryParameter("oldpw", oldPassword)
                .appendQueryParameter("ts", loginTS)

        // The query holds plain passwords, so only the path is logged
        L.d(logTag, "url = ${urlBuilder.build().buildUpon().clearQuery()}")

        // urlBuilder still holds the whole query, since the clearQuery above worked on a separate
        // builder made through build().buildUpon().
        return urlBuilder.toString()
    }

    fun execute(userName: String, newPassword: String, checkPassword: String, oldPassword: String, loginTS: String,
                callback: ChangePasswordCallback) {

        // All parameters travel in the URL query, because the JSON body is null.
        val request = JsonObjectRequest(
                Request.Method.POST,
                buildUrl(userName, newPassword, checkPassword, oldPassword, loginTS), null,
                Response.Listener { response -> handleResponse(callback, this, response) },
                Response.ErrorListener { error -> handleError(callback, this, error) })

        VolleyController.getInstance(context).addToRequestQueue(request, logTag)
    }
}
