/*
 * Gson-mapped response for a single activity type. Unlike the zone list response, elements is one
 * object whose fields, including the activity list, are all nullable vars. Callers check isSuccess
 * before reading elements, and failures go to the debug log under a fixed tag.
 */
package tw.net.galtedor.member.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class GetTypeListResponse : Response() {

    @SerializedName("elements")
    var elements: ActivityListElements? = null

    /**
     * Each field stays null when its key is absent, so readers must null-check every value,
     * including data.
     */
    class ActivityListElements {
        @SerializedName("activity_type") var type: String? = null
        @SerializedName("zone_name") var zoneName: String? = null
        @SerializedName("data") var data: List<RewardActivity>? = null
    }

    class RewardActivity {
        @SerializedName("activity_id") var id: String? = null
        @SerializedName("button_status") var buttonStatus: String? = null
        @SerializedName("button_url") var buttonUrl: String? = null
        @SerializedName("button_txt") var buttonText: String? = null
        @SerializedName("activity_title") var title: String? = null
        @SerializedName("activity_url") var url: String? = null
        @SerializedName("activity_pic") var pic: String? = null
        @SerializedName("is_newopen") var newOpen: String? = null
        @SerializedName("start_date") var startDate: String? = null
        @SerializedName("end_date") var endDate: String? = null
        @SerializedName("alert_message") var alertMessage: String? = null
    }

    fun describeResultCode(): String = when (result?.code) {
        "02" -> "參數錯誤"
        "99" -> "系統錯誤"
        else -> "UNKNOWN"
    }

    /**
     * Only code "00" counts as success; a null result or any other code returns false and logs the
     * code with its description.
     */
    fun isSuccess() = with(("00" == result?.code)) {
        if (!this) L.d("GetTypeListResponse", "result.code(${result?.code}), desc(${describeResultCode()})")
        this
    }
}
