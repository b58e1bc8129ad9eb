/*
 * Queues podcast episodes and downloads them on a background JobIntentService worker, reporting
 * progress and results to a single shared listener. Callers go through the companion helpers,
 * which put each Episode in the shared id-keyed queue, mark it TO_BE_DOWNLOAD and start work with
 * an intent carrying episode ids, the User and a show-message flag. onHandleWork looks each id up
 * in that queue, runs storage checks, resolves the download URL, downloads and encodes the file,
 * fetches three pictures and stores the episode in the repository. Each finished episode, whether
 * downloaded, failed or cancelled, is removed from the queue. Cancellation only sets a status,
 * which the worker checks between steps.
 */
package tw.net.galtedor.podcast.domain

import android.content.Context
import android.content.Intent

import androidx.core.app.FixedJobIntentService
import androidx.core.app.JobIntentService
import androidx.lifecycle.Observer

import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.koin.android.ext.android.inject

import tw.net.galtedor.core.storage.StorageManager
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.log.play.PlayLogUseCase
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.persistence.entity.PodcastPlayLog
import tw.net.galtedor.podcast.data.PodcastRepositoryImpl
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.DownloadStatus
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.podcast.presentation.ui.listener.PodcastDownloadListener
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.login.define.User
import tw.net.galtedor.v10.utils.HttpUtil

class PodcastDownloadService : FixedJobIntentService() {

