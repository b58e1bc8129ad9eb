package tw.net.galtedor.media.event

/**
 * Codes are scoped per class: 3 here means account mismatch, unlike CastMediaEvent.
 */
data class MusicUriEvent(override val code: Int, override val message: String?): MediaUriEvent(code, message) {
    companion object {
        const val URI_AUTH_0 = 0            // success
        const val URI_AUTH_2 = 2            // Token失效, 請重開應用程式
        const val URI_AUTH_3 = 3            // 使用者登入帳號跟目前輸入的帳號不符
        const val URI_AUTH_4 = 4            // accessToken is null
        const val URI_AUTH_5 = 5            // Schema可能有誤
        const val URI_AUTH_6 = 6            // Id不存在
        const val URI_AUTH_7 = 7            // 非目前登入使用者的歌曲
        const val URI_AUTH_8 = 8            // 歌曲未獲取播放權限（如歌曲下架或尚未開賣）
        const val URI_AUTH_10 = 10          // 無檔案
        /**
         * One code covers both a Url-to-Uri failure and removal or nonpayment.
         */
        const val URI_AUTH_11 = 11          // Url轉Uri發生問題 or 下架或無付費
    }
}
