/*
 * Gson maps a new-album list response onto these classes: the albums array becomes nested Album
 * records whose fields are all nullable, and isSuccess reads the result code string to decide
 * whether the call succeeded.
 */
package tw.net.galtedor.newrelease.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

data class NewAlbumListResponse(
    @SerializedName(value = "albums")
    val albums: List<Album>,
    @SerializedName(value = "result")
    val result: String
) {

    data class Album(
        @SerializedName(value = "albumid")
        val albumId: String?,
        @SerializedName(value = "albumname")
        val albumName: String?,
        @SerializedName(value = "albumpiclarge")
        val albumPicLarge: String?,
        @SerializedName(value = "albumpicsmall")
        val albumPicSmall: String?,
        @SerializedName(value = "singerid")
        val singerId: String?,
        @SerializedName(value = "singername")
        val singerName: String?
    )

    /**
     * Only "00" counts as success; "02" and "99" each log their own debug message, and any other
     * code is logged with no message, all returning false.
     */
    fun isSuccess(): Boolean {
        return when (result) {
            "00" -> true
            "02" -> {
                L.d("ArticleTagListResponse", "result.code($result), 參數錯誤")

                false
            }

            "99" -> {
                L.d("ArticleTagListResponse", "result.code($result), 系統錯誤")

                false
            }

            else -> {
                L.d("ArticleTagListResponse", "result.code($result)")

                false
            }
        }
    }
}
