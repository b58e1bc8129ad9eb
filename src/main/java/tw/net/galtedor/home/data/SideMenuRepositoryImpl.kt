/*
 * Serves the side menu's data by sending each request either to local song, list and podcast
 * stores or to the remote recommend service, running blocking work on the IO dispatcher. Sync
 * operations go through the UserMusicListSyncManager singleton, whose untyped result maps are
 * unpacked into typed result objects. Local statistics combine several stores' song-id queries
 * into per-category counts plus one deduplicated total. Callers reach a shared instance through
 * getInstance, which keeps the application context.
 */
package tw.net.galtedor.home.data

import android.annotation.SuppressLint
import android.content.Context

import com.garlavio.commondata.SystemConfig

import io.reactivex.Single

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.home.data.model.GetMyRadioCountResponse
import tw.net.galtedor.home.domain.SideMenuRepository
import tw.net.galtedor.home.domain.model.DownloadMusicResult
import tw.net.galtedor.home.domain.model.LocalMusicData
import tw.net.galtedor.home.domain.model.UploadMusicResult
import tw.net.galtedor.persistence.dao.PodcastDao
import tw.net.galtedor.v10.api.service.RecommendApiService
import tw.net.galtedor.v10.db.manager.CollectedManager
import tw.net.galtedor.v10.db.manager.DownloadedSongManager
import tw.net.galtedor.v10.db.manager.FavoriteManager
import tw.net.galtedor.v10.db.manager.MusicListManager
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.my.music.domain.UserMusicListSyncManager
import tw.net.galtedor.v10.`object`.MusicList
import tw.net.galtedor.v10.`object`.SongItem

/**
 * Holds no mutable state of its own, so every call reads fresh data from the stores or the
 * service.
 */
