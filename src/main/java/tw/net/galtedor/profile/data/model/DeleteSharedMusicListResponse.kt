/*
 * Reads the server's reply to a shared-list deletion through the result code inherited from
 * Response.
 */
package tw.net.galtedor.profile.data.model

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class DeleteSharedMusicListResponse: Response(){
    companion object {
        private val tag = DeleteSharedMusicListResponse::class.java.simpleName
    }

    fun describeResult(): String {
        return when(result?.code){
            "02" -> "參數錯誤"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }
    }

    fun isSuccess(): Boolean{
        // Only 00 succeeds; any other code, including a null result, is logged with
        // describeResult's text and returns false.
        return if("00" != result?.code){
            L.d(tag, "result.code(${result?.code}), desc(${describeResult()})")
            false
        } else true
    }
}
