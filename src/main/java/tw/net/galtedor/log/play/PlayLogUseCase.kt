/*
 * Saves music and podcast play logs through the repository and uploads them in small batches on a
 * timer. The periodic loop checks Setting.isOnline every 30 seconds and, when online, sends up to
 * 30 music logs and then up to 30 podcast logs. A batch is deleted locally only after the
 * repository reports a successful send, so failed batches are retried on a later round.
 */
package tw.net.galtedor.log.play

import android.content.Context
import kotlinx.coroutines.delay
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.persistence.entity.PlayLog
import tw.net.galtedor.persistence.entity.PodcastPlayLog
import tw.net.galtedor.v10.login.UserManager

class PlayLogUseCase(private val context: Context,
                     private val repository: PlayLogRepository) {

    companion object {
        private val TAG = PlayLogUseCase::class.java.simpleName
        const val PODCAST_ONLINE = 1
        const val PODCAST_DOWNLOAD = 2
        const val PODCAST_OFFLINE = 3
    }

    private suspend fun uploadAllLogs() {
        val user = UserManager.getUser()
        // With a null user both safe-call comparisons are false, so only the network check can
        // stop the upload.
        if (user?.loginType == 5 || user?.loginType == -1 ||
            !NetworkUtil.isNetworkAvailable(context)) {
            L.d(TAG, "offline or Network is unavailable, quit")
            return
        }
        // Each round drains at most 30 logs per kind, so a backlog of 75 music logs takes three
        // rounds: 30, 30, then 15.
        uploadMusicLogs(30)
        uploadPodcastLogs(30)
    }

    private suspend fun uploadMusicLogs(uploadSize: Int) {
        val logs = repository.queryMusicPlayLog(uploadSize)
        L.d(TAG, "music play log list size = ${logs.size}")
        if (logs.isEmpty()) return
        val isSent = repository.sendMusicPlayLog(logs)
        if (isSent) {
            L.i(TAG, "upload music play log (size = ${logs.size}) success")
            repository.deleteMusicPlayLog(logs)
        } else {
            L.i(TAG, "upload music play log (size = ${logs.size}) fail")
        }
    }

    private suspend fun uploadPodcastLogs(uploadSize: Int) {
        val logs = repository.queryPodcastPlayLog(uploadSize)
        L.d(TAG, "podcast play log list size = ${logs.size}")
        if (logs.isEmpty()) return
        val isSent = repository.sendPodcastPlayLog(logs)
        if (isSent) {
            L.i(TAG, "upload podcast play log (size = ${logs.size}) success")
            repository.deletePodcastPlayLog(logs)
        } else {
            L.i(TAG, "upload podcast play log (size = ${logs.size}) fail")
        }
    }

    suspend fun saveMusicLog(log: PlayLog) {
        L.d(TAG, log.toString())
        repository.saveMusicPlayLog(log)
    }

    suspend fun savePodcastLog(log: PodcastPlayLog) {
        L.d(TAG, log.toString())
        // Type is compared as the string form of the constants, so only types "1" and "3" are
        // checked, and type "2" is always saved; for example, startTime 100 with endTime 90 is
        // dropped.
        val isInvalid = (log.type == "${PODCAST_ONLINE}" || log.type == "${PODCAST_OFFLINE}") &&
                (log.endTime < log.startTime || log.epEndPlaySecond < log.epStartPlaySecond)
        if (isInvalid) {
            L.w("invalid podcast play log")
        } else {
            repository.savePodcastPlayLog(log)
        }
    }

    suspend fun uploadLogPeriodically() {
        L.p()
        // Runs until the calling coroutine is cancelled, since delay is a suspension point that
        // honours cancellation.
        repeat(Int.MAX_VALUE) {
            if (Setting.isOnline) {
                uploadAllLogs()
            }
            delay(30 * 1000L)
        }
    }
}
