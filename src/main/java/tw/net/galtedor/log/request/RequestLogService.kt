/*
 * Runs request log work in the background for the action named in the intent's "BUNDLE_ACTION"
 * extra. "ACTION_SAVE" writes the list it carries to the repository. "ACTION_REPORT" uploads the
 * stored logs and deletes each uploaded group once the server accepts it. Both companion methods
 * enqueue under job id 1007, and JobIntentService handles queued intents one at a time on a worker
 * thread. An unknown or missing action does nothing.
 */
package tw.net.galtedor.log.request

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.FixedJobIntentService
import androidx.core.app.JobIntentService

import kotlin.Lazy

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.entity.RequestLog
import tw.net.galtedor.v10.api.manager.ApiServiceManager

class RequestLogService : FixedJobIntentService() {

    /**
     * Request Log Repository
     */
    private val repositoryLazy: Lazy<RequestLogRepository> = lazy {
        // Built on first use with the application context; RequestLogRepositoryImpl keeps a single
        // instance across the whole process.
        RequestLogRepositoryImpl.getInstance(applicationContext, ApiServiceManager.requestLogService)
    }
    private val repository: RequestLogRepository
        get() = repositoryLazy.value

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
            val action = intent.extras?.getString("BUNDLE_ACTION")
            L.d(TAG, "action = $action")
            if ("ACTION_SAVE" == action) {
                val logList = intent.extras?.getParcelableArrayList<RequestLog>("LOG_LIST")
                L.d(TAG, "log list size = ${logList?.size}")
                // A missing or empty list is skipped, so the DAO never receives an empty insert.
                if (logList != null && logList.isNotEmpty()) {
                    repository.saveLogs(logList)
                }
            }
            else if ("ACTION_REPORT" == action) {
                reportLogs()
            }
        }
        catch (e: Exception) {
            L.e(e)
        }
    }

    private fun reportLogs() {
        L.p()

        val tempList: ArrayList<RequestLog> = ArrayList()
        val logList = repository.getLogs()
        if (logList.isEmpty()) {
            L.d(TAG, "There is no data in table")
        }
        else {
            val listSize = logList.size
            L.d(TAG, "request log list size = $listSize")
            // Send in batches of 50; a remainder is sent only when it holds at least 20 logs
            if (50 < listSize) {
                for (log in logList) {
                    tempList.add(log)
                    if (50 == tempList.size) {
                        if (repository.sendLogs(tempList)) {
                            // The delete must run before clear(), because tempList is the list
                            // being deleted; clearing it first would delete nothing.
                            deleteWithRetry(tempList)
                            tempList.clear()
                            waitBeforeRetry()
                        }
                        else {
                            // A failed batch stops the whole report. That batch and every later
                            // log stay stored for the next report, and earlier batches have
                            // already been sent.
                            return
                        }
                    }
                }
                if (20 <= tempList.size && repository.sendLogs(tempList)) {
                    deleteWithRetry(tempList)
                }
            }
            else if (20 <= listSize) {
                if (repository.sendLogs(logList)) {
                    deleteWithRetry(logList)
                }
            }
        }
    }

    /**
     * Deletes the sent logs with up to 3 attempts, pausing 200 ms after each attempt that removes
     * nothing. If every attempt fails, the sent logs stay stored and may be uploaded again.
     */
    private fun deleteWithRetry(logList: List<RequestLog>) {
        if (logList.isNotEmpty()) {
            var retry = 0
            do {
                val num = repository.deleteLogs(logList)
                L.d(TAG, "delete num = $num")
                if (0 < num) {
                    break
                }
                else {
                    retry++
                    waitBeforeRetry()
                }
            }
            while (3 > retry)
        }
    }

    private fun waitBeforeRetry() {
        try {
            // An interrupt only cuts the pause short; the caller carries on as if the wait had
            // finished.
            Thread.sleep(200L)
        }
        catch (ignored: InterruptedException) {
            /* NOP */
        }

    }

    /**
     * Companion Object
     */
    companion object {
        private val TAG: String = RequestLogService::class.java.simpleName

        fun reportLog(context: Context) {
            L.p()

            val intent = Intent()
            intent.putExtra("BUNDLE_ACTION", "ACTION_REPORT")
            // Only the action is sent; reportLogs reads every log straight from the repository.
            JobIntentService.enqueueWork(context, RequestLogService::class.java, 1007, intent)
        }
        fun saveLog(context: Context, list: ArrayList<RequestLog>) {
            L.p()

            val bundle = Bundle().apply {
                putString("BUNDLE_ACTION", "ACTION_SAVE")
                putParcelableArrayList("LOG_LIST", list)
            }

            val intent = Intent()
            intent.putExtras(bundle)
            JobIntentService.enqueueWork(context, RequestLogService::class.java, 1007, intent)
        }
    }
}
