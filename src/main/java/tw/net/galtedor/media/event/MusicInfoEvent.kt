/*
 * Music info result event; as a data class, events with equal code and message are equal.
 */
package tw.net.galtedor.media.event

data class MusicInfoEvent(override val code: Int, override val message: String?): MediaInfoEvent(code, message) {
    companion object {
        const val INFO_AUTH_0 = 0              // success
        const val INFO_AUTH_2 = 2              // Token失效, 請重開應用程式
    }

}
