/*
 * Wraps a list id and songs into a request body, with the song ids joined into one comma-separated
 * string.
 */
package tw.net.galtedor.v10.musiclist.data.model

import android.text.TextUtils
import tw.net.galtedor.v10.`object`.SongItem

/**
 * 新增歌曲到共享列表（團體歌單）
 *
 * @param listId 共享歌單的 id
 * @param songList 要加入的歌曲
 */
class AddSongsToSharedMusicListRequest(val listId: String, songList: List<SongItem>) {
    val requestBody = AddSongsToSharedMusicListRequestBody(listId, joinSongIds(songList))

    fun joinSongIds(songList: List<SongItem>): String {
        // An empty list gives an empty string, and songs with ids 12 and 34 give "12,34".
        return if (songList.isEmpty()) {
            ""
        } else {
            val ids = songList.map { it.songId }
            TextUtils.join(",", ids)
        }
    }
}
