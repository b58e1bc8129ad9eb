/*
 * Buffers KPI logs in a repository and uploads them in batches on a timer. saveLog only inserts a
 * log. uploadLogPeriodically reads the batch size and interval from SystemConfig, then loops until
 * its coroutine is cancelled. Each round calls uploadLog, which skips the round when the login
 * type is 5 or there is no network. Otherwise it queries up to the limit, sends the logs, and
 * deletes them only after a successful send.
 */
package tw.net.galtedor.log.kpi

import android.content.Context
import com.garlavio.commondata.SystemConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.entity.KpiLog
import tw.net.galtedor.v10.login.UserManager

class KpiLogUseCase(
    private val context: Context,
    private val repository: KpiLogRepository
) {

    private val dispatcher: CoroutineDispatcher = Dispatchers.Default

    suspend fun saveLog(log: KpiLog) {
        val rowId = repository.insert(log)
        L.d(TAG, "insert rowId = $rowId")
    }

    suspend fun uploadLogPeriodically() {
        // maximum row count per upload
        val row = SystemConfig.getInstance().kpiMap?.get(KpiConstants.KPI_UPLOAD_ROW)
        // Only 1 to 99 is accepted. A missing, zero, negative or 100-plus value becomes 100; for
        // example, 150 becomes 100.
        val maximumRow = if (row != null && row > 0 && row < 100) row else 100
        // upload interval, configured in seconds
        val upload = SystemConfig.getInstance().kpiMap?.get(KpiConstants.KPI_UPLOAD_INTERVAL)
        // Seconds above 20 become milliseconds, so 30 gives 30000. A value that is missing or 20
        // or less gives 20000.
        val uploadInterval = if (upload != null && upload > 20) upload * 1000L else 20000L

        L.d(TAG, "upload maximum row = $maximumRow, upload interval = $uploadInterval")

        while (true) {
            uploadLog(maximumRow)
            delay(uploadInterval)
        }
    }

    /**
     * Thread.sleep blocks the dispatcher thread instead of suspending, and an interrupt only ends
     * the pause early.
     */
    private fun pause() {
        try {
            Thread.sleep(100)
        } catch (e: InterruptedException) {
        }
    }

    /**
     * Repeats the delete while it removes zero rows, pausing 100 ms between calls. There are at
     * most three calls: retryCount reaches 1, then 2, then 3, and breaks.
     */
    private suspend fun deleteLogs(list: List<KpiLog>) {
        var retryCount = 0
        var num = repository.delete(list)
        do {
            L.d(TAG, "delete num = $num")
            if (num > 0 || ++retryCount >= 3) break
            pause()
            num = repository.delete(list)
        } while (true)
    }

    /**
     * Exceptions are logged and swallowed so the periodic loop keeps running.
     */
    private suspend fun uploadLog(limit: Int): Unit = withContext(dispatcher) {
        L.p()
        try {
            when {
                UserManager.getUser().loginType == 5 || !NetworkUtil.isNetworkAvailable(context) -> {
                    L.d(TAG, "kpi log disable or offline or network not available")
                }
                else -> {
                    val logs = repository.queryByLimit(limit)
                    if (logs.isEmpty())
                        L.d(TAG, "there is no kpi log")
                    else {
                        // On a failed send the logs stay stored and are picked up again in a later
                        // round.
                        val successful = repository.send(logs)
                        if (successful)
                            deleteLogs(logs)
                    }
                }
            }
        } catch (e: Exception) {
            L.e(e.message)
        }
    }

    companion object {
        private val TAG = KpiLogUseCase::class.java.simpleName
    }
}
