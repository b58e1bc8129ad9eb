/*
 * Uses the same checks as the uncollect response: isSuccess accepts only "00" and logs any other
 * code under the class's simple name.
 */
package tw.net.galtedor.podcast.data.model

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

class UnFollowResponse : Response() {

    fun isSuccess(): Boolean {
        val success = "00" == result?.code
        if (!success) {
            L.d(TAG, "result.code(${result?.code}), desc(${describeResult()})")
        }
        return success
    }

    fun describeResult(): String {
        return ApiDefine.getResultCodeDesc(result?.code)
    }

    /**
     * True only for code "03", which isSuccess treats as a failure and logs.
     */
    fun isKickBefore(): Boolean {
        return "03" == result?.code
    }

    companion object {
        private val TAG = UnFollowResponse::class.java.simpleName
    }
}
