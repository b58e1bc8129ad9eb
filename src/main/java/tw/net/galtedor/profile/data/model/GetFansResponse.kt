/*
 * Parses the reply listing a user's fans into an elements block holding a user count and a list of
 * UserElement. isSuccess accepts only result code 00 and otherwise logs the code beside
 * describeResult's text. elements stays null when the JSON has no elements key.
 */
package tw.net.galtedor.profile.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class GetFansResponse: Response() {
    @SerializedName("elements")
    var elements: GetFansElements? = null

    class GetFansElements{
        @SerializedName("user_count")
        var count: Int? = 0

        @SerializedName("users")
        var list: List<UserElement>? = null

        override fun toString(): String {
            return "GetFansElements(count=$count, list=$list)"
        }
    }

    fun isSuccess(): Boolean{
        return if("00" != result?.code){
            L.d("GetFansResponse", "result.code(${result?.code}), desc(${describeResult()})")
            false
        } else true
    }

    fun describeResult(): String {
        // A null result gives UNKNOWN.
        return when(result?.code){
            "02" -> "參數錯誤"
            "99" -> "系統錯誤"
            "10" -> "登入時效逾期"
            "103" -> "目標用戶不存在"
            else -> "UNKNOWN"
        }
    }
}
