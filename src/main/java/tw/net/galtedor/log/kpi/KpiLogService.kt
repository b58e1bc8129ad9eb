/*
 * Receives KPI logs as parcelable extras of JobIntentService work and saves each one through
 * KpiLogUseCase. Callers enqueue work with start, which wraps the log in a Bundle under a fixed
 * key and uses a fixed job id. onHandleWork unpacks the log, launches the save in a scope backed
 * by a SupervisorJob, and blocks until the save finishes. Destruction or task removal cancels that
 * job, which cancels any save still running in the scope.
 */
package tw.net.galtedor.log.kpi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.FixedJobIntentService
import androidx.core.app.JobIntentService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.getKoinScope
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.entity.KpiLog

/**
 * Stores incoming KPI logs through [KpiLogUseCase].
 */
class KpiLogService : FixedJobIntentService() {

    /**
     * A SupervisorJob keeps one failed save from cancelling the scope for later intents.
     */
    private val job = SupervisorJob()

    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * The use case is resolved from Koin on first use, under a lock, because onHandleWork runs on
     * a worker thread.
     */
    private val useCase: KpiLogUseCase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<KpiLogUseCase>()
    }

    override fun onCreate() {
        super.onCreate()
        L.i(TAG, "onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        L.i(TAG, "onDestroy")
        cancelJobs()
    }

    override fun onHandleWork(intent: Intent) {
        L.i(TAG, "onHandleWork")
        try {
            // Intents without extras or without a KpiLog are ignored; the save is launched and
            // this method waits for it to finish.
            intent.extras?.let { bundle ->
                bundle.getParcelable<KpiLog>(BUNDLE_KPI_LOG)?.let {
                    // Dispatchers.Default overrides the scope's Main dispatcher, so the insert
                    // runs off the main thread.
                    val saveJob = scope.launch(Dispatchers.Default) {
                        useCase.saveLog(it)
                    }
                    // Waiting here keeps onHandleWork from returning, which the service treats as
                    // the work being done, before the insert completes.
                    runBlocking { saveJob.join() }
                }
            }
        } catch (e: Exception) {
            L.e(e.message)
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        L.i(TAG, "onTaskRemoved")
        cancelJobs()
    }

    private fun cancelJobs() {
        L.p()
        try {
            job.cancel()
        } catch (e: Exception) {
            L.w(e.message)
        }
    }

    companion object {

        private val TAG = KpiLogService::class.java.simpleName

        private const val BUNDLE_KPI_LOG = "BUNDLE_KPI_LOG"

        /**
         * Every enqueue of this service uses this id.
         */
        private const val JOB_ID = 1004

        @JvmStatic
        fun start(context: Context, log: KpiLog) {
            val bundle = Bundle()
            bundle.putParcelable(BUNDLE_KPI_LOG, log)
            val intent = Intent()
            intent.putExtras(bundle)
            JobIntentService.enqueueWork(context, KpiLogService::class.java, JOB_ID, intent)
        }
    }

}
