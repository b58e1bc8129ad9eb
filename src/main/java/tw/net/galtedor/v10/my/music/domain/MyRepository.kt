/*
 * Declares suspending operations to delete, reorder and load songs, each scoped by a
 * MusicCollection and an optional list id; deletions and reorders report their outcome as a
 * Boolean.
 */
package tw.net.galtedor.v10.my.music.domain

import tw.net.galtedor.v10.my.music.domain.model.MusicCollection
import tw.net.galtedor.v10.`object`.SongItem

interface MyRepository {

    suspend fun deleteSongs(collection: MusicCollection, deleteList: ArrayList<SongItem>, listId: String?): Boolean

    suspend fun deleteDownloadedSong(songId: String): Boolean

    suspend fun updateSongOrder(collection: MusicCollection, list: List<SongItem>, listId: String?): Boolean

    suspend fun loadSongs(isOfflineMode: Boolean, collection: MusicCollection, listId: String?): ArrayList<SongItem>

}
