/*
 * Reports to the search hit-log endpoint which search result a user clicked, as a one-way GET
 * request whose answer is not used. execute builds a URL from app, device and account details plus
 * the keyword and click, then queues a low-priority Volley request. A successful response is only
 * logged, and an error is only written out as warnings. The CLICK_TYPE constants are the clickType
 * values this class defines.
 */
package tw.net.galtedor.v10.search.api

import android.content.Context
import android.net.Uri
import android.os.Build
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.garlavio.commondata.SystemConfig
import org.json.JSONObject
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.VolleyController
import tw.net.galtedor.v10.api.VolleyErrorHelper
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.utils.CommonUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SearchHitLogApi(private val context: Context) {

    fun execute(keyword: String, clickType: String, clickId: String) {
        L.d(LOG_TAG, "keyword = $keyword , clickType = $clickType , clickId = $clickId")
        val url = buildHitLogUrl(keyword, clickType, clickId)
        // The constructor that takes a URL and two listeners sends a GET with no request body.
        val request = object : JsonObjectRequest(
            url,
            Response.Listener { response -> onHitLogResponse(response) },
            Response.ErrorListener { error -> onHitLogError(this@SearchHitLogApi, error) }
        ) {
            // LOW priority lets the queue send requests of higher priority that are waiting at the
            // same time before this log call.
            override fun getPriority(): Request.Priority = Request.Priority.LOW
        }
        VolleyController.getInstance(context).addToRequestQueue(request)
    }

    private fun buildHitLogUrl(keyword: String, clickType: String, clickId: String): String {
        L.d(LOG_TAG, "keyword = $keyword , clickType = $clickType , clickId = $clickId")
        val user = UserManager.getUser()
        // Uri.Builder percent-encodes each value, so a keyword with spaces or Chinese characters
        // is sent encoded.
        val url = Uri.parse(ApiURL.SEARCH_HIT_LOG).buildUpon().apply {
            appendQueryParameter("cmd", SystemConfig.getInstance().cmd)
            appendQueryParameter("version", SystemConfig.getInstance().softwareVersion)
            appendQueryParameter("gid", SystemConfig.getInstance().imei)
            appendQueryParameter("uname", user.username)
            appendQueryParameter("ts", user.timeStamp)
            // When loginType is 3, the fixed value TRIAL is sent in place of the user's
            // accountStatus.
            if(user.loginType == 3) {
                appendQueryParameter("accounttype", "TRIAL")
            } else {
                appendQueryParameter("accounttype", user.accountStatus)
            }
            appendQueryParameter("devicename", CommonUtil.getDeviceName())
            appendQueryParameter("osversion", Build.VERSION.RELEASE)
            // Formatted to the second in the device's default time zone and locale.
            appendQueryParameter("date", currentDate().formatDate())
            appendQueryParameter("keyword", keyword)
            appendQueryParameter("clicktype", clickType)
            appendQueryParameter("clickid", clickId)
        }
        L.d(LOG_TAG, "url = $url")
        return url.toString()
    }

    private fun currentDate() = Date()

    private fun Date.formatDate(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(this)

    companion object {
        val LOG_TAG: String = SearchHitLogApi::class.java.simpleName

        const val CLICK_TYPE_ALBUM = "album"
        const val CLICK_TYPE_SINGER = "singer"
        const val CLICK_TYPE_SONG = "song"
        const val CLICK_TYPE_ARTICLE = "article"
        const val CLICK_TYPE_THEME = "theme"

        // The response body is only logged, and nothing else reads it.
        fun onHitLogResponse(response: JSONObject) {
            L.d(LOG_TAG, response.toString())
        }

        // Takes the api instance because the companion object has no context of its own, and
        // VolleyErrorHelper needs one to build a readable message.
        fun onHitLogError(api: SearchHitLogApi, error: VolleyError) {
            L.w(error.toString())
            L.w(VolleyErrorHelper.getMessage(error, api.context))
        }
    }
}
