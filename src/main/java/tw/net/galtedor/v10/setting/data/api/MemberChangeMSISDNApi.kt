/*
 * Posts a phone number change to the member change endpoint for a user name, with the new number,
 * the login timestamp and, when given, the old number. execute builds the URL and queues a
 * JsonObjectRequest with a null body. Volley's listeners hand the JSON response or the network
 * error to the companion handlers, which translate it into onChangeSuccess or onChangeError on the
 * nested Callback.
 */
package tw.net.galtedor.v10.setting.data.api

import android.content.Context
import android.net.Uri
import android.text.TextUtils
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

class MemberChangeMSISDNApi(
        private val context: Context
) {
    interface Callback {
        fun onChangeSuccess()

        fun onChangeError(message: String?)
    }

    /**
     * The handlers are static and receive the instance as obj only to read its context for string
     * resources.
     */
    companion object {
        private val logTag = MemberChangeMSISDNApi::class.java.simpleName

        private fun handleResponse(callback: Callback, obj: MemberChangeMSISDNApi, response: JSONObject) {
            L.i(logTag, "response = $response")

            // optInt falls back to -1 for a missing or non-numeric result, which gives the
            // api_data_error text plus "(-1)". A code of 0 succeeds, and other codes pass desc,
            // which is empty if absent.
            val result = response.optInt("result", -1)
            val desc = response.optString("desc")

            when (result) {
                // -1: the response carries no usable result code
                -1 -> callback.onChangeError(obj.context.getString(R.string.api_data_error) + "($result)")

                0 -> callback.onChangeSuccess()

                else -> callback.onChangeError(desc)
            }
        }

        private fun handleError(callback: Callback, obj: MemberChangeMSISDNApi, error: VolleyError) {
            L.w(error.toString())

            callback.onChangeError(VolleyErrorHelper.getMessage(error, obj.context))
        }
    }

    private fun buildUrl(userName: String, oldPhoneNumber: String?, newPhoneNumber: String,
                         loginTS: String): String {
        val urlBuilder = Uri.parse(ApiURL.MEMBER_CHANGE_MSISDN_URL).buildUpon()

        urlBuilder.appendQueryParameter("cmd", SystemConfig.getInstance().cmd)
                .appendQueryParameter("version", SystemConfig.getInstance().softwareVersion)
                .appendQueryParameter("gid", SystemConfig.getInstance().imei)
                .appendQueryParameter("uname", userName)
                .appendQueryParameter("newmsisdn", newPhoneNumber)
                .appendQueryParameter("ts", loginTS)

        // TextUtils.isEmpty covers both null and "", so without an old number the oldmsisdn
        // parameter is omitted.
        if (!TextUtils.isEmpty(oldPhoneNumber)) {
            urlBuilder.appendQueryParameter("oldmsisdn", oldPhoneNumber)
        }

        L.i(logTag, "url = $urlBuilder")

        return urlBuilder.toString()
    }

    fun execute(userName: String, oldPhoneNumber: String?, newPhoneNumber: String, loginTS: String,
                callback: Callback) {
        // Every field goes in the query string, and the request body is null.
        val request = JsonObjectRequest(
                Request.Method.POST,
                buildUrl(userName, oldPhoneNumber, newPhoneNumber, loginTS), null,
                Response.Listener { response -> handleResponse(callback, this, response) },
                Response.ErrorListener { error -> handleError(callback, this, error) })

        VolleyController.getInstance(context).addToRequestQueue(request, logTag)
    }
}
