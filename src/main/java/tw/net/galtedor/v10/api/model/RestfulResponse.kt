/*
 * Base for read-only API replies whose subclasses supply result, header and element. errorMsg maps
 * result.code to a message, and isSuccess treats an empty message as success. On failure,
 * isSuccess logs the code and message under the subclass's simple name. A subclass that overrides
 * errorMsg also changes what isSuccess reports.
 */
package tw.net.galtedor.v10.api.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

abstract class RestfulResponse {

    abstract val result: Result

    abstract val header: Header
    abstract val element: Any
    private val logTag: String
        get() = this::class.java.simpleName

    // An empty message means the result code reported success
    open val errorMsg: String
        get() {
            // For example, "02" maps to a parameter-error text, so isSuccess is false. Any
            // unlisted code maps to UNKNOWN.
            return when (result.code) {
                "00" -> ""
                "02" -> "參數錯誤"
                "99" -> "系統錯誤"
                else -> "UNKNOWN"
            }
        }

    val isSuccess: Boolean
        get() {
            // Goes through errorMsg rather than comparing codes, so an override that returns empty
            // for other codes makes those count as success too.
            val success = this.errorMsg.isEmpty()
            if (!success) {
                L.d(this.logTag, "result.code(${result.code}), $errorMsg")
            }
            return success
        }

    /**
     * Gson fills fields by reflection and does not enforce Kotlin non-null types, so code or
     * showMessage can still be null at runtime.
     */
    data class Result(
        @SerializedName("code") val code: String,
        @SerializedName("desc") val desc: String?,
        @SerializedName("showmessage") val showMessage: String,
        @SerializedName("begintime") val beginTime: String,
        @SerializedName("endtime") val endTime: String
    )

    data class Header(
        @SerializedName("apiid") val apiId: String,
        @SerializedName("action") val action: String,
        @SerializedName("api_version") val apiVersion: String?,
        @SerializedName("method") val method: String
    )
}
