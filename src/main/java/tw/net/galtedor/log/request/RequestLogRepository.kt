/*
 * Contract for keeping request logs locally, uploading them, listing them and removing the
 * uploaded ones.
 */
package tw.net.galtedor.log.request

import tw.net.galtedor.persistence.entity.RequestLog

interface RequestLogRepository {
    fun saveLogs(logList: List<RequestLog>): List<Long>
    fun sendLogs(logList: List<RequestLog>): Boolean
    fun deleteLogs(logList: List<RequestLog>): Int
    fun getLogs(): List<RequestLog>
}
