/*
 * Gson-mapped response for an activity list, in which elements holds zones and each zone holds
 * activities, with every wire field read as a string. Callers check isSuccess on the inherited
 * result code before reading elements, which stays null when the payload lacks it. Flags and codes
 * become booleans or messages by exact string comparison, and each check writes a log line.
 */
package tw.net.galtedor.member.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class GetActivityListResponse : Response() {

    @SerializedName("elements")
    var elements: Elements? = null

    data class Elements(
            @SerializedName("zone") val zones: List<Zone>
    )

    data class Zone(
            @SerializedName("activity_type") val type: String,
            @SerializedName("zone_name") val name: String,
            @SerializedName("count") val count: String,
            @SerializedName("more_url") val moreUrl: String,
            @SerializedName("data") val data: List<Activity>
    )

    data class Activity(
            @SerializedName("activity_id") val id: String,
            @SerializedName("button_status") val buttonStatus: String,
            @SerializedName("button_txt") val buttonText: String,
            @SerializedName("button_url") val buttonUrl: String,
            @SerializedName("activity_title") val title: String,
            @SerializedName("activity_url") val url: String,
            @SerializedName("activity_pic") val pic: String,
            @SerializedName("is_newopen") val newOpen: String,
            @SerializedName("start_date") val startDate: String,
            @SerializedName("end_date") val endDate: String,
            @SerializedName("alert_message") val alertMessage: String
    ) {
        /**
         * True only for the exact string "1", so "0", "01" or " 1" give false; the result is
         * logged on every read.
         */
        val isNewOpen: Boolean
            get() {
                with(("1" == newOpen)) {
                    L.d("isNewOpen = $this")
                    return this
                }
            }
    }

    /**
     * Maps only codes 02 and 99; any other code, including the success code "00" or a missing
     * result, maps to UNKNOWN.
     */
    fun describeResultCode(): String = when (result?.code) {
        "02" -> "參數錯誤"
        "99" -> "系統錯誤"
        else -> "UNKNOWN"
    }

    /**
     * Success means the code is exactly "00", and a null result compares as false; for "02" it
     * returns false and logs a warning with the 02 message.
     */
    fun isSuccess() = with(("00" == result?.code)) {
        if (!this) L.w("result.code(${result?.code}), desc(${describeResultCode()})")
        this
    }
}
