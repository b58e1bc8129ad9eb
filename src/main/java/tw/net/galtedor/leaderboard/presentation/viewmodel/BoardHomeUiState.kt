/*
 * Screen state for the board home: a loading flag, loaded content and error, both null initially.
 */
package tw.net.galtedor.leaderboard.presentation.viewmodel

import tw.net.galtedor.common.ErrorResult
import tw.net.galtedor.leaderboard.domain.model.BoardHomeContent

data class BoardHomeUiState(
    val isLoading: Boolean = false,
    val content: BoardHomeContent? = null,
    val error: ErrorResult? = null,
)
