/*
 * Models the reply to a forgot-password request: a result code, its description and two flags kept
 * as raw strings. As in the confirm response, isSuccess is true only for "00" and logs other codes
 * with describeResult's message. This code table differs from that one, adding "34" and dropping
 * "35" and "36".
 */
package tw.net.galtedor.v10.login.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class TwmForgetPasswordResponse {

    @SerializedName("result")
    var result: String? = null

    @SerializedName("desc")
    var desc: String? = null

    /**
     * Both flags stay raw strings and nothing here turns them into Booleans; they stay null when
     * the fields are absent from the reply.
     */
    @SerializedName("iscbg")
    var isCBG: String? = null

    @SerializedName("ispotential")
    var isPotential: String? = null

    fun isSuccess(): Boolean {
        val result = "00" == result
        if (!result) {
            L.d(
                TAG, "result(" + this.result + "), desc(" + describeResult() + ")"
            )
        }
        return result
    }

    fun describeResult(): String? {
        if ("02" == result) {
            return "參數錯誤"
        } else if ("34" == result) {
            return "忘記密碼操作次數超過3次"
        } else if ("38" == result) {
            return "門號狀態目前為非有效用戶"
        } else if ("20" == result) {
            return "該用戶不存在"
        } else if ("99" == result) {
            return "系統錯誤"
        }
        return "UNKNOWN"
    }

    override fun toString(): String {
        return "ForgetPasswordResponse{" +
                "result='" + result + '\'' +
                ", desc='" + desc + '\'' +
                ", iscbg='" + isCBG + '\'' +
                ", ispotential='" + isPotential + '\'' +
                '}'
    }

    companion object {
        internal val TAG = TwmForgetPasswordResponse::class.java.simpleName
    }
}
