/*
 * Response for checking whether episodes may be used. Success means result code "00". Failure text
 * comes from ApiDefine. elements.list names the episodes that were refused.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

/**
 * 驗證多集單集內容使用權限
 */
class CheckEpAuthResponse : Response() {

    @SerializedName("elements")
    var elements: Elements? = null

    val isSuccess: Boolean
        get() {
            // A null result counts as failure. Each read of a failed response writes a debug log
            // under TAG.
            val isSuccess = "00" == result?.code
            if (!isSuccess) {
                L.d(TAG, "result.code(${result?.code}), desc(${resultDescription()})")
            }
            return isSuccess
        }

    fun resultDescription(): String {
        return ApiDefine.getResultCodeDesc(result?.code)
    }

    companion object {
        private val TAG = CheckEpAuthResponse::class.java.simpleName
    }

    inner class Elements {

        /**
         * Episode codes as strings. The list is null when the key is absent.
         */
        @SerializedName("unauthorized")
        var list: List<String>? = null  // 未授權代碼列表 (String集數代碼)
    }
}
