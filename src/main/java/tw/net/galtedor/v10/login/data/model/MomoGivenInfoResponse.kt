/*
 * Wraps an account-info reply: the result code comes from the inherited Response, and elements
 * holds the payload with its list of accounts. Both isSuccess and describeResult read
 * result?.code, so a null result counts as a failure and is described as UNKNOWN.
 */
package tw.net.galtedor.v10.login.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class MomoGivenInfoResponse() : Response() {
    @SerializedName("elements")
    var elements: Elements? = null

    val isSuccess: Boolean
        get() {
            // Only the exact string "00" counts as success. On failure, each read of this property
            // also calls L.d.
            val success = "00" == result?.code
            if (!success) {
                L.d("MoMoLoginInfoResponse", "result.code(" + result?.code + "), desc(" + describeResult() + ")")
            }
            return success
        }

    /* momo result code
        - 02：參數錯誤
        - 30：驗證失敗
        - 99：系統錯誤
     */
    fun describeResult(): String {
        // Any code other than 02, 30 and 99, null included, falls through to UNKNOWN.
        when (result?.code) {
            "02" -> {
                return "參數錯誤"
            }
            "30" -> {
                return "驗證失敗"
            }
            "99" -> {
                return "系統錯誤"
            }
        }

        return "UNKNOWN"
    }

    class Elements {
        @SerializedName("is_momo_login")
        var isMoMoLogin: String? = null

        @SerializedName("return_mymusic_url")
        var redirectURL: String? = null

        @SerializedName("momo_login_url")
        var loginURL: String? = null

        @SerializedName("momo_login_message")
        var loginMessage: String? = null

        /**
         * This is null when the key is absent, so callers must check it before iterating.
         */
        @SerializedName("accounts")
        var accountList: List<Account>? = null
    }

    class Account {
        @SerializedName("momo_uid")
        var uid: String? = null

        @SerializedName("user_id")
        var userId: String? = null

        @SerializedName("user_name")
        var userName: String? = null

        @SerializedName("pwd")
        var pwd: String? = null
    }
}
