/*
 * Gson model for a response whose event sits under the "elements" key and holds nested podcast
 * entries. isSuccess treats only result code "00" as success and, on failure, logs a warning built
 * from getDescription. getDescription prefers the server's desc text and falls back to fixed
 * messages for codes "00", "02" and "99".
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class EventResponse : Response() {
    @SerializedName("elements")
    private var event: Event? = null
    fun getEvent(): Event? {
        return event
    }

    fun isSuccess(): Boolean {
        // A missing result makes this false, so the warning is logged.
        val success = "00" == result?.code
        if (!success) {
            L.w("result = $result , description = ${getDescription()}")
        }
        return success
    }

    fun getDescription(): String {
        // A non-null desc wins even for code "00"; a null result yields "unknown error".
        return result?.desc ?: when (result?.code) {
            "00" -> {
                "成功"
            }
            "02" -> {
                "參數錯誤"
            }
            "99" -> {
                "系統錯誤"
            }
            else -> {
                "unknown error"
            }
        }
    }

    data class Event(
        @SerializedName("event_id")
        val id: String,
        @SerializedName("event_title")
        val title: String,
        @SerializedName("event_type")
        val type: String,
        @SerializedName("podcast_list")
        val list: List<Podcast>?,
    ) {

    }

    data class Podcast(
        @SerializedName("podcast_id")
        val id: String,
        @SerializedName("podcast_name")
        val name: String,
        @SerializedName("podcast_pic_l")
        val imageLarge: String,
        @SerializedName("podcast_pic_m")
        val imageMedium: String,
        @SerializedName("podcast_pic_s")
        val thumbnail: String,
        @SerializedName("source_from")
        val source: String,
        @SerializedName("ch_id")
        val serialNumber: String?,
    ) {

    }
}
