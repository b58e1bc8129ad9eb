/*
 * Response for a follow-singer call. Only result code "00" counts as success; other codes are
 * logged with describeResultCode text.
 */
package tw.net.galtedor.recommend.data.model

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class FollowSingerResponse : Response() {

    fun isSuccess(): Boolean {
        return ("00" == result?.code).also {
            if (!it) L.d(
                "FollowSingerResponse",
                "result.code(${result?.code}), desc(${describeResultCode()})"
            )
        }
    }

    fun describeResultCode(): String {
        // Unlike DynamicSongResponse, "01" has no entry here and falls to UNKNOWN.
        return when (result?.code) {
            "02" -> "參數錯誤"
            "10" -> "登入時效逾期"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }
    }
}
