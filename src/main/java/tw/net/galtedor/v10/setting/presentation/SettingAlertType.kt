/*
 * Lists the two settings alert cases: never logged in, and offline login expired.
 */
package tw.net.galtedor.v10.setting.presentation

enum class SettingAlertType {

	NEVER_LOGIN, OFFLINE_LOGIN_EXPIRED;

}
