/*
 * Interprets the reply to a profile update: success is exactly code "00", and a failure logs its
 * code with a matching description.
 */
package tw.net.galtedor.profile.data.model

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class UpdateUserProfileResponse : Response() {

    val isSuccess: Boolean
        get() {
            val isSuccess = "00" == result?.code
            if (!isSuccess) {
                L.d(TAG, "result.code(${result?.code}), desc(${errorDescription})")
            }
            return isSuccess
        }

    /**
     * Here "11" is listed where the shared-list and picture responses list "10", so a "10" yields
     * UNKNOWN; "03" appears only in this table.
     */
    val errorDescription: String
        get() = when (result?.code) {
            "02" -> "參數錯誤"
            "03" -> "後踢前"
            "11" -> "登入時效逾期"
            "99" -> "系統錯誤"
            "103" -> "目標用戶不存在"
            else -> "UNKNOWN"
        }

    companion object {
        private val TAG = UpdateUserProfileResponse::class.java.simpleName
    }

}
