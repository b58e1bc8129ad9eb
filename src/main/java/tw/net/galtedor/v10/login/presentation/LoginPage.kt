/*
 * Identifies which login page the view model shows through its page value.
 */
package tw.net.galtedor.v10.login.presentation

enum class LoginPage {
    /**
     * 已填寫過電話號碼
     */
    PHONE_LOGIN,

    /**
     * 登入密碼
     */
    PASSWORD_LOGIN,

    /**
     * 超過裝置數量限制，並且無法刪除裝置
     */
    DEVICE_OVER_DELETE_LIMIT,

    /**
     * 超過裝置數量限制，並且可以刪除裝置
     */
    DEVICE_OVER_LIMIT,

    /**
     * 前往我的音樂網提醒
     */
    SWITCH_TO_MY_MUSIC,
    /**
     * Shown when a forgot-password request succeeds and returns an email address.
     */
    PASSWORD_SENDING_NOTIFICATION,
    /**
     * Shown when a forgot-password request succeeds but the returned email is null or blank.
     */
    VERIFY_SMS_CODE,
    MY_MUSIC_GET_NEW_PASSWORD,

    /**
     * 綁定新帳號
     */
    BIND_ACCOUNT,

    /**
     * 超過裝置數量限制時，輸入密碼來驗證是否為該用戶
     */
    TWM_AUTHENTICATION


}
