/*
 * Holds the loading flag and an optional list of personal podcast content.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import tw.net.galtedor.podcast.domain.model.MyPodcastContent

data class MyPodcastUiState (
    val isLoading: Boolean = false,
    val list: List<MyPodcastContent>? = null
)
