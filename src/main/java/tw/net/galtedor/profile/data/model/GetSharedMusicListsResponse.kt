/*
 * Models the JSON reply listing a user's shared music lists. Gson fills elements with a count and
 * the list entries, and the inherited result code decides success. isSuccess must pass before
 * elements is trusted. A failing code goes with its description to L.d.
 */
package tw.net.galtedor.profile.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class GetSharedMusicListsResponse : Response() {
    @SerializedName("elements")
    var elements: GetSharedMusicListsElements? = null

    class GetSharedMusicListsElements {
        /**
         * Stays 0 when "list_count" is absent, because the no-arg constructor runs this
         * initializer. An explicit null overrides it.
         */
        @SerializedName("list_count")
        var listCount: Int? = 0

        @SerializedName("lists")
        var lists: List<SharedMusicListElement>? = null

        override fun toString(): String {
            return "GetSharedMusicListsElements(listCount=$listCount, lists=$lists)"
        }

        class SharedMusicListElement {
            @SerializedName("listid")
            var id: String? = null

            @SerializedName("list_songcount")
            var songCount: Int? = null

            @SerializedName("listname")
            var name: String? = null

            @SerializedName("listpic")
            var picture: String? = null

            @SerializedName("listurl_w")
            var urlWeb: String? = null

            @SerializedName("listurl_m")
            var urlMobileWeb: String? = null

            /**
             * Typed Int here, so a play count sent as a non-numeric string would make Gson fail to
             * parse the reply.
             */
            @SerializedName("list_playcount")
            var playCount: Int? = null
        }
    }

    /**
     * 要求成功與否
     *
     * @return true/false.
     */
    fun isSuccess(): Boolean {
        // Compares with the literal first, so a missing result or code yields false. "00" is the
        // only code treated as success.
        val isSuccess = "00" == result?.code
        if (!isSuccess) {
            L.d(
                "GetSharedMusicListsResponse",
                "result.code(${result?.code}), desc(${getResultDescription()})"
            )
        }
        return isSuccess
    }

    fun getResultDescription(): String {
        // A null code falls to "UNKNOWN". "103" here refers to a missing target user.
        return when (result?.code) {
            "02" -> "參數錯誤"
            "10" -> "登入時效逾期"
            "103" -> "目標用戶不存在"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }
    }
}
