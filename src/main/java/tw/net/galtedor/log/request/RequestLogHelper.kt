/*
 * Builds request log records and passes them to RequestLogService. makeLog adds device, app and
 * user details to one API call's outcome. saveLog queues a batch of logs for storage. reportLog
 * queues an upload of the stored logs, but only when the user's login type is not 5 and the
 * network is available. getApiVersion maps the API ids it knows to a version string for each
 * record.
 */
package tw.net.galtedor.log.request

import android.content.Context
import android.os.Build

import com.garlavio.commondata.SystemConfig

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.entity.RequestLog
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.utils.CommonUtil

class RequestLogHelper {

    companion object {
        private val TAG = RequestLogHelper::class.java.simpleName

        fun makeLog(requestID: String, apiId: String, httpMethod: String, date: Date,
                    statusCode: Int, networkAvailable: Boolean, timeout: Boolean,
                    callTimes: Int,
                    isSuccess: Boolean): RequestLog {

            // A new formatter is created on every call, so no SimpleDateFormat, which is not
            // thread-safe, is shared; it uses a 24-hour pattern and the device's default locale.
            val dateFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())

            val systemConfig = SystemConfig.getInstance()
            val user = UserManager.getUser()

            // Each boolean becomes 1 or 0 and the status code becomes text; the API version is
            // null for any id that getApiVersion does not list.
            val log = RequestLog(systemConfig.cmd, CommonUtil.getDeviceName(), Build.VERSION.SDK_INT.toString(),
                                 systemConfig.softwareVersion, user.userID, user.username, requestID, apiId,
                                 getApiVersion(apiId), httpMethod, dateFormat.format(date),
                                 statusCode.toString(), if (networkAvailable) 1 else 0, if (timeout) 1 else 0,
                                 callTimes, if (isSuccess) 1 else 0)

            L.d(TAG, "log = $log")
            return log
        }

        fun reportLog(context: Context) {
            L.p()
            // Login type 5 skips the upload just as a missing network does; in both cases only a
            // debug line is logged.
            if (5 != UserManager.getUser().loginType && NetworkUtil.isNetworkAvailable(context)) {
                RequestLogService.reportLog(context)
            }
            else {
                L.d(TAG, "offline or no network !!!")
            }
        }

        fun saveLog(context: Context, list: ArrayList<RequestLog>) {
            L.p()
            RequestLogService.saveLog(context, list)
        }

        /**
         * Returns "1.0" for the listed podcastapi and uxapi ids and "1.1" for "cmsapi-001". Any
         * other id returns null, so "uxapi-003" gives null.
         */
        fun getApiVersion(apiID: String): String? {
            return when (apiID) {
                "podcastapi-005", "podcastapi-009", "podcastapi-010", "podcastapi-011", "podcastapi-012",
                "podcastapi-013", "podcastapi-014", "podcastapi-016",
                "uxapi-001", "uxapi-002", "uxapi-004", "uxapi-011", "uxapi-012", "uxapi-013" -> "1.0"

                "cmsapi-001" -> "1.1"

                else -> null
            }
        }

    }
}
