/*
 * Models the response that carries a playable media URI for an episode, read by Gson from the
 * "elements" key. It uses the same success and description logic as the metadata response, with a
 * longer table of codes.
 */
package tw.net.galtedor.media.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class PodcastMediaUri : Response() {
    data class Episode(
        @SerializedName("getonce_url")
        val mediaUri: String,
    )

    @SerializedName("elements")
    var episode: Episode? = null
        /**
         * Only Gson's reflection fills this; it stays null when "elements" is missing.
         */
        private set

    val isSuccess: Boolean
        get() {
            // A null result gives false, and the failure then gets logged.
            val check = result?.code == "00"
            if (check.not()) {
                L.w("result = $result , description = $description")
            }
            return check
        }

    val description: String
        get() {
            // Codes match as whole strings, so "112" is one entry. An unlisted code such as "05"
            // falls to "unknown error" only when desc is null.
            return result?.desc?:
            when (result?.code) {
                "99" -> "系統錯誤"
                "00" -> "成功"
                "02" -> "參數錯誤"
                "03" -> "後踢前"
                "04" -> "帳號無授權"
                "10" -> "m值驗證錯誤"
                "11" -> "登入時效過期"
                "15" -> "單集無授權"
                "112" -> "查無單集資料"
                else -> "unknown error"
            }
        }
}
