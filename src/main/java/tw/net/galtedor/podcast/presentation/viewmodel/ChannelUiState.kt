/*
 * Immutable snapshot of a channel screen: loading flag, content list and error text.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import tw.net.galtedor.podcast.domain.model.ChannelContent

data class ChannelUiState(
    val isLoading: Boolean = false,
    val list: List<ChannelContent>? = null,
    val errorMessage: String? = null
)
