/*
 * Cast event for access-token results, holding a result code and an optional message; the
 * companion constants name the code values.
 */
package tw.net.galtedor.media.event

data class AccessTokenEvent(override val code: Int, override val showMessage: String?) : CastEvent(code, showMessage) {
    companion object {
        const val RESULT_CODE_02 = 2        // Token失效, 請重開應用程式
        const val RESULT_CODE_11 = 11       // User未登入
        const val RESULT_CODE_90 = 90       // 無使用權限
        const val RESULT_CODE_99 = 99
    }
}
