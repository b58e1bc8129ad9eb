/*
 * Handles one batch of the authorization check per enqueued intent. start() packs the batch id,
 * songs, delete flag and receiver into extras and enqueues them under job id 1006. onHandleWork
 * calls CheckSongAuthAllApi synchronously and, unless canceled, applies the results: it re-queues
 * the combined songs, marks authorized and unauthorized songs, and gathers songs whose
 * high-quality file is missing. It then sends the success flag back through the receiver. The
 * companion flags highQualitySongs and isCanceled are shared with CheckSongAuthManager; a failed
 * batch sets isCanceled so later batches are dropped, and onCreate resets both.
 */
package tw.net.galtedor.v10.auth

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import androidx.core.app.FixedJobIntentService
import androidx.core.app.JobIntentService
import com.garlavio.preferences.GarlavioPreferences
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.CheckSongAuthAllApi
import tw.net.galtedor.v10.db.manager.DownloadedSongManager
import tw.net.galtedor.v10.db.manager.SongInfoManager
import tw.net.galtedor.v10.db.manager.ToBeDownloadManager
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.utils.DownloadUtil

class CheckSongAuthService : FixedJobIntentService() {
    companion object {
        private val tag = CheckSongAuthService::class.java.simpleName

        /**
         * Shared across batches and with CheckSongAuthManager; cleared on create, on cancel and
         * after a manual re-download.
         */
        internal var highQualitySongs: ArrayList<SongItem>? = null

        private const val BUNDLE_KEY_BATCH_ID = "batch_id"
        private const val BUNDLE_KEY_SONG_LIST = "song_list"
        private const val BUNDLE_KEY_DELETE_UNAUTHORIZED_OFFLINE_DATA = "is_delete_unauthorized_offline_data"
        private const val BUNDLE_KEY_RESULT_RECEIVER = "result_receiver"
        const val BUNDLE_KEY_BATCH_RESULT = "batch_result"

        @Volatile
        internal var isCanceled = false

        fun start(context: Context, batchId: Int, songs: ArrayList<SongItem>, deleteData: Boolean, resultReceiver: ResultReceiver) {
            L.p()

            val bundle = Bundle().let {
                it.putInt(BUNDLE_KEY_BATCH_ID, batchId)
                it.putParcelableArrayList(BUNDLE_KEY_SONG_LIST, songs)
                it.putBoolean(BUNDLE_KEY_DELETE_UNAUTHORIZED_OFFLINE_DATA, deleteData)
                it.putParcelable(BUNDLE_KEY_RESULT_RECEIVER, resultReceiver)
                it
            }

            val intent = Intent().let {
                it.putExtras(bundle)
                it
            }

            JobIntentService.enqueueWork(context, CheckSongAuthService::class.java, 1006, intent)
        }
    }


    @SuppressLint("RestrictedApi")
    override fun onHandleWork(intent: Intent) {
        L.p()

        intent.extras?.let { bundle ->
            val batchId = bundle.getInt(BUNDLE_KEY_BATCH_ID)
            L.d(tag, "batchId = $batchId")

            // Checked before the network call so that batches queued after a cancel or failure do
            // no API work.
            if (stopIfCanceled()) return

            val songs = bundle.getParcelableArrayList<SongItem>(BUNDLE_KEY_SONG_LIST)
            val deleteUnauthorizedOfflineData = bundle.getBoolean(BUNDLE_KEY_DELETE_UNAUTHORIZED_OFFLINE_DATA)
            val resultReceiver = bundle.getParcelable<ResultReceiver>(BUNDLE_KEY_RESULT_RECEIVER)

            val isAllowHighAudioQuality = Permission.checkPermission("F0004")
            // High-quality collection only happens when the F0004 permission is granted and the
            // user's audio quality setting equals 4.
            val isHighQuality = (UserManager.getAudioQuality() == 4)

            val checkSongAuthAllApi = CheckSongAuthAllApi(this, songs, isAllowHighAudioQuality)
            val isExecuteSuccess = checkSongAuthAllApi.executeSync()

            // Checked again because cancel() may be called during the synchronous API call; in
            // that case results are discarded and no result is sent.
            if (!stopIfCanceled()) {
                if (isExecuteSuccess) {
                    redownloadSongs(checkSongAuthAllApi.combinedSongs)
                    markSongsAuthorized(checkSongAuthAllApi.authSongs)
                    markSongsUnauthorized(checkSongAuthAllApi.unAuthSongs, deleteUnauthorizedOfflineData)
                    collectHighQualitySongs(checkSongAuthAllApi.authSongs, isAllowHighAudioQuality, isHighQuality)
                } else {
                    // A failed batch cancels every batch still queued, so the manager never sees
                    // the last batch succeed.
                    isCanceled = true
                }

                resultReceiver?.send(batchId, Bundle().also { it.putBoolean(BUNDLE_KEY_BATCH_RESULT, isExecuteSuccess) })
            }

            // Pauses 200 ms between batches; an interrupt is only logged.
            sleepQuietly(200)

            stopIfCanceled()
        }
    }

