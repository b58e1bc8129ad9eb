/*
 * Maps the category request's reply with Gson onto the shared Response base, whose result code
 * decides success. Callers check isSuccess before reading elements, which holds the unread and
 * display flags as raw strings and the category list.
 */
package tw.net.galtedor.notification.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

class NotificationCategoryResponse : Response() {
    @SerializedName("elements") var elements: Elements? = null
        private set

    /**
     * Compares against the literal first, so a null result or code yields false instead of
     * throwing. On failure, the code and its description are written to the debug log.
     */
    fun isSuccess(): Boolean {
        // "00" is the API's success code
        val success =
            "00" == result?.code
        if (!success) {
            L.d(
                "NotificationCategoryResponse",
                "result.code(${result?.code}), desc(${resultDesc()})"
            )
        }
        return success
    }

    fun resultDesc(): String = ApiDefine.getResultCodeDesc(result?.code)

    inner class Elements {
        @SerializedName("has_unread") var hasUnread: String? = null
            private set
        @SerializedName("cats") var categoryList: List<Category>? = null
            private set
        @SerializedName("is_display") var isDisplay: String? = null
            private set
    }

    inner class Category {
        @SerializedName("ncat_id") var id: String? = null
            private set
        @SerializedName("title") var title: String? = null
            private set
        @SerializedName("unreaded_num") var unreadNum: Int? = null
            private set
    }
}
