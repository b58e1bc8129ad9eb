/*
 * Models the JSON reply for one shared music list's details. Gson fills elements with the list's
 * metadata, tags and songs, while the inherited result code decides success. Callers check
 * isSuccess before reading elements. On failure, the raw code and its mapped description are
 * passed to L.d.
 */
package tw.net.galtedor.profile.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class GetSharedMusicListDetailResponse : Response() {
    /**
     * Stays null when the reply has no "elements" key, so readers must null-check it even after
     * isSuccess returns true.
     */
    @SerializedName("elements")
    var elements: GetSharedMusicListDetailElements? = null

    class GetSharedMusicListDetailElements {
        @SerializedName("listid")
        var listID: String? = null

        @SerializedName("listname")
        var listName: String? = null

        @SerializedName("listpic")
        var listPic: String? = null

        @SerializedName("listintro")
        var listDesc: String? = null

        @SerializedName("list_tags")
        var listTags: List<TagElement>? = null

        @SerializedName("listurl_w")
        var listUrlw: String? = null

        @SerializedName("listurl_m")
        var listUrlm: String? = null

        @SerializedName("songs")
        var songs: List<SharedMusicListDetailElement>? = null

        @SerializedName("list_playcount")
        var listPlayCount: String? = null

        /**
         * Because the class has a no-arg constructor, Gson keeps this 0 when "list_songcount" is
         * absent. An explicit JSON null still sets it to null.
         */
        @SerializedName("list_songcount")
        var listSongCount: Int? = 0

        /**
         * Prints only listID and songs, and labels the songs as lists, so the other fields never
         * show up in this text.
         */
        override fun toString(): String {
            return "GetSharedMusicListDetailElements(listID=$listID, lists=$songs)"
        }

        class TagElement {
            @SerializedName("list_tagid")
            var listTagid: String? = null

            @SerializedName("list_tagname")
            var listTagName: String? = null
        }

        class SharedMusicListDetailElement {
            @SerializedName("songid")
            var songid: String? = null

            @SerializedName("songname")
            var songName: String? = null

            @SerializedName("singerid")
            var singerid: String? = null

            @SerializedName("singername")
            var singerName: String? = null

            @SerializedName("singerpic")
            var singerPic: String? = null

            @SerializedName("cdid")
            var cdid: String? = null

            @SerializedName("cdname")
            var cdName: String? = null

            @SerializedName("cdpic_l")
            var cdpic_l: String? = null

            @SerializedName("cdpic_m")
            var cdpic_m: String? = null

            @SerializedName("playtime")
            var playtime: String? = null
        }
    }

    /**
     * 要求成功與否
     *
     * @return true/false.
     */
    fun isSuccess(): Boolean {
        // The literal comes first, so a null result or null code compares as false instead of
        // throwing. For example, code "104" gives false and "00" gives true.
        val isSuccess = "00" == result?.code
        if (!isSuccess) {
            // The description is built only on the failure path, so successful replies skip the
            // code lookup.
            L.d(
                "GetSharedMusicListDetailResponse",
                "result.code(${result?.code}), desc(${getResultDescription()})"
            )
        }
        return isSuccess
    }

    fun getResultDescription(): String {
        // A null result or any code not listed, such as "03", maps to "UNKNOWN". This response
        // lists "104" where the lists response lists "103".
        return when (result?.code) {
            "02" -> "參數錯誤"
            "10" -> "登入時效逾期"
            "104" -> "目標歌單不存在"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }
    }
}
