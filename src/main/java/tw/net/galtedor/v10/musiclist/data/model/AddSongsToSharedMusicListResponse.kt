/*
 * Reads the server's reply to adding songs. Result code "00" counts as success, and any other code
 * is logged with a text looked up from a fixed table of codes.
 */
package tw.net.galtedor.v10.musiclist.data.model

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class AddSongsToSharedMusicListResponse : Response() {

    /**
     * 判斷新增歌曲到團體歌單（共享的個人歌單）是否成功
     */
    fun isSuccess(): Boolean {
        // A missing result gives a null code, so it counts as a failure.
        return ("00" == result?.code).also {
            if (!it) {
                L.d(TAG, "result.code(${result?.code}), desc(${describeResult()})")
            }
        }
    }

    /**
     * 回傳錯誤代碼說明
     */
    fun describeResult(): String {
        val description = when (result?.code) {
            "02" -> "參數錯誤"
            "10" -> "登入時效逾期"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }
        return description
    }

    companion object {
        @JvmField
        val TAG: String = AddSongsToSharedMusicListResponse::class.java.simpleName
    }
}
