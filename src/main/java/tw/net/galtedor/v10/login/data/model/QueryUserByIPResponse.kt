/*
 * Decodes a flat JSON reply for a user lookup: result carries a status code and the other strings
 * hold the user's details. isSuccess accepts only "00"; for any other code it calls L.w with that
 * code and the text from describeResult.
 */
package tw.net.galtedor.v10.login.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class QueryUserByIPResponse {
    @SerializedName("result")
    var result: String? = null
    @SerializedName("subid")
    var subID: String? = null
    @SerializedName("msisdn")
    var msisdn: String? = null
    @SerializedName("ismember")
    var isMember: String? = null
    @SerializedName("changesrv")
    var changeService: String? = null
    @SerializedName("isalert")
    var isAlert: String? = null
    @SerializedName("acctexists")
    var acctExists: String? = null
    @SerializedName("uid")
    var uid: String? = null
    @SerializedName("desc")
    var desc: String? = null


    val isSuccess: Boolean
        get() {
            val success = "00" == result
            if (!success) {
                L.w("result(" + result + "), desc(" + describeResult() + ")")
            }
            return success
        }

    fun describeResult(): String {
        // Codes 02, 20 and 99 map to fixed labels; any other value, null included, yields UNKNOWN.
        when (result) {
            "02" -> {
                return "參數錯誤"
            }
            "20" -> {
                return "查無user資料"
            }
            "99" -> {
                return "系統錯誤"
            }
        }

        return "UNKNOWN"
    }
}
