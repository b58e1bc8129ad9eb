/*
 * Pairs a board's song list with the board's name.
 */
package tw.net.galtedor.leaderboard.domain.model

import tw.net.galtedor.v10.`object`.SongItem

data class BoardAlbumPlaylist(val songs: List<SongItem>, val boardName:String)
