/*
 * Screen state for a board list: a loading flag, error, board name, duration, share link and
 * entries, with strings defaulting to empty.
 */
package tw.net.galtedor.leaderboard.presentation.viewmodel

import tw.net.galtedor.leaderboard.domain.model.BoardContent

data class BoardListUiState(
    val isLoading: Boolean = false,
    val error: Throwable? = null,
    val boardName: String = "",
    val duration: String = "",
    val shareLink: String = "",
    val boardContents: List<BoardContent> = listOf()
)
