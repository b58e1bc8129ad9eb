/*
 * Hands a single play log record to background work. start() packs its arguments into a PlayLog,
 * stores it in an Intent bundle and enqueues the Intent. onHandleWork later reads the record back
 * and saves it through the injected PlayLogUseCase. Both sides must use the same "music_play_log"
 * key, because the record crosses between them as a Parcelable.
 */
package tw.net.galtedor.log.play.music

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.core.app.FixedJobIntentService
import androidx.core.app.JobIntentService
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.log.play.PlayLogUseCase
import tw.net.galtedor.persistence.entity.PlayLog

class MusicPlayLogService : FixedJobIntentService() {

    val useCase: PlayLogUseCase by inject()

    companion object {

        // Every enqueue uses job id 1011, as JobIntentService expects one id per service class.
        // Enqueue failures are logged and swallowed, so the caller never sees them and that record
        // is not saved.
        @JvmStatic
        fun start(
            context: Context,
            username: String,
            accountStatus: String,
            orderProductId: String,
            deviceType: String,
            songId: String,
            startTime: String,
            endTime: String,
            duration: String,
            type: String,
            reference: String?
        ) {
            val bundle = Bundle()
            bundle.putParcelable(
                "music_play_log",
                PlayLog(
                    userName = username,
                    accountStatus = accountStatus,
                    orderProdId = orderProductId,
                    deviceType = deviceType,
                    songId = songId,
                    startTime = startTime,
                    endTime = endTime,
                    songLength = duration,
                    type = type,
                    refId = reference,
                )
            )
            val intent = Intent()
            intent.putExtras(bundle)
            try {
                JobIntentService.enqueueWork(
                    context,
                    MusicPlayLogService::class.java,
                    1011,
                    intent
                )
            } catch (ex: Exception) {
                L.w(ex)
            }
        }
    }

    override fun onHandleWork(intent: Intent) {
        L.p()
        try {
            val bundle = intent.extras
            if (bundle != null) {
                // A missing key or an object of another type gives null, and the work then ends
                // without saving.
                val playLog = bundle.getParcelable<Parcelable>("music_play_log") as? PlayLog
                if (playLog != null) {
                    // onHandleWork already runs on a background thread. Blocking here until the
                    // suspend save returns keeps the work from finishing before the record is
                    // stored.
                    runBlocking {
                        useCase.saveMusicLog(playLog)
                    }
                }
            }
        } catch (ex: Exception) {
            L.w(ex)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        L.p()
    }
}
