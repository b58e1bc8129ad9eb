/*
 * Wraps the server reply to a shared music list update and reads the outcome from result.code,
 * where only "00" counts as success and other known codes map to fixed error texts.
 */
package tw.net.galtedor.profile.data.model

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class UpdateSharedMusicListResponse : Response() {

    val isSuccess: Boolean
        get() {
            val isSuccess = "00" == result?.code
            if (!isSuccess) {
                // Logging happens inside the getter, so each failed read of isSuccess writes
                // another debug line; a null result gives a null code, which fails and logs too.
                L.d(TAG, "result.code(${result?.code}), desc(${errorDescription})")
            }
            return isSuccess
        }

    val errorDescription: String
        get() = when (result?.code) {
            "02" -> "參數錯誤"
            "10" -> "登入時效逾期"
            "99" -> "系統錯誤"
            "103" -> "目標用戶不存在"
            "104" -> "目標歌單不存在"
            else -> "UNKNOWN"
        }

    companion object {
        private val TAG = UpdateSharedMusicListResponse::class.java.simpleName
    }

}
