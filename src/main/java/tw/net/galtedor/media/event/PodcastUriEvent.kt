package tw.net.galtedor.media.event

/**
 * Constants are not in numeric order; 15 and 112 follow 99.
 */
data class PodcastUriEvent(override val code: Int, override val message: String?): MediaUriEvent(code, message) {
    companion object {
        const val URI_AUTH_2 = 2            // Token失效, 請重開應用程式
        const val URI_AUTH_3 = 3            // 使用者登入帳號跟目前輸入的帳號不符
        const val URI_AUTH_4 = 4            // accessToken is null (備註：舊版,最新版嘗試匿名播放)
        const val URI_AUTH_10 = 10          // mediaType 不明
        const val URI_AUTH_11 = 11          // 下架或無權限
        const val URI_AUTH_99 = 99          // 無法播放之podcast
        /**
         * Unlike 99, this case also drops the retry button.
         */
        const val URI_AUTH_15 = 15          // 無法播放之podcast（被下架指定身分可播），顯示無法播放 title，去除重試按鈕
        const val URI_AUTH_112 = 112        // 無法播放之podcast (匿名播放)
    }
}
