/*
 * Implements the repository with the app database's request log DAO for save, list and delete, and
 * with RequestLogApiService for upload. Logs are deleted only by an explicit deleteLogs call,
 * never by sendLogs.
 */
package tw.net.galtedor.log.request

import android.content.Context

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.persistence.entity.RequestLog
import tw.net.galtedor.v10.api.service.RequestLogApiService
import tw.net.galtedor.v10.login.UserManager

class RequestLogRepositoryImpl private constructor(context: Context, private val apiService: RequestLogApiService)
    : RequestLogRepository {

    private val requestLogDao = AppDatabase.getInstance(context).requestLogDao

    override fun saveLogs(list: List<RequestLog>): List<Long> = requestLogDao.insert(list)

    override fun sendLogs(list: List<RequestLog>): Boolean {
        L.p()
        val user = UserManager.getUser()
        // The upload sends the current user's username and timeStamp together with the whole list.
        val call = apiService.upload(user.username, user.timeStamp, list)
        // execute() blocks the calling thread, so callers must run this off the main thread, as
        // RequestLogService's worker does; a null body counts as a failure and gives false.
        val result = call.execute().body()
        return result?.isSuccess() ?: false
    }

    override fun deleteLogs(list: List<RequestLog>): Int = requestLogDao.delete(list)

    override fun getLogs(): List<RequestLog> = requestLogDao.queryAll()

    companion object {
        @Volatile
        private var instance: RequestLogRepositoryImpl? = null

        @JvmStatic
        fun getInstance(context: Context, apiService: RequestLogApiService): RequestLogRepositoryImpl {
            // Double-checked locking on the volatile field means only one instance is built; on
            // later calls the context and apiService arguments are ignored.
            return instance ?: synchronized(this) {
                instance ?: RequestLogRepositoryImpl(context, apiService).also { instance = it }
            }
        }
    }
}
