/*
 * Holds the state for a block of new channels: loading flag, optional error, a block title and
 * channel rows. Each row is a nested plain value type.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import tw.net.galtedor.common.ErrorResult

data class NewChannelInfoUiState(
    val isLoading: Boolean = false,
    val error: ErrorResult? = null,
    val blockTitle:String="",
    val channels: List<Channel> = emptyList()
) {
    /**
     * One channel row; only the picture field may be null, so every other field needs a value when
     * a row is built.
     */
    data class Channel(
        val channelId: String,
        val channelName: String,
        val channelPicM: String?,
        val sourceFrom: String,
        val channelCycle: String
    )
}
