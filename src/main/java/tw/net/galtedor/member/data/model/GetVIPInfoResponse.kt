/*
 * Gson-mapped VIP status response. isSuccess checks the inherited result code and logs a warning
 * with resultMessage on failure. Elements keeps the raw progress, reminder and bonus strings
 * private and exposes them only through computed getters that convert and log on each read.
 */
package tw.net.galtedor.member.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class GetVIPInfoResponse : Response() {

    @SerializedName("elements")
    var elements: Elements? = null

    /**
     * @return
     * - 02 	參數錯誤
     * - 11 	登入時效過期
     * - 37 	身份驗證失敗
     * - 99 	系統錯誤
     */
    fun resultMessage(): String = when (result?.code) {
        "02" -> "參數錯誤"
        "11" -> "登入時效過期"
        "37" -> "身份驗證失敗"
        "99" -> "系統錯誤"
        else -> "UNKNOWN"
    }

    /**
     * True only for code exactly "00"; a null result or code "11" gives false plus a warning
     * naming the code.
     */
    fun isSuccess() = with(("00" == result?.code)) {
        if (!this) L.w("result.code(${result?.code}), desc(${resultMessage()})")
        this
    }

    class Elements {
        @SerializedName("user_name") val userName: String? = null
        @SerializedName("member_rating") val memberRating: String? = null
        @SerializedName("nick_name") val nickName: String? = null
        @SerializedName("member_status") val memberStatus: String? = null
        @SerializedName("vip_qualify_desc") val vipQualifyDesc: String? = null
        @SerializedName("rights_change_desc") val rightsChangeDesc: String? = null
        @SerializedName("vip_sdate") val vipStartDate: String? = null
        @SerializedName("vip_edate") val vipEndDate: String? = null
        @SerializedName("statistic_sdate") val statisticStartDate: String? = null
        @SerializedName("statistic_edate") val statisticEndDate: String? = null
        @SerializedName("progress_rate") private val progressRate: String? = null
        @SerializedName("is_remind") private val remindFlag: String? = null
        @SerializedName("momo_status") private val momoStatus: String? = null
        @SerializedName("momo_url") val momoUrl: String? = null

        /**
         * True only when is_remind is exactly "1"; a missing key or any other string gives false.
         */
        val contactRemind: Boolean
            get() {
                with(("1" == remindFlag)) {
                    L.d("contactRemind = $this")
                    return this
                }
            }

        /**
         * Same exact "1" rule, applied to momo_status.
         */
        val showMomoBonus: Boolean
            get() {
                with(("1" == momoStatus)) {
                    L.d("showMomoBonus = $this")
                    return this
                }
            }

        /**
         * Parses progress_rate as a whole number: "75" gives 75, while "75.5", "abc" or a missing
         * value give 0.
         */
        val vipProcess: Int
            get() {
                with(progressRate?.toIntOrNull() ?: 0) {
                    L.d("vipProcess = $this")
                    return this
                }
            }
    }
}
