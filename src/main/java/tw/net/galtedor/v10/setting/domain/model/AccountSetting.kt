/*
 * Immutable holder of one account's setting values: account, login action, auto-login flag, an
 * expiry description and several visibility flags.
 */
package tw.net.galtedor.v10.setting.domain.model

data class AccountSetting(
    val account: String,
    val loginAction: String,
    val autoLoginEnable: Boolean,
    val offlineModeVisible: Boolean,
    val bindPhoneNumberVisible: Boolean,
    val resetPwdVisible: Boolean,
    val expiryDescription: String,
    val paymentVisible: Boolean
)
