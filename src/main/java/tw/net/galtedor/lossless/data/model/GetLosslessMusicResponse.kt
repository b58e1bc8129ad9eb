/*
 * Models the zone response for lossless music. Gson fills elements with a list of frames, and each
 * frame carries a type, tag, display name, more link and untyped JSON items. isSuccess treats only
 * result code "00" as success and logs every other code with its text from getResultMessage. The
 * nested picture, album, singer and theme classes describe item shapes, but nothing here converts
 * the JsonObject items into them.
 */
package tw.net.galtedor.lossless.data.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class GetLosslessMusicResponse : Response() {

    @SerializedName("elements")
    var elements: ZoneMusicElements? = null

    fun isSuccess(): Boolean {
        // A null result or code compares unequal to "00", so it is reported as failure rather than
        // throwing.
        val success = "00" == result?.code
        if (!success) {
            L.d(
                "GetLosslessMusicResponse",
                "result.code(${result?.code}), desc(${getResultMessage()})"
            )
        }
        return success
    }

    fun getResultMessage(): String {
        // Code "110" is listed here alongside "111"; a null or unlisted code falls through to
        // UNKNOWN.
        return when(result?.code) {
            "02" -> "參數錯誤"
            "99" -> "系統錯誤"
            "110" -> "查無專區資料"
            "111" -> "查無區塊資料"
            else -> "UNKNOWN"
        }
    }

    inner class ZoneMusicElements {
        @SerializedName("frames")
        var frameList: List<Frame>? = null
    }

    inner class Frame {
        @SerializedName("frame_type")
        var type: String? = null

        @SerializedName("frame_tag")
        var tag: String? = null

        @SerializedName("display_name")
        var displayName: String? = null

        @SerializedName("morelink")
        var moreLink: String? = null

        /**
         * Items stay raw JsonObjects, so any mapping to the typed data classes has to happen after
         * deserialization.
         */
        @SerializedName("data")
        var data: List<JsonObject>? = null
    }

    inner class PicData {
        @SerializedName("picurl")
        var picURL: String? = null

        @SerializedName("linkurl")
        var linkURL: String? = null
    }

    /**
     * Reads the same keys as the top-level AlbumData, but without appeardate or sequence.
     */
    inner class AlbumData {
        @SerializedName("albumid")
        var id: String? = null

        @SerializedName("albumname")
        var name: String? = null

        @SerializedName("singername")
        var singerName: String? = null

        @SerializedName("albumpiclarge")
        var picLarge: String? = null

        @SerializedName("albumpicsmall")
        var picSmall: String? = null
    }

    /**
     * Matches the top-level SingerData's keys, minus album_appeardate and sequence.
     */
    inner class SingerData {
        @SerializedName("singerid")
        var id: String? = null

        @SerializedName("singername")
        var name: String? = null

        @SerializedName("singerpic")
        var pic: String? = null
    }

    /**
     * Reads title from themetitle, while the top-level ThemeData reads its name from themename.
     */
    inner class ThemeData {
        @SerializedName("themeid")
        var id: String? = null

        @SerializedName("themetitle")
        var title: String? = null

        @SerializedName("themepic")
        var pic: String? = null
    }
}
