/*
 * Holds a titled block of channels; both fields default to empty, and a channel's picture may be
 * null.
 */
package tw.net.galtedor.podcast.domain.model

data class NewChannelInfo(
    val blockTitle: String = "",
    val channels: List<Channel> = emptyList()
) {
    data class Channel(
        val channelId: String,
        val channelName: String,
        val channelPicM: String?,
        val sourceFrom: String,
        val channelCycle: String
    )
}