    companion object {
        private val TAG = PodcastDownloadService::class.java.simpleName
        /**
         * Shared between the companion helpers and the worker thread; every read or write of the
         * map below goes through synchronized(queue). LinkedHashMap keeps insertion order, and
         * each id maps to the Episode object whose status the worker and the cancel calls both
         * change.
         */
        val queue = LinkedHashMap<String, Episode>()   //用來儲存將要下載的Episode , id to Episode

        /**
         * Built lazily on first use from the global application context, so it is shared by the
         * companion helpers and every service instance.
         */
        private val repository: PodcastRepository by lazy {
            val applicationContext = SystemConfig.getInstance().appContext
            val service = ApiServiceManager.getPodcastService()
            val dao = AppDatabase.getInstance(applicationContext).podcastDao
            PodcastRepositoryImpl(applicationContext, service, dao)
        }

        /**
         * Only one listener is held; assigning a new one replaces the previous one, and every
         * callback is skipped while it is null.
         */
        var listener: PodcastDownloadListener? = null

        /**
         * Starts work only when enqueueEpisode reports the episode was newly queued, so a repeated
         * tap on a queued episode starts no second job. SHOW_MESSAGE is true here, so a success
         * message is shown.
         */
        fun downloadEpisode(context: Context, ep: Episode, user: User) {
            L.p()

            val userId = user.userID ?: ""

            if (userId.isNotEmpty()) {
                val result = enqueueEpisode(ep, userId)
                if (result) {
                    val intent = Intent()
                    val idList = arrayListOf<String>().also { it.add(ep.id) }
                    intent.putStringArrayListExtra("EP_ID_LIST", idList)
                    intent.putExtra("USER", user)
                    intent.putExtra("SHOW_MESSAGE", true)

                    // Every helper uses the same job id with this service class.
                    JobIntentService.enqueueWork(context, PodcastDownloadService::class.java, 1008, intent)
                } else {
                    L.d(TAG, "Episode(${ep.id}) already in download queue")
                }
            } else {
                L.w("user id is empty string")
            }
        }

        /**
         * Unlike downloadEpisode, the intent lists every id in epList even if some were already
         * queued, and no success message is shown.
         */
        fun downloadEpisodes(context: Context, epList: List<Episode>, user: User) {
            L.i(TAG, "downloadEpisodes")

            val userId = user.userID ?: ""

            if (userId.isNotEmpty()) {
                queueForDownload(epList, userId)
                val intent = Intent()
                val idList = arrayListOf<String>()
                for (ep in epList) {
                    idList.add(ep.id)
                }
                intent.putStringArrayListExtra("EP_ID_LIST", idList)
                intent.putExtra("USER", user)
                intent.putExtra("SHOW_MESSAGE", false)

                JobIntentService.enqueueWork(context, PodcastDownloadService::class.java, 1008, intent)
            } else {
                L.w("user id is empty string")
            }
        }

        /**
         * Adds episodes without writing them to the repository's pending list;
         * resumeDownloadEpisodes uses it for ids that came from that list.
         */
        fun addToQueue(list: List<Episode>) {
            L.p()

            synchronized(queue) {
                for (ep in list) {
                    if (queue[ep.id] == null) {
                        queue[ep.id] = ep
                        L.d(TAG, "queue size = ${queue.size}")
                    }
                    // Runs for every passed episode, even one already queued, so the passed object
                    // is marked rather than the one held in the queue.
                    ep.downloadInfo.downloadStatus = DownloadStatus.TO_BE_DOWNLOAD
                }
            }
        }

        fun queueForDownload(list: List<Episode>, userId: String) {
            L.p()

            synchronized(queue) {
                for (ep in list) {
                    if (queue[ep.id] == null) {
                        queue[ep.id] = ep
                        L.d(TAG, "queue size = ${queue.size}")

                        // The pending-list write is launched and not awaited, so it may finish
                        // after the worker has started on this episode.
                        CoroutineScope(Dispatchers.Main).launch {
                            repository.addToBeDownload(ep.id, userId)
                        }
                    }
                    ep.downloadInfo.downloadStatus = DownloadStatus.TO_BE_DOWNLOAD
                }
            }
        }

        // 回傳false表示Episode已在queue中
        fun enqueueEpisode(ep: Episode, userId: String): Boolean {
            L.p()
            var result: Boolean

            synchronized(queue) {
                result = if (queue[ep.id] == null) {
                    queue[ep.id] = ep
                    L.d(TAG, "queue size = ${queue.size}")

                    CoroutineScope(Dispatchers.IO).launch {
                        repository.addToBeDownload(ep.id, userId)
                    }

                    true
                } else {
                    false
                }
            }

            // Set outside the lock and also when the episode was already queued.
            ep.downloadInfo.downloadStatus = DownloadStatus.TO_BE_DOWNLOAD

            return result
        }

        /**
         * Only marks queued episodes as cancelled; entries stay in the queue until the worker
         * reaches them and removes them through setUnDownloaded.
         */
        fun cancelAllDownload() {
            L.p()

            synchronized(queue) {
                for (epId in queue.keys) {
                    queue[epId]?.let { ep ->
                        L.d(TAG, "ep title = ${ep.title}")
                        ep.downloadInfo.downloadStatus = DownloadStatus.DOWNLOAD_CANCEL
                    }
                }
            }
        }

        /**
         * Does nothing when the id is not queued.
         */
        fun cancelDownload(epId: String){
            L.p()

            synchronized(queue) {
                queue[epId]?.let {
                    it.downloadInfo.downloadStatus = DownloadStatus.DOWNLOAD_CANCEL
                }
            }
        }

        /**
         * After clearing, the worker finds no episode for ids it has not reached yet and skips
         * them.
         */
        fun clearQueue() {
            L.p()

            synchronized(queue) { queue.clear() }
        }

        // 重新讀取尚未下載完成的Podcast集數並放回queue
        fun resumeDownloadEpisodes(context: Context, user: User) {
            // Rebuilds the queue from the user's pending id list in the repository and starts one
            // job for all of them; nothing is started when that list is empty.
            L.i(TAG, "resumeDownloadEpisodes")

            val userId = user.userID ?: ""

            if (userId.isNotEmpty()) {
                CoroutineScope(Dispatchers.Main).launch {
                    val epList = loadPendingEpisodes(userId)
                    L.d(TAG, "epList size = ${epList.size}")

                    if (epList.isNotEmpty()) {
                        addToQueue(epList)
                        val idList = arrayListOf<String>()
                        for (ep in epList) {
                            idList.add(ep.id)
                        }

                        val intent = Intent()
                        intent.putStringArrayListExtra("EP_ID_LIST", idList)
                        intent.putExtra("USER", user)
                        intent.putExtra("SHOW_MESSAGE", false)

                        JobIntentService.enqueueWork(context, PodcastDownloadService::class.java, 1008, intent)
                    }
                }
            } else {
                L.w("user id is empty string")
            }
        }

        /**
         * Returns an empty list when the repository gives null or no ids.
         */
        suspend fun loadPendingEpisodes(userId: String): ArrayList<Episode> {
            L.p()

            val epList = arrayListOf<Episode>()

            val idList = repository.getUserTobeDownloadEpIdList(userId)
            if (!idList.isNullOrEmpty()) {
                for (id in idList) {
                    //暫時設定id就好
                    val ep = Episode(id, "", "", "", "", 0, 0, "")
                    epList.add(ep)
                }
            }

            return epList
        }

        /**
         * An empty userId removes the episode from the in-memory queue only; the repository's
         * pending list is left as it is.
         */
        fun removeFromQueue(ep: Episode, userId: String) {
            synchronized(queue) {
                queue.remove(ep.id)
                L.d(TAG, "queue size = ${queue.size}")

                if (userId.isNotEmpty()) {
                    CoroutineScope(Dispatchers.Main).launch {
                        repository.removeFromToBeDownload(ep.id, userId)
                    }
                }
            }
        }
    }

