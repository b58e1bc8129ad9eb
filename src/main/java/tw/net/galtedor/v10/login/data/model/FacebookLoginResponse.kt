/*
 * Describes the XML reply to a Facebook login, read by the Simple XML framework from an iapi root.
 * strict = false lets unknown elements pass without failing the parse. Field annotations bind each
 * property to one child element. Only auth is required, so a reply without it fails to
 * deserialize, while other missing elements leave nulls. The devices element is read as a list of
 * nested Device entries.
 */
package tw.net.galtedor.v10.login.data.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "iapi", strict = false)
class FacebookLoginResponse {

    /**
     * Required element: Simple XML rejects the document when auth is missing.
     */
    @field:Element(name = "auth")
    var auth: Int? = null

    @field:Element(name = "user_id", required = false)
    var id: String? = null

    @field:Element(name = "username", required = false)
    var name: String? = null

    @field:Element(name = "pwd", required = false)
    var pwd: String? = null

    @field:Element(name = "sid", required = false)
    var sid: String? = null

    @field:Element(name = "expiry", required = false)
    var expiry: String? = null

    @field:Element(name = "drm_expiry", required = false)
    var drmExpiry: String? = null

    @field:Element(name = "ts", required = false)
    var ts: String? = null

    @field:Element(name = "sub", required = false)
    var sub: Int? = null

    @field:Element(name = "paymsg", required = false)
    var payMessage: String? = null

    @field:Element(name = "account_status", required = false)
    var accountStatus: String? = null

    @field:Element(name = "account_source", required = false)
    var accountSource: String? = null

    @field:Element(name = "order_prod_id", required = false)
    var orderProductID: String? = null

    @field:Element(name = "auth_msisdn", required = false)
    var authMSISDN: String? = null

    /**
     * Parsed as an integer, so non-numeric text in left_times fails the parse.
     */
    @field:Element(name = "left_times", required = false)
    var leftTimes: Int? = null

    /**
     * Each device element inside devices becomes one Device; with required = false an absent
     * devices element leaves the list null rather than empty.
     */
    @field:ElementList(entry = "device", name = "devices", required = false)
    var deviceList: List<Device>? = null

    @field:Element(name = "lossless_status", required = false)
    var losslessStatus: String? = null

    @field:Element(name = "first_login", required = false)
    var firstLogin: String? = null

    @field:Element(name = "expiry_msg", required = false)
    var expiryMessage: String? = null

    /**
     * Its own Root name and strict = false let each entry skip child elements it does not declare.
     */
    @Root(name = "device", strict = false)
    class Device {
        @field:Element(name = "device_id", required = false)
        var id: String? = null

        @field:Element(name = "device_name", required = false)
        var name: String? = null

        @field:Element(name = "os_version", required = false)
        var version: String? = null

        @field:Element(name = "os_model", required = false)
        var model: String? = null

        @field:Element(name = "login_date", required = false)
        var loginDate: String? = null

        override fun toString(): String {
            return "Device{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", model='" + model + '\'' +
                ", version='" + version + '\'' +
                ", loginDate='" + loginDate + '\'' +
                '}'
        }
    }
}
