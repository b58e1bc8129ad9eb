/*
 * Gson maps the result and desc fields of the number-change response. isSuccess is true only when
 * result is "00", and any other code is logged together with its text from describeResult.
 */
package tw.net.galtedor.v10.setting.data

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class ChangeMsisdnResponse {
    @SerializedName("result")
    var result: String? = null

    @SerializedName("desc")
    var desc: String? = null

    val isSuccess: Boolean
        get() {
            val isSuccess = "00" == result
            if (!isSuccess) L.w("result($result), desc(${describeResult()})")
            return isSuccess
        }

    /**
     * Codes not listed here, including a null result, map to UNKNOWN.
     */
    fun describeResult() = when (result) {
        "02" -> "參數錯誤"
        "20" -> "查無user資料"
        "23" -> "註冊門號超過次數(5個)"
        "24" -> "門號認證超過每月限制(10次)"
        "25" -> "發送簡訊間隔時間小於1分鐘"
        "26" -> "簡訊發送失敗"
        "99" -> "系統錯誤"
        else -> "UNKNOWN"
    }
}
