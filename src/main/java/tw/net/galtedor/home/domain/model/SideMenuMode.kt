/*
 * Side menu states: normal, holding offline records, or offline expired.
 */
package tw.net.galtedor.home.domain.model

enum class SideMenuMode {
    /**
     * 正常
     */
    NORMAL,

    /**
     * 有離線記錄
     */
    OFFLINE,

    /**
     * 離線已逾期
     */
    OFFLINE_EXPIRED
}
