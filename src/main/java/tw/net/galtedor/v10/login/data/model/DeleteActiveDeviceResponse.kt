/*
 * Models the JSON reply to deleting an active device. Gson fills result and desc, and isSuccess
 * compares result with "00". When they differ, isSuccess logs a readable failure text from
 * describeResult under the class tag.
 */
package tw.net.galtedor.v10.login.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class DeleteActiveDeviceResponse {

    /**
     * 00：刪除成功
     * 02：刪除失敗
     * 20：find no user data
     */
    @SerializedName("result")
    var result: String? = null

    /**
     * failure result
     */
    @SerializedName("desc")
    var desc: String? = null

    fun describeResult(): String {
        // Maps only the failure codes; "00", a null result or any other code falls through to
        // UNKNOWN.
        return when (result) {
            "02" -> {
                "刪除失敗"
            }
            "20" -> {
                "Can't find any user"
            }
            else -> {
                "UNKNOWN"
            }
        }
    }

    val isSuccess: Boolean
        get() {
            // A null result counts as failure and is logged like any other non-"00" code.
            val success = "00" == result
            if (!success) {
                L.d(tag, "result($result), desc(${describeResult()})")
            }
            return success
        }

    override fun toString(): String {
        return tag +
            "{" +
            "result='" + result + '\'' +
            ", desc='" + desc + '\'' +
            '}'
    }

    companion object {
        @JvmField
        val tag: String = DeleteActiveDeviceResponse::class.java.simpleName
    }
}
