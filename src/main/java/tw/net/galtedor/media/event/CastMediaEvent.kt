/*
 * Cast event for media playback results. Because it is a data class, two events with the same code
 * and message are equal. Codes 2, 11, 90 and 99 have the same values as in AccessTokenEvent.
 */
package tw.net.galtedor.media.event

data class CastMediaEvent(override val code: Int, override val showMessage: String?) : CastEvent(code, showMessage){
    companion object {
        const val RESULT_CODE_02 = 2        // Token失效, 請重開應用程式
        const val RESULT_CODE_03 = 3        // 播放歌曲均無權限(第一首、最後一首不顯示)
        const val RESULT_CODE_11 = 11       // User未登入(不能用此帳號登入)
        const val RESULT_CODE_90 = 90       // 無使用權限
        const val RESULT_CODE_99 = 99       // 無使用權限
    }
}
