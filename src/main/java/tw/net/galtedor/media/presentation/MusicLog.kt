/*
 * Holds one playback log entry; every field is read-only except endPosition and endTs, which can
 * be set after creation.
 */
package tw.net.galtedor.media.presentation

data class MusicLog(
    val username: String,
    val accountStatus: String,
    val orderProductId: String,
    val deviceType: String,
    val mediaId: String,
    val title: String,
    val logType: Int = 0,
    val reference: String? = null,
    val duration: Long = 0L,
    val startPosition: Long = 0L,
    val startTs: Long = 0,
    var endPosition: Long = 0L,
    var endTs: Long = 0
)
