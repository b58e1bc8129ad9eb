/*
 * Gson model for the user song list detail reply: the "elements" object holds the list's metadata,
 * tags and songs, while the inherited result code decides success. Callers check isSuccess before
 * reading element, and describeResult supplies readable text for a failed code.
 */
package tw.net.galtedor.expert.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

data class UserSongsDetailResponse(
    @SerializedName("elements") val element: Element
) : Response() {
    fun isSuccess(): Boolean {
        // A null result or a null code compares unequal to "00", so a reply without a result
        // counts as a failure.
        val success = ("00" == result?.code)
        if (!success) {
            // Logged only on failure, with both the raw code and its description.
            L.d(TAG, "result.code(${result?.code}), desc(${describeResult()})")
        }
        return success
    }

    fun describeResult(): String {
        return ApiDefine.getResultCodeDesc(result?.code)
    }

    /**
     * Each JSON key maps to the property named in its SerializedName annotation.
     */
    data class Element(
        @SerializedName("listid") val listId: String,
        @SerializedName("listurl_m") val listUrlM: String,
        @SerializedName("list_playcount") val listPlayCount: Int,
        @SerializedName("list_tags") val listTags: List<ListTags>,
        @SerializedName("listpic") val listPic: String,
        @SerializedName("listurl_w") val listUrlW: String,
        @SerializedName("songs") val songs: List<Song>,
        @SerializedName("listname") val listName: String,
        @SerializedName("listintro") val description: String,
        @SerializedName("userid") val userId: String,
        @SerializedName("list_songcount") val listSongCount: Int
    )

    data class ListTags(@SerializedName("list_tagid") val listTagId: String, @SerializedName("list_tagname") val listTagName: String)

    /**
     * playtime is kept as the string the server sends, with no parsing into a duration.
     */
    data class Song(
        @SerializedName("songid") val songId: String,
        @SerializedName("songname") val songName: String,
        @SerializedName("singerid") val singerId: String,
        @SerializedName("singername") val singerName: String,
        @SerializedName("singerpic") val singerPic: String,
        @SerializedName("cdid") val cdId: String,
        @SerializedName("cdname") val cdName: String,
        @SerializedName("cdpic_l") val cdPicL: String,
        @SerializedName("cdpic_m") val cdPicM: String,
        @SerializedName("playtime") val playTime: String
    )

    companion object {
        private const val TAG = "UserSongListDetailResponse"
    }
}