    fun markSongsAuthorized(authSongs: ArrayList<SongItem>?) {
        L.p()
        authSongs?.let {
            SongInfoManager.getInstance(this).updateSongsAuth(it, 1)
        }
    }

    fun markSongsUnauthorized(unauthSongs: ArrayList<SongItem>?, deleteUnauthorizedOfflineData: Boolean) {
        L.p()
        unauthSongs?.let {
            if (deleteUnauthorizedOfflineData) {
                DownloadedSongManager.getInstance(this).deleteSongs(it)

                // Also removes the songs from the pending-download table, so an unauthorized song
                // is not fetched again.
                it.forEach { item ->
                    ToBeDownloadManager.getInstance(this).deleteBySongId(item.songId)
                }
            }

            // Unauthorized songs get auth value 7 whether or not their local data was deleted;
            // authorized songs get 1 in markSongsAuthorized.
            SongInfoManager.getInstance(this).updateSongsAuth(it, 7)
        }
    }

    fun redownloadSongs(combinedSongs: ArrayList<SongItem>?) {
        L.p()
        combinedSongs?.let {
            downloadSongs(it)
        }
    }

    fun downloadSongs(combinedSongs: List<SongItem>) {
        L.i(tag, "")

        // Downloads are capped so the queue never exceeds 1000. Example: with 995 queued and 20
        // songs passed in, remainder is 5, so only the first 5 are deleted and re-queued; at 1000
        // or more nothing is done.
        if (combinedSongs.isNotEmpty()) {
            val downloadManager = DownloadManager.getInstance(this)
            L.i(tag, "current download size = ${downloadManager.currentDownloadSize}")

            // at most 1000 songs may be queued for download
            if (downloadManager.currentDownloadSize < 1000) {
                val remainder = 1000 - downloadManager.currentDownloadSize
                L.i(tag, "remainder = $remainder")

                val list = ArrayList(combinedSongs.take(remainder))

                L.i(tag, "download list size = ${list.size}")

                DownloadedSongManager.getInstance(this).deleteSongs(list)
                downloadManager.downloadMultipleSongs(list, false)
            }
        }
    }

    fun collectHighQualitySongs(authSongs: ArrayList<SongItem>?, isAllowHighAudioQuality: Boolean, isHighQuality: Boolean) {
        L.p()

        if (isAllowHighAudioQuality && isHighQuality) {
            val list = authSongs?.filter { needsHighQualityRedownload(it) } ?: emptyList()
            L.i(tag, "可重新下載高音質的歌曲數 = ${list.size}")

            // With auto re-download on, songs are queued immediately, subject to the 1000 cap.
            // Otherwise they are appended to the shared list, which is created on first use.
            // Nothing removes duplicates across batches.
            if (GarlavioPreferences.getInstance().isAutoRedownload) downloadSongs(list) else (highQualitySongs ?: ArrayList<SongItem>().also { highQualitySongs = it }).addAll(list)
        }
    }

    // song has a high quality version that is not yet stored locally
    fun needsHighQualityRedownload(song: SongItem): Boolean {
        // Bit 4 of quality must be set, and no high-quality file may already exist for the song
        // id.
        return (song.quality and 4) != 0 && !DownloadUtil.isHighQualitySongFileExist(this, song.songId)
    }

    override fun onDestroy() {
        super.onDestroy()
        L.d(tag, " highQualitySongs size = ${highQualitySongs?.size}")
    }

    override fun onCreate() {
        super.onCreate()
        L.p()
        isCanceled = false
        // Clears songs collected by an earlier service instance, so the list only holds results
        // gathered since this instance was created.
        highQualitySongs?.clear()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        L.p()
        stopSelf()
    }

    /**
     * Returns the flag so callers can bail out; when it is set, it also clears collected songs and
     * stops the service.
     */
    fun stopIfCanceled(): Boolean {
        if (isCanceled) {
            L.d(tag, "job is canceled, clear high quality songs collection , and stop self")
            highQualitySongs?.clear()
            stopSelf()
        }
        return isCanceled
    }

    fun sleepQuietly(sleepTime: Int) {
        try {
            Thread.sleep(sleepTime.toLong())
        } catch (e: InterruptedException) {
            L.e(e)
        }
    }
}
