/*
 * Holds the trial-account reply that Gson decodes: the outer object keeps only the "iapi" member,
 * and TrialData carries its fields. Every property is nullable and starts as null, so a key
 * missing from the JSON is left null and does not fail the parse.
 */
package tw.net.galtedor.v10.login.data.model

import com.google.gson.annotations.SerializedName

class GetTrialResponse {
    @SerializedName("iapi")
    var data: TrialData? = null

    class TrialData {
        @SerializedName("auth")
        var auth: Int? = null

        @SerializedName("user_id")
        var id: String? = null

        @SerializedName("username")
        var name: String? = null

        @SerializedName("pwd")
        var pwd: String? = null

        /**
         * Expiry values and ts stay as raw strings, and nothing here parses them.
         */
        @SerializedName("expiry")
        var expiry: String? = null

        @SerializedName("sid")
        var sessionID: String? = null

        @SerializedName("drm_expiry")
        var drmExpiry: String? = null

        @SerializedName("ts")
        var timeStamp: String? = null

        @SerializedName("paymsg")
        var payMessage: String? = null

        @SerializedName("account_status")
        var accountStatus: String? = null

        @SerializedName("order_prod_id")
        var orderProductID: String? = null
    }
}
