/*
 * Decodes the login reply with Gson: LoginResponse wraps the "iapi" object as LoginData, and the
 * "devices" array inside LoginData becomes a list of Device. Every property is nullable and
 * defaults to null, so callers must null-check each one, the list included.
 */
package tw.net.galtedor.v10.login.data.model

import com.google.gson.annotations.SerializedName

class LoginResponse {
    @SerializedName("iapi")
    var data: LoginData? = null

    class LoginData {
        /**
         * This field is numeric in the JSON, unlike most fields, which are strings. A value that
         * Gson cannot read as a number makes the parse fail.
         */
        @SerializedName("auth")
        var auth: Int? = null

        @SerializedName("description")
        var description: String? = null

        @SerializedName("user_id")
        var userID: String? = null

        @SerializedName("username")
        var name: String? = null

        @SerializedName("pwd")
        var pwd: String? = null

        @SerializedName("uid")
        var uid: String? = null

        @SerializedName("expiry")
        var expiry: String? = null

        @SerializedName("sid")
        var sid: String? = null

        @SerializedName("drm_expiry")
        var drmExpiry: String? = null

        @SerializedName("ts")
        var ts: String? = null

        @SerializedName("sub")
        var sub: Int? = null

        @SerializedName("paymsg")
        var payMessage: String? = null

        @SerializedName("email")
        var email: String? = null

        @SerializedName("account_status")
        var accountStatus: String? = null

        @SerializedName("auth_msisdn")
        var authMSISDN: String? = null

        /**
         * This is null when the key is absent; an empty array gives an empty list.
         */
        @SerializedName("devices")
        var deviceList: List<Device>? = null

        @SerializedName("left_times")
        var leftTimes: Int? = null

        @SerializedName("account_source")
        var accountSource: String? = null

        @SerializedName("order_prod_id")
        var orderProductID: String? = null

        @SerializedName("lossless_status")
        var losslessStatus: String? = null

        @SerializedName("first_login")
        var firstLogin: String? = null

        @SerializedName("expiry_msg")
        var expiryMessage: String? = null
    }

    /**
     * Device is declared beside LoginData rather than inside it, but it is used only as the
     * element type of deviceList.
     */
    class Device {
        @SerializedName("device_id")
        var id: String? = null

        @SerializedName("device_name")
        var name: String? = null

        @SerializedName("os_version")
        var version: String? = null

        @SerializedName("os_model")
        var model: String? = null

        /**
         * This keeps the server's string as it is; no date parsing happens here.
         */
        @SerializedName("login_date")
        var loginDate: String? = null
    }
}