    private val playLogUseCase by inject<PlayLogUseCase>()

    /**
     * Forwards the repository's downloading-episode updates to the listener; registered in
     * onCreate and removed in onDestroy, because observeForever has no lifecycle to remove it.
     */
    private val downloadingObserver = Observer<Episode> {
        listener?.onUpdateDownloadEpisode(it)
    }

    init {
        L.d(TAG, "hash code = ${hashCode()}")
    }

    /**
     * Used when a cancel is seen; the episode leaves the queue and the pending list and returns to
     * UN_DOWNLOAD.
     */
    private fun setUnDownloaded(ep: Episode, userId: String) {
        L.p()

        removeFromQueue(ep, userId)

        ep.downloadInfo.downloadStatus = DownloadStatus.UN_DOWNLOAD
        listener?.onUpdateDownloadEpisode(ep)
    }

    /**
     * Removes the episode from the queue, marks it DOWNLOAD_FAIL and passes the message to the
     * listener.
     */
    private fun onDownloadFailed(ep: Episode, userId: String, message: String) {
        L.p()

        removeFromQueue(ep, userId)

        ep.downloadInfo.downloadStatus = DownloadStatus.DOWNLOAD_FAIL
        listener?.let {
            it.onUpdateDownloadEpisode(ep)
            it.onShowDownloadMessage(message)
        }
    }

    /**
     * The success message is sent only when showMessage is true.
     */
    private fun onDownloadSucceeded(ep: Episode, userId: String, showMessage: Boolean) {
        L.p()

        removeFromQueue(ep, userId)

        ep.downloadInfo.downloadStatus = DownloadStatus.DOWNLOADED
        listener?.let {
            it.onUpdateDownloadEpisode(ep)
            if (showMessage) {
                val message = getString(R.string.podcast_download_success_toast)
                it.onShowDownloadMessage(message)
            }
        }
    }

    /**
     * Missing user fields become empty strings; downloadTime is passed for both time arguments.
     */
    private fun savePlayLog(user: User, ep: Episode, downloadTime: Long){
        val userId      = user.userID ?: ""
        val userName    = user.username ?: ""
        val orderProdId = user.orderProdId ?: ""
        val accountStatus = user.accountStatus ?: ""
        val cmd         = SystemConfig.getInstance().cmd
        val deviceId    = SystemConfig.getInstance().deviceId
        val eid         = ep.id
        val datasource  = ep.dataSource

        val podcastLog = PodcastPlayLog(userId, userName, orderProdId, accountStatus, cmd, deviceId, eid,
            datasource, downloadTime, downloadTime, 0, 0, "2", "0")
        // Blocks the worker thread until the log is saved, so the next episode starts only after
        // that.
        runBlocking { playLogUseCase.savePodcastLog(podcastLog) }
    }

