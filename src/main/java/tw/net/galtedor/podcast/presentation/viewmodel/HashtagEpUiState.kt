/*
 * Holds the screen state for a hashtag's episode list: loading flag, optional error, count text
 * and episodes.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import tw.net.galtedor.common.ErrorResult
import tw.net.galtedor.podcast.domain.model.Episode

data class HashtagEpUiState(
    val isLoading: Boolean = false,
    val error: ErrorResult? = null,
    val count: String = "0",
    val episodes: List<Episode> = emptyList()
)
