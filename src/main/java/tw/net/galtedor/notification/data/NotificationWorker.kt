/*
 * Marks a notification as read in the background through WorkManager, so the request runs only
 * once the device has a network connection. start packs the notification ID and the category ID
 * into the work input under fixed string keys. doWork reads the same keys back, so the two must
 * stay in step. doWork asks the injected repository to send the read state and maps its boolean to
 * success or failure. It never asks for a retry.
 */
package tw.net.galtedor.notification.data

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.notification.domain.NotificationRepository

class NotificationWorker(context: Context, params: WorkerParameters)
    : CoroutineWorker(context, params), KoinComponent {

    companion object {
        private val logTag: String = NotificationWorker::class.java.simpleName

        fun start(context: Context, id: String, categoryId: String) {
            L.p()

            val constraints: Constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            val data: Data = workDataOf(
                    "NOTIFICATION_ID" to id,
                    "NOTIFICATION_CATEGORY_ID" to categoryId
            )

            // The READ_NOTIFICATION tag lets queued reads be looked up or cancelled together. Each
            // call enqueues a separate request, not unique work, so repeated taps queue
            // duplicates.
            val request: WorkRequest = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
                    .setInputData(data)
                    .setConstraints(constraints)
                    .addTag("READ_NOTIFICATION")
                    .build()

            WorkManager.getInstance(context).enqueue(request)
        }
    }

    /**
     * Resolved lazily from Koin on first access in doWork, because WorkManager builds the worker
     * from only the context and the parameters.
     */
    private val repository: NotificationRepository by inject()

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            L.p()

            try {
                val id = inputData.getString("NOTIFICATION_ID") ?: ""
                val categoryId = inputData.getString("NOTIFICATION_CATEGORY_ID") ?: ""

                L.d(logTag,"id = $id, categoryId = $categoryId")

                // Missing keys read as empty strings, so if either ID is absent the work fails
                // without making a network call.
                if (id.isEmpty() || categoryId.isEmpty()) {
                    L.w("input data is wrong")
                    return@withContext Result.failure()
                }

                val result = repository.sendNotificationRead(id, categoryId)

                // A false from the repository becomes failure, not retry, so WorkManager won't run
                // this request again.
                return@withContext if (result) {
                    Result.success()
                } else {
                    Result.failure()
                }
            } catch (ex: Exception) {
                // The exception is swallowed without logging, and the work ends as failed.
                return@withContext Result.failure()
            }
        }
    }

}
