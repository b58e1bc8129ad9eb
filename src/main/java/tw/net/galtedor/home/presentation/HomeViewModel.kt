/*
 * Decides, on request, whether the app storage directory and the signed-in user's podcast folder
 * still exist, then offers storage choices, re-downloads podcast episodes, or does nothing.
 * Results reach the screen only through one-shot events exposed as read-only LiveData: storage
 * choices, messages, alerts and a leaving flag. Re-downloads read the saved list, clear the stored
 * data, then start downloading, all through the repository and the download services. Leaving runs
 * clearAppData on a background dispatcher, between a leaving event of true and one of false.
 */
package tw.net.galtedor.home.presentation

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.storage.StorageManager
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.home.domain.HomeRepository
import tw.net.galtedor.home.domain.model.StorageSpace
import tw.net.galtedor.podcast.domain.PodcastDownloadService
import tw.net.galtedor.timer.presentation.helper.TimerHelper
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.auth.CheckSongAuthManager
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.User
import tw.net.galtedor.v10.radio.data.RecommendRadiosManager

class HomeViewModel(application: Application, private val repository: HomeRepository) : AndroidViewModel(application) {

    companion object {
        private val TAG: String = HomeViewModel::class.java.simpleName
    }

    @SuppressLint("StaticFieldLeak")
    private val context = application.applicationContext
    /**
     * Each event is private and exposed only through a LiveData getter or function below, so only
     * this class can emit.
     */
    private val storageSpaceEvent = SingleLiveEvent<ArrayList<StorageSpace>>()
    private val messageEvent = SingleLiveEvent<String>()
    private val alertMessageEvent = SingleLiveEvent<String>()
    private val leavingEvent = SingleLiveEvent<Boolean>()
    /**
     * Set only by checkUserDownloadFile, and only after a non-empty user ID is found; an empty ID
     * leaves any earlier value untouched.
     */
    var downloadUser: User? = null
        private set

    init {
        L.d(TAG, "hash code = ${hashCode()}")
    }

    val alertMessage: LiveData<String>
        get() = alertMessageEvent

    val message: LiveData<String>
        get() = messageEvent

    val isLeaving: LiveData<Boolean>
        get() = leavingEvent

    fun showResetStorageDialog(): LiveData<ArrayList<StorageSpace>> = storageSpaceEvent

    /**
     * Runs on viewModelScope, so its event setValue calls run on that scope's main dispatcher.
     */
    fun checkUserDownloadFile() {
        L.p()
        viewModelScope.launch {
            val user = UserManager.getUser()
            val userID = user.userID ?: ""
            if (userID.isEmpty()) {
                L.w("user id is empty string")
                return@launch
            }
            val isAppStorageDirectoryExist = StorageManager.isAppStorageDirectoryExist(context)
            val isUserPodcastFolderExist =
                StorageManager.isUserPodcastFolderExist(context, userID)
            val downloadPodcastCount = repository.getUserDownloadPodcastCount(userID)
            L.d(
                TAG, "isAppStorageDirectoryExist = " + isAppStorageDirectoryExist
                        + ", isUserPodcastFolderExist = " + isUserPodcastFolderExist
                        + ", downloadPodcastCount = " + downloadPodcastCount
            )
            // Assigned before branching, so the user is kept even when the storage-selection path
            // is taken.
            downloadUser = user
            // A missing app directory takes priority over the podcast check. If the directory
            // exists, the podcast folder is missing and the count is 3, episodes are
            // re-downloaded; with a count of 0, nothing happens.
            if (!isAppStorageDirectoryExist) {
                checkStorageSpace()
            } else if (!isUserPodcastFolderExist && downloadPodcastCount > 0) {
                messageEvent.setValue(context.getString(R.string.re_download_podcast_file_automatically))
                redownloadPodcastEpisodes(user)
            } else {
                L.d(TAG, "downloaded file check ok")
            }
        }
    }

    fun doLeaveTask() {
        L.p()
        // App data clean task
        viewModelScope.launch {
            leavingEvent.setValue(true)
            clearAppData()
            leavingEvent.setValue(false)
        }
    }

    /**
     * Emits exactly one event: the alert when no volume qualifies, otherwise the filtered list. It
     * calls setValue directly, so it must be called on the main thread.
     */
    fun checkStorageSpace() {
        L.p()
        val availableStorageList = StorageManager.getAvailableStorageList(context)
        val spaceList = ArrayList<StorageSpace>()
        // 只顯示空間足夠的部分 (至少 150 MB)
        for (storage in availableStorageList) {
            // The threshold is 150 × 1024 × 1024 = 157286400 bytes, and the comparison is
            // inclusive, so a volume with exactly 150 MB free is listed.
            if (157286400L <= storage.availableSize) {
                spaceList.add(StorageSpace(storage.displayName,
                    storage.directoryPath, storage.isExternal))
            }
        }
        if (spaceList.isEmpty()) {
            alertMessageEvent.setValue(context.getString(R.string.noEnoughFreeStorage));
        } else {
            storageSpaceEvent.setValue(spaceList);
        }
    }

    fun redownloadSongs() {
        L.p()
        viewModelScope.launch {
            // The list is read before the clear on the next line; reversing these two calls would
            // lose what needs re-downloading.
            val downloadSongList = repository.getDownloadSongList()
            repository.clearDownloadedSongData()
            repository.downloadSongs(downloadSongList)
        }
    }

    fun redownloadPodcastEpisodes(user: User) {
        L.p()
        viewModelScope.launch {
            val userId = user.userID
            if (userId.isEmpty()) {
                L.w("user id is empty string")
                return@launch
            }
            // Read before clearing, for the same reason as in redownloadSongs; the captured list
            // and user are then handed to the download service.
            val downloadedEpisodes = repository.getUserDownloadedEpisodeList(userId)
            repository.clearUserDownloadedEpisodeData(userId)
            PodcastDownloadService.downloadEpisodes(context, downloadedEpisodes, user)
        }
    }

    /**
     * Each call launches its own coroutine, so songs and episodes proceed independently, with no
     * ordering between them.
     */
    fun reDownloadMediaFile(user: User) {
        L.p()
        redownloadSongs()
        redownloadPodcastEpisodes(user)
    }

    fun resetStorageSpace(storageSpace: StorageSpace) {
        L.p()
        repository.saveStoragePath(storageSpace.isExternalStorage, storageSpace.path)
    }

    /**
     * Steps run in order inside a single try, so an exception in one step skips every later step,
     * including the config reset and cache clearing.
     */
    suspend fun clearAppData() {
        withContext(Dispatchers.Default) {
            L.p()
            try {
                // clear download queue
                DownloadManager.getInstance(context).run {
                    pauseAllDownloadSongs()
                    clearDownloadQueue()
                }
                PodcastDownloadService.run {
                    cancelAllDownload()
                    clearQueue()
                }
                // clear check song authorization
                CheckSongAuthManager.getInstance().cancel()
                // clear recommend radio
                RecommendRadiosManager.getInstance(context).stationList.clear()
                // clear timer
                TimerHelper.cancel(context)
                // clear user
                UserManager.resetUser()
                // clear system config
                SystemConfig.getInstance().run {
                    showAdAfterLaunch = false
                    contactReminded = false
                    appInit = false
                }
                // clear cached data
                repository.clearCacheDirectory()
            } catch (e: Exception) {
                // Any exception is caught here, so doLeaveTask still goes on to emit leaving
                // false.
                L.e(e)
            }
        }
    }
}
