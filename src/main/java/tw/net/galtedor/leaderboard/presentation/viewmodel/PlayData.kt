/*
 * Bundles a song list to play with its board id and name.
 */
package tw.net.galtedor.leaderboard.presentation.viewmodel

import tw.net.galtedor.v10.`object`.SongItem

data class PlayData(
    val list: List<SongItem>,
    val boardId: String,
    val boardName: String
)
