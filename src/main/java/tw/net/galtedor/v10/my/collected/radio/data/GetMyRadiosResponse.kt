/*
 * Holds the parsed reply of the request that lists the user's saved stations. Gson fills the code,
 * description and station entries by their serialized names, and the two computed properties read
 * the code.
 */
package tw.net.galtedor.v10.my.collected.radio.data

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class GetMyRadiosResponse {

    @SerializedName("result")
    var result: String? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("myradios")
    var list: List<Radio>? = null

    /**
     * Only the code "00" counts as success, and null is failure. Every read of a failed reply logs
     * a warning with the code and its local message.
     */
    val isSuccess: Boolean
        get() {
            val flag = "00" == result
            if (!flag) {
                L.w("result($result), desc($resultDescription)")
            }
            return flag
        }

    /**
     * Codes other than 10, 02 and 99 give UNKNOWN. That includes 00 and null.
     */
    val resultDescription: String
        get() = when (result) {
            "10" -> "登入時效逾期"
            "02" -> "參數錯誤"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }

    /**
     * One saved station entry. Any field whose key is absent from the JSON stays null.
     */
    class Radio {
        @SerializedName("myradioid")
        var id: String? = null

        @SerializedName("myradiotype")
        var type: String? = null

        @SerializedName("myradioname")
        var name: String? = null

        @SerializedName("singername")
        var singerName: String? = null

        @SerializedName("songname")
        var songName: String? = null

        @SerializedName("albumname")
        var albumName: String? = null

        @SerializedName("myradiopicsmall")
        var picSmall: String? = null

        @SerializedName("myradiopiclarge")
        var picLarge: String? = null
    }
}
