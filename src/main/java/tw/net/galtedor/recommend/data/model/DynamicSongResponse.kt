/*
 * Gson model for a dynamic song list response. The "elements" key maps to one Element holding a
 * title, optional cover and period, and its songs. isSuccess reads the result inherited from
 * Response: code "00" is success, and any other code is logged with its describeResultCode text.
 */
package tw.net.galtedor.recommend.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

data class DynamicSongResponse(@SerializedName(value = "elements") val element: Element) : Response() {

    /**
     * Gson fills these fields by reflection, so the non-null Kotlin types are not enforced when a
     * key is missing from the JSON.
     */
    data class Element(
        @SerializedName(value = "coverpic") val coverPic: String?,
        @SerializedName(value = "playlogtype") val playLogType: String?,
        @SerializedName(value = "songlist") val songs: List<Song>,
        @SerializedName(value = "title") val title: String,
        @SerializedName(value = "timeperiod") val timePeriod: String?
    )

    data class Song(
        @SerializedName(value = "albumid") val albumId: String,
        @SerializedName(value = "albumname") val albumName: String?,
        @SerializedName(value = "albumpiclarge") val albumPicLarge: String?,
        @SerializedName(value = "albumpicsmall") val albumPicSmall: String?,
        @SerializedName(value = "duration") val duration: String,
        @SerializedName(value = "singerid") val singerId: String?,
        @SerializedName(value = "singername") val singerName: String?,
        @SerializedName(value = "singerpic") val singerPic: String?,
        @SerializedName(value = "songid") val songId: String,
        @SerializedName(value = "songname") val songName: String
    )

    fun isSuccess(): Boolean {
        /**
         * A null result compares unequal to "00", so it counts as failure and is logged with code
         * null and desc UNKNOWN.
         */
        return ( "00" == result?.code ).also {
            if( !it ) L.d("DynamicSongsResponse", "result.code(${result?.code}), desc(${describeResultCode()})")
        }
    }

    fun describeResultCode(): String {
        // Known codes map to fixed descriptions: "01" no data, "02" parameter error, "10" login
        // expired, "99" system error. Anything else, including null, gives UNKNOWN.
        return when(result?.code) {
            "01" -> "無資料"
            "02" -> "參數錯誤"
            "10" -> "登入時效過期"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }
    }
}
