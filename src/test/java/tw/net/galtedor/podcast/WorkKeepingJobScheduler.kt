package tw.net.galtedor.podcast

import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Intent
import com.garlavio.ezpeerplus.AppHost
import kotlin.concurrent.thread
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import org.robolectric.shadows.ShadowJobScheduler

/**
 * The host's part for JobIntentService work, as the platform does it: keeps the work the app
 * enqueues (Robolectric's scheduler drops it), and runs it on the service it was enqueued for.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class WorkKeepingJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {

    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        synchronized(enqueued) { enqueued += job.service.className to work.intent }
        return super.enqueue(job, work)
    }

    companion object {
        private val enqueued = mutableListOf<Pair<String, Intent>>()

        /** Work of an earlier test is dropped with that test's app. */
        @Resetter
        @JvmStatic
        fun reset() = synchronized(enqueued) { enqueued.clear() }

        /**
         * Runs each piece of work enqueued so far for the service type, in order, on a worker
         * thread as the platform does, while the main thread goes on; returns how many.
         */
        fun <T : Service> run(type: Class<T>): Int {
            val work = synchronized(enqueued) {
                enqueued.filter { it.first == type.name }.also { enqueued.removeAll(it) }
            }
            if (work.isEmpty()) return 0
            val service = Robolectric.buildService(type).create().get()
            val onHandleWork = type.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            val worker = thread { work.forEach { onHandleWork.invoke(service, it.second) } }
            AppHost.idleUntil(60_000) { !worker.isAlive }
            service.onDestroy()
            return work.size
        }
    }
}
