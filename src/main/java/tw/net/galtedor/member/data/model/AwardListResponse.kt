/*
 * Models a Gson-parsed reply listing activities, split into valid and invalid serial-number lists
 * under `elements`. The inherited `result` decides success: isSuccess accepts only code "00" and
 * logs a warning with getDescription's text otherwise.
 */
package tw.net.galtedor.member.data.model

import com.google.gson.annotations.SerializedName

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

/**
 * Response model for the award/activity list API.
 */
class AwardListResponse : Response() {
    @SerializedName("elements")
    var elements: Elements? = null
        /**
         * Outside code can only read it; Gson fills it while parsing.
         */
        private set

    fun isSuccess(): Boolean {
        val isSuccess = "00" == result?.code

        if (isSuccess.not()) {
            L.w("result = $result , description = ${getDescription()}")
        }

        return isSuccess
    }

    fun getDescription(): String {
        // A server-sent desc always wins; otherwise the code is mapped, and a null result or null
        // code returns "unknown error" at once. For example, desc null with code "11" yields the
        // "11" text.
        return result?.desc ?: when (result?.code ?: return "unknown error") {
            "00" -> "成功"
            "02" -> "參數錯誤"
            "11" -> "登入時效過期"
            "37" -> "身份驗證失敗"
            "99" -> "系統錯誤"
            else -> "unknown error"
        }
    }

    data class Elements(
        @SerializedName("valid_sno")
        val validSno: List<Activity>,

        @SerializedName("invalid_sno")
        val invalidSno: List<Activity>
    )

    /**
     * Only ticketUrl is declared nullable.
     */
    data class Activity(
        @SerializedName("activity_id")
        val activityId: String,

        @SerializedName("activity_type")
        val activityType: Int,

        @SerializedName("activity_title")
        val activityTitle: String,

        @SerializedName("activity_desc")
        val activityDesc: String,

        @SerializedName("activity_url")
        val activityUrl: String,

        @SerializedName("activity_pic")
        val activityPic: String,

        @SerializedName("serial_number")
        val serialNumber: String,

        @SerializedName("sno_expired_date")
        val snoExpiredDate: String,

        @SerializedName("ticket_url")
        val ticketUrl: String?
    )
}
