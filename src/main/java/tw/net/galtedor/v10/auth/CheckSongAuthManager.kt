/*
 * Runs an authorization check over every downloaded song, at most once a day. It splits the songs
 * into fixed-size batches and enqueues one CheckSongAuthService job per batch, each carrying a
 * main-looper ResultReceiver. When the last batch id reports success, that receiver records the
 * check date and posts sticky events. cancel() raises a flag here and a flag in the service, so
 * batches not yet enqueued or handled are skipped. reDownloadHighQualitySongs works on the
 * highQualitySongs list that the service fills, so it is only useful after a check has run.
 */
package tw.net.galtedor.v10.auth

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.text.format.DateUtils
import com.garlavio.preferences.GarlavioPreferences
import java.util.Calendar
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.db.manager.DownloadedSongManager
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.`object`.SongItem

class CheckSongAuthManager {
    companion object {
        private val tag = CheckSongAuthManager::class.java.simpleName

        @Volatile
        private var instance: CheckSongAuthManager? = null

        /**
         * Set by cancel(), possibly from another thread, and reset at the start of each
         * checkAllDownloadedSongs call; the batch loop reads it before enqueuing each job.
         */
        private var canceled = false

        @JvmStatic
        fun getInstance(): CheckSongAuthManager {
            return instance ?: synchronized(this) { instance ?: CheckSongAuthManager().also { instance = it } }
        }
    }


    @SuppressLint("RestrictedApi")
    fun checkAllDownloadedSongs(context: Context, batchSize: Int, alertUser: Boolean, deleteData: Boolean) {
        L.i(tag, "")
        canceled = false

        // Outside the production target isCheckedToday is always false, so the check runs on every
        // call.
        if (isCheckedToday()) {
            L.i(tag, "Checked today !")
        } else {
            val filteredList = DownloadedSongManager.getInstance(context).queryAllSongs()

            // With no downloaded songs the date is still recorded, so later calls on the same day
            // skip the query.
            if ((filteredList ?: emptyList()).isNotEmpty()) {
                // Example: 320 songs with batchSize 150 give chunks of 150, 150 and 20 with ids 0,
                // 1 and 2; batchCount is 3, so the receiver treats id 2 as the last batch.
                val batchList = filteredList.asSequence().chunked(batchSize)
                val batchCount = batchList.count()

                L.i(tag, "batch count = $batchCount")

                batchList.forEachIndexed { batchId, list ->
                    if (canceled) {
                        L.i(tag, "cancel job after batchId $batchId")
                        // Returns from the whole method, so later batches are never enqueued and
                        // the check date is not updated.
                        return
                    }

                    L.d(tag, "batchId $batchId , size = ${list.size}")
                    // A new receiver is built per batch, but each one only acts when it sees
                    // batchId equal to batchCount - 1.
                    CheckSongAuthService.start(context, batchId, list as ArrayList<SongItem>, deleteData, createResultReceiver(alertUser, batchCount))
                }
            } else {
                L.i(tag, "no need to check today !")
                updateCheckDate()
            }
        }
    }

    fun isCheckedToday(): Boolean {
        L.i(tag, "")
        return (ApiURL.STAGE.PRODUCTION == ApiURL.TARGET) && DateUtils.isToday(GarlavioPreferences.getInstance().checkSongAuthAllDate)
    }

    fun cancel() {
        L.i(tag, "")
        canceled = true
        CheckSongAuthService.isCanceled = true
    }

    @SuppressLint("RestrictedApi")
    fun checkDownloadedSongAuth(context: Context, alertUser: Boolean, deleteData: Boolean) {
        checkAllDownloadedSongs(context, 150, alertUser, deleteData)
    }

    fun clearHighQualitySongs() {
        L.i(tag, "")
        CheckSongAuthService.highQualitySongs?.clear()
    }

    fun updateCheckDate() {
        L.i(tag, "")
        GarlavioPreferences.getInstance().checkSongAuthAllDate = Calendar.getInstance().timeInMillis
    }

    fun postCheckEvent(event: Int) {
        EventBus.getDefault().postSticky(Event.CheckSongAuthEvent(event, null))
    }

    /**
     * Runs on a new thread because it reads the download queue size and deletes database records.
     */
    fun reDownloadHighQualitySongs(context: Context) {
        L.i(tag, "")

        thread {
            val downloadManager = DownloadManager.getInstance(context)
            L.i(tag, "current download size = ${downloadManager.currentDownloadSize}")

            // at most 1000 songs may be queued for download
            if (downloadManager.currentDownloadSize < 1000) {
                // Example: with 960 songs queued, remainder is 40, so only the first 40 collected
                // songs are taken.
                val remainder = 1000 - downloadManager.currentDownloadSize
                L.i(tag, "remainder = $remainder")

                val targetList = CheckSongAuthService.highQualitySongs?.take(remainder)

                targetList?.let {
                    val list = ArrayList(it)

                    L.i(tag, "download list size = ${list.size}")

                    // Local records are deleted before downloading, so the songs are fetched again
                    // rather than treated as already downloaded.
                    DownloadedSongManager.getInstance(context).deleteSongs(list)
                    downloadManager.downloadMultipleSongs(it, false)
                }

                // Clears the whole list even when only part of it fit under the cap; when the
                // queue is already at 1000 nothing is cleared.
                clearHighQualitySongs()
            }
        }
    }

    @SuppressLint("RestrictedApi")
    fun createResultReceiver(alertUser: Boolean, batchCount: Int): ResultReceiver {
        return object : ResultReceiver(Handler(Looper.getMainLooper())) {
            /**
             * batchId is the result code the service passes to send(), which is the batch index. A
             * missing bundle or missing key gives null and nothing happens.
             */
            override fun onReceiveResult(batchId: Int, resultData: Bundle?) {
                super.onReceiveResult(batchId, resultData)
                val result = resultData?.getBoolean(CheckSongAuthService.BUNDLE_KEY_BATCH_RESULT)
                L.d(tag, "batchId = $batchId , result = $result")

                result?.let {
                    if (it) {
                        // the last batch finished successfully
                        if (batchId == batchCount - 1) {
                            updateCheckDate()

                            if (alertUser) postCheckEvent(700)

                            // high quality songs are waiting to be downloaded again
                            if (!CheckSongAuthService.highQualitySongs.isNullOrEmpty()) {
                                L.i(tag, " download song size = ${CheckSongAuthService.highQualitySongs?.size}")

                                postCheckEvent(701)
                            }
                        }
                    } else {
                        L.w("check song auth all execute fail !!!")
                    }
                }
            }
        }
    }
}
