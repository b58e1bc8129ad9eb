/*
 * Mutable bundle of member type, login type, credentials, flags and timestamp, where userPwd and
 * timestamp may be null; token and aesHelper cannot be reassigned.
 */
package tw.net.galtedor.v10.login.domain.model

import tw.net.galtedor.v10.login.AESHelper

data class LoginData (
        var memberType: String,
        var loginType: Int,
        var userAccount: String,
        var userPwd: String?,
        var loginAccount: String,
        var loginPwd: String,
        var useIpResult: Boolean,
        var timestamp: String?,
        val token: String,
        val aesHelper: AESHelper
)
