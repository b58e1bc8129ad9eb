/*
 * Keeps each Episode's download state in step with the database, files on disk and the running
 * download queue, and runs files through AssembleUtil. The two sync methods get the DAO from
 * AppDatabase and pass each episode to updateDownloadInfo. That method asks the DAO on the IO
 * dispatcher whether the episode is downloaded. If it is, the episode gets DOWNLOADED, local
 * picture URLs on request and the stored file size; if not, it copies status and progress from
 * PodcastDownloadService.queue or falls back to UN_DOWNLOAD. Episodes are changed in place, and
 * decodeFile and encodeFile report through their Boolean result whether assembleFile succeeded.
 */
package tw.net.galtedor.podcast.domain

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.storage.StorageManager
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.persistence.dao.PodcastDao
import tw.net.galtedor.podcast.domain.model.DownloadStatus
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.v10.utils.AssembleUtil

class PodcastDownloadManager {
    companion object {
        val TAG: String = PodcastDownloadManager::class.java.simpleName

        //db related
        private suspend fun isEpisodeDownloaded(podcastDao: PodcastDao, userId: String, epId: String): Boolean {
            // The DAO query runs on Dispatchers.IO, so a caller on the main dispatcher does not
            // block on the database.
            return withContext(Dispatchers.IO) {
                podcastDao.isEpDownloaded(userId, epId)
            }
        }

        /**
         * Returns nothing; its result is written into ep's downloadInfo, picture and size fields.
         */
        private suspend fun updateDownloadInfo(podcastDao: PodcastDao, userId: String, ep: Episode, replacePic: Boolean, context: Context) {
            val downloaded = isEpisodeDownloaded(podcastDao, userId, ep.id)
            if (downloaded) {
                ep.downloadInfo.downloadStatus = DownloadStatus.DOWNLOADED
                if (replacePic) {
                    //裡面檔名用ep的id
                    var picPath = StorageManager.getPodcastLargePicFilePathByUser(context, userId, ep.id)
                    var picFile = File(picPath)
                    // Each picture URL is replaced only when that size's file exists, so a missing
                    // size keeps its current URL.
                    if (picFile.exists()) {
                        ep.picLarge = "file:///$picPath"
                    }
                    picPath = StorageManager.getPodcastMediumPicFilePathByUser(context, userId, ep.id)
                    picFile = File(picPath)
                    if (picFile.exists()) {
                        ep.picMedium = "file:///$picPath"
                    }
                    picPath = StorageManager.getPodcastSmallPicFilePathByUser(context, userId, ep.id)
                    picFile = File(picPath)
                    if (picFile.exists()) {
                        ep.picSmall = "file:///$picPath"
                    }
                }
                val filePath = StorageManager.getPodcastFilePathByUser(context, userId, ep.id)

                val file = File(filePath)
                // If the media file is missing, ep.size keeps its earlier value even though the
                // status is DOWNLOADED.
                if (file.exists()){
                    ep.size = file.length()
                    L.d(TAG, "ep.size = ${ep.size}")
                }
            } else {
                // Holds the queue's monitor, so the lookup and the status and progress reads
                // cannot interleave with other code that locks the same object.
                synchronized(PodcastDownloadService.queue) {
                    val downloadingEp = PodcastDownloadService.queue[ep.id]
                    // An episode that is neither recorded as downloaded nor queued is marked
                    // UN_DOWNLOAD.
                    if (downloadingEp == null) {
                        ep.downloadInfo.downloadStatus = DownloadStatus.UN_DOWNLOAD
                    } else {
                        val downloadInfo = downloadingEp.downloadInfo
                        ep.downloadInfo.downloadStatus = downloadInfo.downloadStatus
                        ep.downloadInfo.downloadProgress = downloadInfo.downloadProgress
                    }
                }
            }
        }

        /**
         * Returns true only when the source exists and assembleFile succeeds; a missing source
         * returns false without calling assembleFile, and nothing is deleted on failure.
         */
        fun decodeFile(tobeDecodeFilePath: String, decodedFile: File): Boolean {
            L.p()
            val downloadedFile = File(tobeDecodeFilePath)
            if (downloadedFile.exists()) {
                // ...檔案存在，開始decode...
                val decodeSuccess = AssembleUtil.assembleFile(downloadedFile.absolutePath, decodedFile.absolutePath)
                if (decodeSuccess) {
                    L.d(TAG, "decode file success")
                    return true
                } else {
                    L.d(TAG, "decode file fail")
                }
            } else {
                // ...檔案不存在，所以...
                L.d(TAG, "file($tobeDecodeFilePath) not exist")
            }
            return false
        }

        fun encodeFile(tobeEncodeFile: File, encodedFilePath: String): Boolean {
            L.p()
            val encodeFile = File(encodedFilePath)
            // A failed delete is only logged, and assembleFile still runs against the old target.
            if (encodeFile.exists()) {
                // ...檔案存在，先把他刪掉...
                val deleteResult = encodeFile.delete()
                L.d(TAG, "delete result = $deleteResult")
            }

            val encodeSuccess = AssembleUtil.assembleFile(tobeEncodeFile.absolutePath, encodeFile.absolutePath)
            if (encodeSuccess) {
                // ...encode成功...
                L.d(TAG, "encode file success")
                return true
            } else {
                // ...encode失敗...
                L.d(TAG, "encode file fail")
                // On failure any partly written target is removed, so no broken file stays behind.
                if (encodeFile.exists()) {
                    //不存下來
                    val deleteResult = encodeFile.delete()
                    L.d(TAG, "delete result = $deleteResult")
                }
            }

            return false
        }


        suspend fun syncEpisodeDownloadInfo(context:Context, ep: Episode, userId: String, replacePic: Boolean) {
            L.p()
            val podcastDao = AppDatabase.getInstance(context).podcastDao
            updateDownloadInfo(podcastDao, userId, ep, replacePic, context)
        }

        suspend fun syncEpisodeListDownloadInfo(context:Context, list: List<Episode>, userId: String, replacePic: Boolean) {
            // An empty list returns before the database is opened.
            if (list.isEmpty()) return
            val podcastDao = AppDatabase.getInstance(context).podcastDao
            // Episodes are handled one after another, each with its own DAO query.
            for (ep in list) {
                updateDownloadInfo(podcastDao, userId, ep, replacePic, context)
            }
        }
    }
}
