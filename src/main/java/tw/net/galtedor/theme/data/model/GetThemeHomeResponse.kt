/*
 * Holds a server home-screen response that Gson fills from JSON: a result code, a last-modified
 * date string, one recommended category with its track lists, and a list of theme categories.
 * Callers check isSuccess, which compares the code with "00" and logs a warning with
 * describeResult's text when it differs. lastModifyTimeStamp turns the stored date string into
 * epoch milliseconds, written as text.
 */
package tw.net.galtedor.theme.data.model

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Locale
import tw.net.galtedor.core.utils.L

class GetThemeHomeResponse {
    @SerializedName("result")
    private var resultCode: String? = null

    /**
     * The key spelling is kept exactly as the JSON sends it, since Gson matches names literally.
     */
    @SerializedName("lastModifedString")
    private var lastModified: String? = null

    @SerializedName("recommand")
    var recommand: Recommand? = null

    @SerializedName("themecats")
    var themecats: List<ThemeCat>? = null

    class Recommand {
        @SerializedName("catid")
        var id: String? = null
            private set

        @SerializedName("catname")
        var name: String? = null

        @SerializedName("caticonxl")
        var imageUrl: String? = null

        @SerializedName("recommandlist")
        var list: List<TrackList>? = null
            private set
    }

    class ThemeCat {
        @SerializedName("catid")
        var id: String? = null
            private set

        @SerializedName("catname")
        var name: String? = null
            private set

        @SerializedName("caticonl")
        var imageUrl: String? = null
            private set

        @SerializedName("lossless")
        private var lossless: String? = null

        /**
         * Only the exact string "1" counts as lossless; null or any other value gives false, and
         * each call logs the result.
         */
        fun isLossLess(): Boolean {
            val isLossLess = "1" == lossless
            L.d("isLossLess = $isLossLess")
            return isLossLess
        }
    }

    class TrackList {
        @SerializedName("listid")
        var id: String? = null
            private set

        @SerializedName("listname")
        var title: String? = null
            private set

        @SerializedName("listiconl")
        var imageUrl: String? = null

        @SerializedName("behaviorcode")
        var behaviorCode: String? = null
            private set
    }

    fun isSuccess(): Boolean {
        val isSuccess = ("00" == this.resultCode)
        if (!isSuccess) L.w("result(" + this.resultCode + "), desc(" + this.describeResult() + ")")
        return isSuccess
    }

    /**
     * Maps codes 10, 02 and 99 to fixed messages; null and every other code, including the success
     * code "00", give "UNKNOWN".
     */
    fun describeResult(): String {
        if (resultCode == null) return "UNKNOWN"
        return when (resultCode) {
            "10" -> "登入時效逾期"
            "02" -> "參數錯誤"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }
    }

    /**
     * Parses with English day and month names, so the server text must use them; null or text not
     * matching the pattern makes parse throw.
     */
    val lastModifyTimeStamp: String
        get() {
            val format =
                SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH).parse(
                    this.lastModified
                )
            return format.time.toString()
        }
}
