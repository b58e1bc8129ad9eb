/*
 * Result of a board play request: a loading flag, error, songs to play, board name and shuffle
 * choice.
 */
package tw.net.galtedor.leaderboard.presentation.viewmodel

import tw.net.galtedor.v10.`object`.SongItem

data class BoardPlayEvent(
    val isLoading: Boolean = false,
    val error: Throwable? = null,
    val songs: List<SongItem>? = null,
    val boardName: String? = null,
    val isShufflePlay: Boolean = false
)
