/*
 * Implements HomeRepository by delegating to the downloaded-song manager, the download manager,
 * app preferences and the podcast DAO. Each suspending method moves its work onto the IO
 * dispatcher with withContext and logs entry, so callers can use it from the main thread.
 * saveStoragePath instead runs on the caller's thread. The only state held is the injected context
 * and DAO.
 */
package tw.net.galtedor.home.data

import android.content.Context

import com.garlavio.preferences.GarlavioPreferences

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import tw.net.galtedor.core.toEpisode
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.home.domain.HomeRepository
import tw.net.galtedor.persistence.dao.PodcastDao
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.v10.db.manager.DownloadedSongManager
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.utils.DownloadUtil
import tw.net.galtedor.v10.utils.FileUtil

class HomeRepositoryImpl(
    private val context: Context,
    private val podcastDao: PodcastDao
) : HomeRepository {

    companion object {
        private val logTag = HomeRepositoryImpl::class.java.simpleName
    }

    override suspend fun getDownloadSongList(): List<SongItem> {
        return withContext(Dispatchers.IO) {
            L.p()
            DownloadedSongManager.getInstance(context).queryAllSongs()
        }
    }

    /**
     * Marks the downloaded-song path as initialised whichever storage is chosen. The path is
     * stored, and the external song path set up, only when external storage is selected; otherwise
     * the path argument is ignored.
     */
    override fun saveStoragePath(isExternalStorage: Boolean, path: String) {
        L.d(logTag, "isExternalStorage = $isExternalStorage, path = $path")
        with(GarlavioPreferences.getInstance()) {
            setInitDownloadedSongPath(true)
            if (isExternalStorage) {
                setStorageExternal(true)
                setExternalStoragePath(path)
                DownloadUtil.setupExternalSongPath(context)
            } else {
                setStorageExternal(false)
            }
        }
    }

    override suspend fun clearCacheDirectory() {
        withContext(Dispatchers.IO) {
            L.p()
            try {
                // Any exception while deleting the cache directory is logged and swallowed, so the
                // call returns normally even if files remain.
                FileUtil.deleteDirectory(context.cacheDir)
            } catch (e: Exception) {
                L.e(e)
            }
        }
    }

    override suspend fun clearDownloadedSongData() {
        withContext(Dispatchers.IO) {
            L.p()
            DownloadedSongManager.getInstance(context).clearDatabaseData()
        }
    }

    override suspend fun clearUserDownloadedEpisodeData(userId: String) {
        withContext(Dispatchers.IO) {
            L.p()
            podcastDao.deleteUserDownloadedList(userId)
        }
    }

    override suspend fun downloadSongs(songs: List<SongItem>) {
        withContext(Dispatchers.IO) {
            L.p()
            DownloadManager.getInstance(context).downloadMultipleSongs(songs, false)
        }
    }

    override suspend fun getUserDownloadPodcastCount(userId: String): Int {
        return withContext(Dispatchers.IO) {
            L.p()
            podcastDao.queryUserDownloadedCount(userId)
        }
    }

    override suspend fun getUserDownloadedEpisodeList(userId: String): List<Episode> {
        return withContext(Dispatchers.IO) {
            L.p()
            // A null result from the DAO becomes an empty list, so callers never receive null.
            podcastDao.queryUserDownloadedList(userId)?.map { it.toEpisode() } ?: ArrayList()
        }
    }
}