class SideMenuRepositoryImpl(
    private val context: Context,
    private val podcastDao: PodcastDao,
    private val apiService: RecommendApiService,
) : SideMenuRepository {

    /**
     * Builds the five query parameters from the global config and the current user. A null field
     * is sent as an empty string rather than dropped, so all five keys are always present in the
     * map.
     */
    override fun getMyRadioCount(): Single<Response<GetMyRadioCountResponse>> {
        L.d(TAG, "getMyRadioCount")
        val params = HashMap<String, String>()
        val config = SystemConfig.getInstance()
        val user = UserManager.getUser()
        params["cmd"] = config.cmd ?: ""
        params["version"] = config.softwareVersion ?: ""
        params["gid"] = config.deviceId ?: ""
        params["ts"] = user.timeStamp ?: ""
        params["uname"] = user.username ?: ""
        return apiService.getMyRadioCount(params)
    }

    /**
     * Each suspend method below switches to Dispatchers.IO before calling a manager, so callers
     * may invoke them from the main thread; the caller suspends until the store call returns.
     */
    override suspend fun clearCollectedSongs() {
        withContext(Dispatchers.IO) {
            L.p()
            UserMusicListSyncManager.getInstance(context).clearCollectedData()
        }
    }

    override suspend fun clearFavoriteSongs() {
        withContext(Dispatchers.IO) {
            L.p()
            UserMusicListSyncManager.getInstance(context).clearFavoriteData()
        }
    }

    /**
     * Despite the broad name, this delegates to the manager's
     * clearNonLastDeviceOfflineMusicListData, which decides what survives.
     */
    override suspend fun clearMusicListsExceptOfflineList() {
        withContext(Dispatchers.IO) {
            L.p()
            UserMusicListSyncManager.getInstance(context).clearNonLastDeviceOfflineMusicListData(context)
        }
    }

    /**
     * Pulls the user's collected, favorite and custom lists from the server via the sync manager,
     * then copies the map entries into a DownloadMusicResult without writing them locally.
     */
    override suspend fun downloadUserMusicLists(): DownloadMusicResult {
        return withContext(Dispatchers.IO) {
            L.d(TAG, "downloadUserMusicLists")
            val resultMap = UserMusicListSyncManager.getInstance(context)
                .getUserMusicListFromServer(context, true)
            // The safe cast means a missing key or a non-Boolean value reads as false, so an
            // incomplete map is reported as not successful, not limited and no account error.
            val isSuccess = (resultMap[UserMusicListSyncManager.IS_SUCCESS] as? Boolean) ?: false
            val isApiLimiting = (resultMap[UserMusicListSyncManager.IS_API_LIMITING] as? Boolean) ?: false
            val isAccountError = (resultMap["ACCOUNT_ERROR"] as? Boolean) ?: false
            // These casts are unchecked for list element types; a missing key yields null, but a
            // present value of another type throws ClassCastException.
            val returnMessage = resultMap["RETURN_MESSAGE"] as String?
            val collectedSongList = resultMap["COLLECTED_SONG_LIST"] as List<SongItem>?
            val favoriteSongList = resultMap["FAVORITE_SONG_LIST"] as List<SongItem>?
            val musicLists = resultMap["MUSIC_LIST"] as List<MusicList>?
            return@withContext DownloadMusicResult(
                isSuccess,
                isApiLimiting,
                isAccountError,
                returnMessage,
                collectedSongList,
                favoriteSongList,
                musicLists
            )
        }
    }

    /**
     * Counts local music. The downloaded, collected and favorite counts are raw sizes of their own
     * queries, while the total counts distinct ids across them and every music list.
     */
    override suspend fun getMyLocalMusicData(): LocalMusicData {
        return withContext(Dispatchers.IO) {
            L.p()
            val startTime = System.currentTimeMillis()
            var downloadedSongCount = 0
            var collectedSongCount = 0
            var favoriteSongCount = 0
            // A set deduplicates ids shared between sources: downloaded {a,b}, favorites {b,c} and
            // one list {c,d} give downloadedSongCount 2, favoriteSongCount 2 and totalSongCount 4.
            val songIdList = HashSet<String>()
            val downloadedIds = DownloadedSongManager.getInstance(context).queryAllSongIds()
            // A null query result leaves its count at 0 and adds nothing to the total.
            if (downloadedIds != null) {
                downloadedSongCount = downloadedIds.size
                songIdList.addAll(downloadedIds)
            }
            // When loginType is 5, collected, favorite and list ids come from the downloaded-only
            // queries; otherwise all ids are used. Each branch's last expression becomes
            // musicListList.
            val musicListList = if (5 == UserManager.getUser().loginType) {
                val collectedDownloadedIds = CollectedManager.getInstance(context).queryAllDownloadedSongIds()
                if (collectedDownloadedIds != null) {
                    collectedSongCount = collectedDownloadedIds.size
                    songIdList.addAll(collectedDownloadedIds)
                }
                val favoriteDownloadedIds = FavoriteManager.getInstance(context).queryAllDownloadedSongIds()
                if (favoriteDownloadedIds != null) {
                    favoriteSongCount = favoriteDownloadedIds.size
                    songIdList.addAll(favoriteDownloadedIds)
                }
                val musicLists = MusicListManager.getInstance(context).queryAllMusicListAndDownloadedSongIdList()
                if (musicLists != null) {
                    for (musicList in musicLists) {
                        val musicListSongIds = musicList.songIdList
                        // A list with a null id list is skipped for the total but still returned
                        // in musicListList.
                        if (musicListSongIds != null) {
                            songIdList.addAll(musicListSongIds)
                        }
                    }
                }
                musicLists
            } else {
                val collectedIds = CollectedManager.getInstance(context).queryAllSongIds()
                if (collectedIds != null) {
                    collectedSongCount = collectedIds.size
                    songIdList.addAll(collectedIds)
                }
                val favoriteIds = FavoriteManager.getInstance(context).queryAllSongIds()
                if (favoriteIds != null) {
                    favoriteSongCount = favoriteIds.size
                    songIdList.addAll(favoriteIds)
                }
                val musicLists = MusicListManager.getInstance(context).queryAllMusicListAndSongIdList()
                if (musicLists != null) {
                    for (musicList in musicLists) {
                        val musicListSongIds = musicList.songIdList
                        if (musicListSongIds != null) {
                            songIdList.addAll(musicListSongIds)
                        }
                    }
                }
                musicLists
            }
            val totalSongCount = songIdList.size
            val endTime = System.currentTimeMillis()
            L.d(TAG, "it takes ${endTime - startTime} milliseconds to load data")
            LocalMusicData(
                downloadedSongCount,
                collectedSongCount,
                favoriteSongCount,
                musicListList,
                totalSongCount
            )
        }
    }

    /**
     * Returns the DAO's count for the given user id on the IO dispatcher.
     */
    override suspend fun getUserDownloadedPodcastCount(userId: String): Int {
        return withContext(Dispatchers.IO) {
            L.p()
            podcastDao.queryUserDownloadedCount(userId)
        }
    }

    /**
     * The Boolean comes straight from the sync manager; null is passed as its second argument.
     */
    override suspend fun insertCollectedSongs(songList: List<SongItem>): Boolean {
        return withContext(Dispatchers.IO) {
            L.p()
            UserMusicListSyncManager.getInstance(context).insertCollectedSongData(songList, null)
        }
    }

    override suspend fun insertFavoriteSongs(songList: List<SongItem>): Boolean {
        return withContext(Dispatchers.IO) {
            L.p()
            UserMusicListSyncManager.getInstance(context).insertFavoriteSongData(songList, null)
        }
    }

    override suspend fun insertMusicLists(musicLists: List<MusicList>): Boolean {
        return withContext(Dispatchers.IO) {
            L.p()
            UserMusicListSyncManager.getInstance(context).insertMusicListData(musicLists, null)
        }
    }

    /**
     * Delegates to the manager, handing it the context it needs to locate the offline list.
     */
    override suspend fun updateOfflineListCreateTime() {
        withContext(Dispatchers.IO) {
            L.p()
            UserMusicListSyncManager.getInstance(context).updateLastDeviceOfflineMusicListCreateTime(context)
        }
    }

    /**
     * Uploads the user's lists through the sync manager. isSuccess is only logged; the returned
     * UploadMusicResult carries just the limiting flag and the message.
     */
    override suspend fun uploadUserMusicLists(): UploadMusicResult {
        return withContext(Dispatchers.IO) {
            L.d(TAG, "uploadUserMusicLists")
            val resultMap = UserMusicListSyncManager.getInstance(context)
                .uploadUserMusicListToServer(context, true)
            // Same defaulting as the download path: a missing or non-Boolean flag reads as false.
            val isSuccess = (resultMap[UserMusicListSyncManager.IS_SUCCESS] as? Boolean) ?: false
            if (isSuccess) {
                L.d(TAG, "manual upload user music list success !")
            } else {
                L.d(TAG, "manual upload user music list fail !")
            }
            val isApiLimiting = (resultMap[UserMusicListSyncManager.IS_API_LIMITING] as? Boolean) ?: false
            val returnMessage = resultMap["RETURN_MESSAGE"] as String?
            return@withContext UploadMusicResult(
                isApiLimiting,
                returnMessage
            )
        }
    }

    /**
     * Holds the shared instance and the log tag used by every method.
     */
    companion object {
        private val TAG = SideMenuRepositoryImpl::class.java.simpleName

        /**
         * Volatile makes a newly published instance visible to other threads before they reach the
         * unsynchronized read in getInstance.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: SideMenuRepositoryImpl? = null

        /**
         * Double-checked locking: the fast path skips the lock once INSTANCE is set. Arguments
         * passed after the first successful call are ignored, because the existing instance is
         * returned unchanged.
         */
        @JvmStatic
        fun getInstance(
            context: Context,
            podcastDao: PodcastDao,
            apiService: RecommendApiService,
        ): SideMenuRepositoryImpl = INSTANCE ?: synchronized(this) {
            // Re-check under the lock so only one instance is ever created
            INSTANCE ?: SideMenuRepositoryImpl(
                context.applicationContext,
                podcastDao,
                apiService
            ).also { INSTANCE = it }
        }
    }
}
