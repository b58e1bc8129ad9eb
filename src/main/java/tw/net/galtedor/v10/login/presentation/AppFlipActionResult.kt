/*
 * Outcome values for an app-flip login: success or cancelled jump.
 */
package tw.net.galtedor.v10.login.presentation

enum class AppFlipActionResult {
    LOGIN_SUCCESS,

    /**
     * 取消跳轉
     */
    CANCEL,


}