    override fun onCreate() {
        super.onCreate()
        L.i(TAG, "onCreate")

        repository.downloadingEpisode.observeForever(downloadingObserver)
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")

        repository.downloadingEpisode.removeObserver(downloadingObserver)

        super.onDestroy()
    }

    /**
     * Handles the intent's ids one at a time in order; one failing episode moves on to the next
     * id, but a storage problem ends the whole batch.
     */
    override fun onHandleWork(intent: Intent) {
        L.i(TAG, "onHandleWork")

        var epId: String?
        val idList = intent.getStringArrayListExtra("EP_ID_LIST") ?: arrayListOf()
        L.d(TAG, "id list size = ${idList.size}")

        val user = intent.getParcelableExtra<User>("USER") //User
        val showMessage = intent.getBooleanExtra("SHOW_MESSAGE", true)
        val userId = user?.userID

        iList@ for (id in idList) {
            epId = id
            // An id that is not queued, for example after clearQueue or an earlier removal, gives
            // null.
            val ep: Episode? = if (epId.isNullOrEmpty()) null else synchronized(queue) { queue[id] }
            // Without a user id, each queued episode fails and is removed with an empty userId, so
            // the repository's pending list is left unchanged.
            if (userId.isNullOrEmpty()) {
                L.w("user id is null or empty")
                ep?.let {
                    val message = if (it.title.isNotEmpty()) {
                        "\u300c${it.title}\u300d${getString(R.string.downloadFail)}"
                    } else {
                        getString(R.string.downloadFail)
                    }

                    onDownloadFailed(it, "", message)
                }
                continue@iList
            }

            if (ep == null) {
                L.w("episode is null")
                continue@iList
            }

            if (listener == null) {
                L.d(TAG, "listener is null")
            }

            if (DownloadStatus.DOWNLOAD_CANCEL == ep.downloadInfo.downloadStatus) {
                setUnDownloaded(ep, userId)
                // A cancel found here skips only this episode.
                // Later ids in this intent are still handled.
                continue@iList
            }

            // These three storage checks return instead of continuing, so the later ids in this
            // intent are not handled and stay in the queue as TO_BE_DOWNLOAD.
            if (!StorageManager.isUserPodcastFolderExistAfterMakeDir(applicationContext, userId)) {
                L.w("podcast download path not exist")
                val message = getString(R.string.SDCardNotAvailable)
                onDownloadFailed(ep, userId, message)
                return
            }

            if (!StorageManager.isUserPodcastFolderWriteable(applicationContext, userId)) {
                L.w("podcast folder without write permission")
                val message = getString(R.string.SDCardNoWritePermission)
                onDownloadFailed(ep, userId, message)
                return
            }

            val dnsPath = StorageManager.getCurrentStoragePath(applicationContext)
            // Checks free space on the current storage path, not on the user's podcast folder.
            if (!StorageManager.isAvailableSizeOver150MB(dnsPath)) {
                L.w("storage space is not enough")
                val message = getString(R.string.notEnoughSpaceMove)
                onDownloadFailed(ep, userId, message)
                return
            }

            //下載Episode
            val epInfoResult = repository.getEpisodeInfo(ep)
            if (!epInfoResult.isSuccess) {
                L.w("show message : ${epInfoResult.showMessage}")

                // A title of "Ep1" gives the message "Ep1" in corner brackets followed by the
                // downloadFail text; an empty title, as on a resumed placeholder, gives only the
                // downloadFail text.
                val message = if (ep.title.isNotEmpty()) {
                    "\u300c${ep.title}\u300d${getString(R.string.downloadFail)}"
                } else {
                    getString(R.string.downloadFail)
                }
                onDownloadFailed(ep, userId, message)
                continue@iList
            }

            // Unlike the message above, this one always wraps the title, even when it is empty.
            val message = "\u300c${ep.title}\u300d${getString(R.string.downloadFail)}"

            val podcastDownloadResult = repository.podcastDownload(ep)
            // Checked after the URL request, which can take time, so a cancel made meanwhile is
            // seen before the file download starts.
            if (DownloadStatus.DOWNLOAD_CANCEL == ep.downloadInfo.downloadStatus) {
                setUnDownloaded(ep, userId)
                continue@iList
            }
            if (!podcastDownloadResult.isSuccess || podcastDownloadResult.url.isNullOrEmpty()) {
                L.w("show message : ${podcastDownloadResult.showMessage}")
                onDownloadFailed(ep, userId, message)
                continue@iList
            }

            // Cannot be null here, because the check above has already skipped a null or empty
            // URL.
            val url = podcastDownloadResult.url!!
            ep.downloadInfo.downloadUrl = url
            // Status is set to DOWNLOADING and reported before the file download starts.
            ep.downloadInfo.downloadStatus = DownloadStatus.DOWNLOADING
            listener?.onUpdateDownloadEpisode(ep)

            // In seconds: 12_345_678 ms becomes 12_345.
            val downloadTime = System.currentTimeMillis() / 1000
            val downloadFileResult = repository.downloadFileAndUpdateProgress(ep)
            val downLoadFile = downloadFileResult.file

            // An empty or missing file counts as failed even when the result reports success.
            if (downloadFileResult.isSuccess && downLoadFile != null && downLoadFile.exists() && downLoadFile.length() > 0) {
                val episodeFilePath = StorageManager.getPodcastFilePathByUser(this, userId, ep.id)
                // The downloaded file is encoded into the user's per-episode path; a false result
                // fails the episode.
                val encodedResult = PodcastDownloadManager.encodeFile(downLoadFile, episodeFilePath)
                if (!encodedResult) {
                    L.w("encode file fail")
                    onDownloadFailed(ep, userId, message)
                    continue@iList
                }

                // Size is taken from the downloaded file before encoding, not from the encoded
                // output.
                ep.size = downLoadFile.length()

                val picLargeFilePath =
                    StorageManager.getPodcastLargePicFilePathByUser(this, userId, ep.id)
                val downLargePicFile =
                    HttpUtil.downloadFileWithDefaultRetry(File(picLargeFilePath), ep.picLarge)
                L.d(TAG, "large pic file path = ${downLargePicFile.absolutePath}")

                val picMediumFilePath =
                    StorageManager.getPodcastMediumPicFilePathByUser(this, userId, ep.id)
                val downMediumPicFile =
                    HttpUtil.downloadFileWithDefaultRetry(File(picMediumFilePath), ep.picMedium)
                L.d(TAG, "medium pic file path = ${downMediumPicFile.absolutePath}")

                val picSmallFilePath =
                    StorageManager.getPodcastSmallPicFilePathByUser(this, userId, ep.id)
                val downSmallPicFile =
                    HttpUtil.downloadFileWithDefaultRetry(File(picSmallFilePath), ep.picSmall)
                L.d(TAG, "small pic file path = ${downSmallPicFile.absolutePath}")

                // Episode-info results come first; otherwise podcaster and channel are built from
                // the episode's own id and name fields.
                val podcaster = epInfoResult.podcaster
                    ?: Podcaster(ep.podcasterId, ep.podcasterName)

                val channel = epInfoResult.channel ?: Channel(ep.channelId, ep.channelName)

                val inserted = repository.insertDownloadedEpisodeData(
                    userId,
                    ep,
                    podcaster,
                    channel
                )
                if (inserted) {
                    L.d(TAG, "insert db success")
                    onDownloadSucceeded(ep, userId, showMessage)
                    // user cannot be null here, because userId came from it and was checked
                    // non-empty above.
                    savePlayLog(user!!, ep, downloadTime)
                } else {
                    L.w("insert db fail")
                    onDownloadFailed(ep, userId, message)
                }
            } else {

                // A failed file download after a cancel is treated as a cancel, so the episode
                // returns to UN_DOWNLOAD rather than DOWNLOAD_FAIL.
                if (DownloadStatus.DOWNLOAD_CANCEL == ep.downloadInfo.downloadStatus) {
                    setUnDownloaded(ep, userId)
                } else {
                    onDownloadFailed(ep, userId, message)
                }
            }
        }
    }
}
