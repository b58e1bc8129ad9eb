/*
 * Gson response model for playback URLs, with its payload under "iapi". The auth code maps to
 * descriptions of login, session expiry, licensing, delisting and clock-skew failures. isSuccess
 * is true only for code 1; reading it otherwise logs a warning.
 */
package tw.net.galtedor.media.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class MusicMediaUri {
    @SerializedName("iapi")
    var data: RowData? = null
        private set

    /**
     * Code 9, codes above 11, and a missing payload all fall through to "unknown error".
     */
    val description: String
        get() = when (data?.auth) {
            0 -> "失敗(DB錯誤)"
            1 -> "成功"
            2 -> "資料錯誤(參數不完整)"
            3 -> "登出(無登入紀錄、後踢前)"
            4 -> "登入時效過期"
            5 -> "無授權下載(該歌曲無授權下載)"
            6 -> "帳號無取得權限(下載、播放、資訊)"
            7 -> "歌曲已下架"
            8 -> "唱片無授權"
            10 -> "時間不對，時區問題。與server時間差不得大於15分。"
            11 -> "您與系統連線中斷，請重新登入"
            else -> "unknown error"
        }

    val isSuccess: Boolean
        get() = (data?.auth == 1).also {
            if (!it) L.w("result = $it , description = $description")
        }

    data class RowData(
        @SerializedName("auth") val auth: Int,
        @SerializedName("play") val song: Song
    )

    data class Song(
        @SerializedName("play_url") val mediaUri: String,
        @SerializedName("play_url_320") val mediaUri320K: String,
        @SerializedName("play_url_flac") val mediaUriFLAC: String,
        @SerializedName("dlmsg") val payMessage: String
    )
}
