/*
 * Names the dialogs the login screen can raise, such as SYSTEM_ERROR or DELETE_DEVICE_FAIL.
 */
package tw.net.galtedor.v10.login.presentation

enum class LoginDialog {
    SYSTEM_ERROR,
    LOGIN_FAIL,
    FORCE_CHANGE_PASSWORD_WEB,
    FORGOT_PASSWORD,
    NEVER_LOGIN,
    OFFLINE_LOGIN_EXPIRED,
    DELETE_DEVICE_FAIL,
    SEND_PWD_TO_PHONE,
    ALERT,
}
