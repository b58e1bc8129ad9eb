/*
 * Maps the notification list reply: Gson fills elements, which wraps the list of Notification
 * entries, and isSuccess reads the inherited result code. Unlike the other fields, elements keeps
 * a public setter.
 */
package tw.net.galtedor.notification.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

class NotificationListResponse : Response() {
    @SerializedName("elements") var elements: Elements? = null

    /**
     * Returns true only when the code equals "00". Any other code, or a missing result, logs the
     * code with its text from ApiDefine and returns false.
     */
    fun isSuccess(): Boolean {
        // "00" is the API's success code
        val success =
            "00" == result?.code
        if (!success) {
            L.d(
                "NotificationListResponse",
                "result.code(${result?.code}), desc(${resultDesc()})"
            )
        }
        return success
    }

    fun resultDesc(): String = ApiDefine.getResultCodeDesc(result?.code)

    inner class Elements {
        @SerializedName("notifications") var list: List<Notification>? = null
            private set
    }

    /**
     * Each entry keeps every server value as a nullable string, including the read flag and push
     * date, so parsing and defaults are left to the caller.
     */
    inner class Notification {
        @SerializedName("ncat_id") var categoryId: String? = null
            private set
        @SerializedName("nid") var id: String? = null
            private set
        @SerializedName("display_type") var displayType: String? = null
            private set
        @SerializedName("title") var title: String? = null
            private set
        @SerializedName("content") var content: String? = null
            private set
        @SerializedName("pic_url") var pic: String? = null
            private set
        @SerializedName("push_date") var pushDate: String? = null
            private set
        @SerializedName("is_read") var isRead: String? = null
            private set
        @SerializedName("link_action") var link2Action: String? = null
            private set
    }
}
