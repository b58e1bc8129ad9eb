/*
 * Runs song collection and download bookkeeping on the IO dispatcher, using the two DAOs for
 * records and DownloadUtil for stored data. Write operations catch any Exception, log it through L
 * and return false. Read operations let exceptions reach the caller.
 */
package tw.net.galtedor.common

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.db.dao.CollectedDao
import tw.net.galtedor.v10.db.dao.DownloadedSongDao
import tw.net.galtedor.v10.download.DownloadService
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.utils.DownloadUtil

class MusicRepositoryImpl(
    private val context: Context,
    private val collectDao: CollectedDao,
    private val downloadedSongDao: DownloadedSongDao
) : MusicRepository {
    /**
     * When updateSong is true, the whole item goes to insertCollectedSongData with a null second
     * argument; otherwise only its songId reaches insertSongs.
     */
    override suspend fun collect(song: SongItem, updateSong: Boolean): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val songList = arrayListOf(song)
                if (updateSong)
                    collectDao.insertCollectedSongData(songList, null)
                else
                    collectDao.insertSongs(songList.map { it.songId })
                true
            } catch (e: Exception) {
                L.e(e)
                false
            }
        }
    }

    override suspend fun getCollectedCount(): Int {
        return withContext(Dispatchers.IO) { collectDao.getCount() }
    }

    override suspend fun isCollected(songId: String): Boolean {
        return withContext(Dispatchers.IO) { collectDao.isExist(songId) }
    }

    override suspend fun getDownloadStatus(songId: String): String {
        return withContext(Dispatchers.IO) {
            // A row in the downloaded-song table takes precedence, so DownloadService is asked
            // only about songs not recorded there.
            if (downloadedSongDao.isExist(songId)) {
                return@withContext "DOWNLOADED"
            }
            return@withContext DownloadService.getDownloadStatus(songId)
        }
    }

    override suspend fun deleteDownload(songId: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // The row is removed before the stored data, so a failure in deleteDownloadedData
                // leaves the row already gone while returning false.
                downloadedSongDao.deleteBySongId(songId)
                DownloadUtil.deleteDownloadedData(context, songId)
                true
            } catch (e: Exception) {
                L.e(e)
                false
            }
        }
    }

    override suspend fun deleteDownload(list: List<SongItem>): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val songIds = list.map { it.songId }
                // All rows go in one DAO call, then the data is deleted one id at a time; an
                // exception midway keeps earlier deletions and returns false.
                downloadedSongDao.deleteBySongIds(songIds)
                songIds.forEach { songId ->
                    DownloadUtil.deleteDownloadedData(context, songId)
                }
                true
            } catch (e: Exception) {
                L.e(e)
                false
            }
        }
    }
}
