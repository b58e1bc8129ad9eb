/*
 * Packages one podcast play record and saves it in the background. start adds the command and
 * device id from SystemConfig to its arguments to build a PodcastPlayLog. It puts the log in an
 * Intent under "PODCAST_PLAY_LOG" and enqueues it as work. onHandleWork later runs on the worker
 * thread, reads the log back from that key and passes it to the use case's savePodcastLog.
 */
package tw.net.galtedor.log.play.podcast

import android.content.Context
import android.content.Intent

import androidx.core.app.FixedJobIntentService
import androidx.core.app.JobIntentService

import com.garlavio.commondata.SystemConfig

import kotlin.Lazy
import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.runBlocking

import org.koin.android.ext.android.getKoinScope

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.log.play.PlayLogUseCase
import tw.net.galtedor.persistence.entity.PodcastPlayLog

class PodcastPlayLogService : FixedJobIntentService() {

    /**
     * Koin: Use case
     */
    private val useCaseLazy: Lazy<PlayLogUseCase> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Resolved from the service's Koin scope on first access and then cached; SYNCHRONIZED
        // makes the initializer run once even if two threads read it at the same time.
        getKoinScope().get<PlayLogUseCase>()
    }
    val useCase: PlayLogUseCase
        get() = useCaseLazy.value

    /**
     * Service Life Cycle
     */
    override fun onCreate() {
        super.onCreate()
        L.i(TAG, "onCreate")
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    /**
     * 處理作業
     */
    override fun onHandleWork(intent: Intent) {
        L.d(TAG, "onHandleWork")
        try {
            // If the extras bundle or the key is missing, this yields null and the work ends
            // without a save.
            val log = intent.extras?.getParcelable<PodcastPlayLog>("PODCAST_PLAY_LOG")
            if (log != null) {
                // runBlocking holds the worker thread until the suspending save returns, so the
                // work item completes only after the save call has finished.
                runBlocking {
                    useCase.savePodcastLog(log)
                }
            }
        } catch (e: Exception) {
            // Any exception from reading the extra or saving is only logged, and that play record
            // is not saved.
            L.e(e)
        }
    }

    /**
     * Companion Object
     */
    companion object {
        private val TAG = PodcastPlayLogService::class.java.simpleName

        fun start(context: Context, userId: String, userName: String, orderProdId: String, accountStatus: String,
                  epId: String, audioSource: String, startTime: Long, endTime: Long,
                  startPlaySecond: Long, endPlaySecond: Long, type: String, playSource: String) {
            L.p()

            val systemConfig = SystemConfig.getInstance()
            val cmd = systemConfig.cmd
            val deviceId = systemConfig.deviceId

            val log = PodcastPlayLog(userId, userName, orderProdId, accountStatus, cmd, deviceId,
                                     epId, audioSource, startTime, endTime,
                                     startPlaySecond, endPlaySecond, type, playSource)

            val intent = Intent()
            intent.putExtra("PODCAST_PLAY_LOG", log)

            // Every play log from this service is queued under the same fixed job id, 1010.
            JobIntentService.enqueueWork(context, PodcastPlayLogService::class.java, 1010, intent)
        }
    }
}
