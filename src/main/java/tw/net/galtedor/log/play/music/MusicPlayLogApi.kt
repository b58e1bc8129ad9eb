/*
 * Uploads a batch of play log records in one form-encoded POST through Volley and blocks the
 * calling thread until the reply comes back. sendLog builds indexed form fields from each PlayLog,
 * queues the request and waits on a RequestFuture. It then parses the XML reply and reports
 * success only when the return_code inside the first iapi element is 0.
 */
package tw.net.galtedor.log.play.music

import android.content.Context
import com.android.volley.Request
import com.android.volley.toolbox.RequestFuture
import com.android.volley.toolbox.StringRequest
import com.garlavio.commondata.SystemConfig
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.api.utils.dom.XmlDomParser
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.entity.PlayLog
import tw.net.galtedor.v10.api.VolleyController
import org.w3c.dom.Element
import java.io.ByteArrayInputStream

class MusicPlayLogApi(private val context: Context) {
    /**
     * Returns true only for a return_code of 0. A network error, unparsable XML, a missing iapi
     * element or a non-numeric code all give false. An empty list still posts a request with no
     * fields.
     */
    fun sendLog(playLogs: List<PlayLog>): Boolean {
        L.d()
        // The future serves as both the success and the error listener, so get() either returns
        // the body or throws the Volley error wrapped in an ExecutionException.
        val future = RequestFuture.newFuture<String>()
        val request: StringRequest = object : StringRequest(
            Request.Method.POST,
            ApiURL.POST_PLAY_LOG_URL,
            future,
            future
        ) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                // Each key gets the record's list position appended, so two records give song_id0
                // and song_id1. Null optional fields are sent as empty strings.
                for ((index, playLog) in playLogs.withIndex()) {
                    params["cmd$index"] = playLog.deviceType ?: ""
                    params["song_id$index"] = playLog.songId
                    params["eznick$index"] = playLog.userName
                    // The device id comes from the shared config rather than from the record, so
                    // every entry in one batch carries the same gid.
                    params["gid$index"] = SystemConfig.getInstance().deviceId
                    params["start$index"] = playLog.startTime ?: ""
                    params["end$index"] = playLog.endTime ?: ""
                    params["songlen$index"] = playLog.songLength ?: ""
                    params["type$index"] = playLog.type ?: ""
                    params["ref_id$index"] = playLog.refId ?: ""
                    params["account_status$index"] = playLog.accountStatus ?: ""
                    params["order_prod_id$index"] = playLog.orderProdId ?: ""
                }
                L.d(params.toString())
                return params
            }

            override fun getPriority(): Request.Priority {
                return Request.Priority.LOW
            }
        }
        // The request must be queued before waiting, because get() only returns once Volley
        // completes or fails it.
        VolleyController.getInstance(context).addToRequestQueue(request, 3000, 0, null)
        return try {
            // Called without a timeout, get() waits until Volley delivers a response or an error.
            val response = future.get()
            L.d(response.toString())
            val doc = XmlDomParser.getDocument(ByteArrayInputStream(response.toByteArray()))
            if (doc != null) {
                val iapi = doc.getElementsByTagName("iapi").item(0) as Element?
                if (iapi != null) {
                    // toInt() throws on a non-numeric value, and the catch below turns that into
                    // false.
                    val returnCode = XmlDomParser.getValue(iapi, "return_code").toInt()
                    return returnCode == 0
                }
            }
            return false
        } catch (ex: Exception) {
            L.w(ex)
            false
        }
    }

}
