/*
 * Reads the result code of a follow call: only "00" is success, "03" is reported by isKickBefore,
 * and failures are logged at debug level with ApiDefine's description.
 */
package tw.net.galtedor.podcast.data.model

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

class FollowResponse : Response() {
    fun isSuccess(): Boolean {
        // A null result counts as failure.
        val success = "00" == result?.code
        if (!success) {
            L.d(TAG, "result.code(" + result?.code + "), desc(" + getResultDescription() + ")")
        }
        return success
    }

    fun getResultDescription(): String {
        return ApiDefine.getResultCodeDesc(result?.code)
    }

    fun isKickBefore(): Boolean {
        return "03" == result?.code
    }

    companion object {
        private val TAG = FollowResponse::class.java.simpleName
    }
}
