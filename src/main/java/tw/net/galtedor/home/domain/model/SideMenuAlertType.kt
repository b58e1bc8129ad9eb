package tw.net.galtedor.home.domain.model

/**
 * 側邊欄提醒類型
 */
enum class SideMenuAlertType {
    /**
     * 從未登入
     */
    NEVER_LOGIN,

    /**
     * 離線已逾期
     */
    OFFLINE_LOGIN_EXPIRED
}
