/*
 * Podcast info result event. Unlike MusicInfoEvent, its companion defines no success code, only
 * failure codes 2, 15 and 99.
 */
package tw.net.galtedor.media.event

data class PodcastInfoEvent(override val code: Int, override val message: String?): MediaInfoEvent(code, message) {
    companion object {
        const val INFO_AUTH_2 = 2            // Token失效, 請重開應用程式
        const val INFO_AUTH_15 = 15          // 無法播放之podcast(被下架指定身分可播), 顯示無法播放title
        const val INFO_AUTH_99 = 99          // 無法播放之podcast, 顯示無法播放title
    }
}
