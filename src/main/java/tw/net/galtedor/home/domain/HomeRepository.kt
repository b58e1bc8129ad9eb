/*
 * Contract for home-screen storage work: counting and listing a user's downloaded podcast
 * episodes, listing and downloading songs, clearing downloaded data or the cache, and saving the
 * chosen storage path.
 */
package tw.net.galtedor.home.domain

import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.v10.`object`.SongItem

interface HomeRepository {
    suspend fun getUserDownloadPodcastCount(userId: String): Int

    suspend fun getDownloadSongList(): List<SongItem>

    suspend fun downloadSongs(list: List<SongItem>)

    suspend fun getUserDownloadedEpisodeList(userId: String): List<Episode>

    suspend fun clearUserDownloadedEpisodeData(userId: String)

    suspend fun clearDownloadedSongData()

    suspend fun clearCacheDirectory()

    fun saveStoragePath(isExternalStorage: Boolean, path: String)
}
