/*
 * Response for shared collection calls. It adds no fields and reads only the inherited result
 * code.
 */
package tw.net.galtedor.podcast.data.model

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

/**
 * 我的收藏（共通）
 */
class CollectResponse : Response() {

    val isSuccess: Boolean
        get() {
            // A null result fails, and each failing read is logged.
            val isSuccess = "00" == result?.code
            if (!isSuccess) {
                L.d(TAG, "result.code(${result?.code}), desc(${resultDescription()})")
            }
            return isSuccess
        }

    fun resultDescription(): String {
        return ApiDefine.getResultCodeDesc(result?.code)
    }

    /**
     * Checked apart from success: a "03" response is both not successful and isKickBefore.
     */
    val isKickBefore: Boolean
        get() = "03" == result?.code

    companion object {
        private val TAG = CollectResponse::class.java.simpleName
    }
}
