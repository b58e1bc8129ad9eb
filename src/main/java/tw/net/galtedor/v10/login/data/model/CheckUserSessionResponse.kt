/*
 * Carries a session-check reply that Gson fills from JSON, matching each property to the key in
 * its SerializedName, so id reads user_id. A key missing from the reply leaves its field null.
 */
package tw.net.galtedor.v10.login.data.model

import com.google.gson.annotations.SerializedName

class CheckUserSessionResponse {

    @SerializedName("auth")
    var auth: Int? = null

    @SerializedName("user_id")
    var id: String? = null

    @SerializedName("account_status")
    var accountStatus: String? = null

    @SerializedName("username")
    var name: String? = null

    @SerializedName("pwd")
    var pwd: String? = null

    @SerializedName("expiry")
    var expiry: String? = null

    @SerializedName("sid")
    var sid: String? = null

    @SerializedName("drm_expiry")
    var drmExpiry: String? = null

    @SerializedName("ts")
    var ts: String? = null

    @SerializedName("nickname")
    var nickName: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("auth_msisdn")
    var authMSISDN: String? = null
}
