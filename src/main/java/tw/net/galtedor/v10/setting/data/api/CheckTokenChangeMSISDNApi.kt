/*
 * Posts a user name and a code, plus the config cmd, version and gid, to the token-check endpoint.
 * execute builds the URL and queues a JsonObjectRequest with a null body. Volley's listeners then
 * call the companion handlers, which turn the result code or the network error into onCheckSuccess
 * or onCheckError on the nested Callback.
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

class CheckTokenChangeMSISDNApi(
        private val context: Context
) {
    /**
     * Each execute ends in one of these methods, called from either the response listener or the
     * error listener.
     */
    interface Callback {
        fun onCheckSuccess()

        fun onCheckError(message: String?)
    }

    companion object {
        private val logTag = CheckTokenChangeMSISDNApi::class.java.simpleName

        private fun handleResponse(callback: Callback, obj: CheckTokenChangeMSISDNApi, response: JSONObject) {
            L.d(logTag, "response = $response")

            // An absent or non-numeric result becomes -1 and reports the api_data_error text plus
            // "(-1)". A code of 0 succeeds, and for example {"result":2,"desc":"x"} reports "x".
            val result = response.optInt("result", -1)
            val desc = response.optString("desc")

            when (result) {
                // -1: the response carries no usable result code
                -1 -> callback.onCheckError(obj.context.getString(R.string.api_data_error) + "($result)")

                0 -> callback.onCheckSuccess()

                else -> callback.onCheckError(desc)
            }
        }

        private fun handleError(callback: Callback, obj: CheckTokenChangeMSISDNApi, error: VolleyError) {
            L.w(error.toString())

            // The error listener's message comes from VolleyErrorHelper with this instance's
            // context, so network failures and server codes both reach onCheckError.
            callback.onCheckError(VolleyErrorHelper.getMessage(error, obj.context))
        }
    }

    private fun buildUrl(userName: String, vCode: String): String {
        val urlBuilder = Uri.parse(ApiURL.CHECK_TOKEN_CHANG_MSISDN_URL).buildUpon()

        urlBuilder.appendQueryParameter("cmd", SystemConfig.getInstance().cmd)
                .appendQueryParameter("version", SystemConfig.getInstance().softwareVersion)
                .appendQueryParameter("gid", SystemConfig.getInstance().imei)
                .appendQueryParameter("uname", userName)
                .appendQueryParameter("vcode", vCode)

        L.d(logTag, "url = $urlBuilder")

        return urlBuilder.toString()
    }

    fun execute(userName: String, vCode: String, callback: Callback) {
        val request = JsonObjectRequest(
                Request.Method.POST,
                buildUrl(userName, vCode), null,
                Response.Listener { response -> handleResponse(callback, this, response) },
                Response.ErrorListener { error -> handleError(callback, this, error) })

        VolleyController.getInstance(context).addToRequestQueue(request, logTag)
    }
}
