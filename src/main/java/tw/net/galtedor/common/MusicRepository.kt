/*
 * Declares suspend operations for a song's collected state, the collection count, a song's
 * download status, and deleting downloads by song id or by list.
 */
package tw.net.galtedor.common

import tw.net.galtedor.v10.`object`.SongItem

interface MusicRepository {
    suspend fun isCollected(songId: String): Boolean
    suspend fun collect(song: SongItem, updateSong: Boolean): Boolean
    suspend fun getCollectedCount(): Int
    suspend fun getDownloadStatus(songId: String): String?
    suspend fun deleteDownload(list: List<SongItem>): Boolean
    suspend fun deleteDownload(songId: String): Boolean
}
