/*
 * Holds one playback log entry; audioSource, pageSource, endPosition and endTs can change after
 * creation, and logType, unlike the other numeric fields, needs a value.
 */
package tw.net.galtedor.media.presentation

data class PodcastLog(
    val username: String,
    val accountStatus: String,
    val orderProductId: String,
    val deviceType: String,
    val mediaId: String,
    val title: String,
    val logType: Int,
    var audioSource: String,
    var pageSource: Int = 0,
    val duration: Long = 0L,
    val startPosition: Long = 0L,
    val startTs: Long = 0,
    var endPosition: Long = 0L,
    var endTs: Long = 0
)
