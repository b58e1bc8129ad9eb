/*
 * Stores KPI log entries through KpiLogDao and uploads a batch of them as one form post, running
 * every operation inside withContext on Dispatchers.IO. send flattens the list into a single map
 * whose keys end with the entry's index. It posts that map to the KPI log URL and reports success
 * only when the first response element is "00".
 */
package tw.net.galtedor.log.kpi

import android.os.Build
import com.garlavio.commondata.SystemConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.dao.KpiLogDao
import tw.net.galtedor.persistence.entity.KpiLog
import tw.net.galtedor.v10.utils.HttpUtil

class KpiLogRepositoryImpl(val dao: KpiLogDao): KpiLogRepository {
    private val ioDispatcher = Dispatchers.IO;

    /**
     * A null or empty response, or a first element other than "00", yields false.
     */
    fun isSuccessResponse(response: ArrayList<String>?) : Boolean {
        return response?.run {
            if (size > 0) {
                getOrNull(0)?.run { "00" == this } ?: false
            } else false
        } ?: false
    }
    override suspend fun send(list: List<KpiLog>) : Boolean {
        return withContext(ioDispatcher) {
            L.p()
            // One map holds the whole batch, and the index suffix keeps entries apart: entry 2's
            // user name goes under Uname2.
            var map = HashMap<String, String?>()
            val size = list.size;
            L.d(TAG, "kpi log list size = $size")
            // Read once, so every entry in the batch gets the same SendTime.
            val currentMillis = System.currentTimeMillis();
            for (i in 0 until size) {
                val info = list[i];
                val userName = info.userName;
                val eventTime = info.eventTime;
                val rssi = info.rssi;
                val netWorkType = info.networkType
                val kpiMode = info.kpiMode;
                val kpiType = info.kpiType;
                val api = info.apiName;
                val key = info.key
                val httpCode = info.httpCode
                val businessCode = info.businessCode
                val eventMessage = info.businessErrorMessage
                val software_version = info.softwareVersion
                val client_ip = info.clientIP
                val dnsServerIP = info.dnsIP
                val indicator = info.indicator
                val operator = info.operator
                val airPlaneMode = info.airplaneMode

                // Fields without a guard are put even when the entry's value is null.
                map["cmd$i"] = SystemConfig.getInstance().cmd
                map["Uname$i"] = userName
                // Converts milliseconds to whole seconds by integer division, so 5999 becomes "5".
                map["EventTime$i"] = eventTime?.run { (this / 1000).toString() }
                map["ClientMode$i"] = Build.MODEL
                map["RSSI$i"] = rssi?.toString()
                map["NetworkType$i"] = netWorkType
                // Elvis binds tighter than !=, so this reads (kpiMode ?: 0) != 0, and null and
                // zero are both skipped.
                if (kpiMode?: 0 != 0)
                    map["KPIMode$i"] = kpiMode.toString()

                if (kpiType?: 0 != 0)
                    map["KPIType$i"] = kpiType.toString()

                if (api?: 0 != 0)
                    map["API$i"] = api.toString()

                if (!key.isNullOrEmpty())
                    map["Key$i"] = key

                if (!httpCode.isNullOrEmpty()) {
                    // Waiting-time modes skip a "200" code, so only other codes are reported;
                    // every other mode sends any non-empty code.
                    if (kpiMode == KpiConstants.KPI_MODE_GET_SONG_WAITING_TIME
                        || kpiMode == KpiConstants.KPI_MODE_SEARCH_WAITING_TIME) {
                        if (KpiConstants.HTTP_CODE_DEFAULT_SUCCESS != httpCode)
                            map["EventCode$i"] = httpCode
                    } else {
                        map["EventCode$i"] = httpCode
                    }
                }

                if (!businessCode.isNullOrEmpty())
                    map["BCode$i"] = businessCode

                if (!eventMessage.isNullOrEmpty())
                    map["EventMessage$i"] = eventMessage

                // The batch send time, in seconds like EventTime.
                map["SendTime$i"] = (currentMillis / 1000).toString()

                if (!software_version.isNullOrEmpty())
                    map["Version$i"] = software_version

                // The numeric platform API level, not the release name.
                map["OsVersion$i"] = Build.VERSION.SDK_INT.toString()

                if (!client_ip.isNullOrEmpty())
                    map["ClientIP$i"] = client_ip

                if (!dnsServerIP.isNullOrEmpty())
                    map["DNSServerIP$i"] = dnsServerIP

                if (!indicator.isNullOrEmpty())
                    map["MobileNetworkType$i"] = indicator

                if (!operator.isNullOrEmpty())
                    map["ISPName$i"] = operator

                if (!airPlaneMode.isNullOrEmpty())
                    map["AirPlaneMode$i"] = airPlaneMode
            }

            // One request carries the whole batch; an empty list still posts an empty map.
            val response = HttpUtil.postWithKpiLog(ApiURL.KPI_LOG_URL, map, 10000, 10000)
            isSuccessResponse(response)
        }
    }

    /**
     * The insert, delete and query wrappers only move the DAO calls onto the IO dispatcher and
     * return the DAO results unchanged.
     */
    override suspend fun insert(kpiLog: KpiLog): Long {
        return withContext(ioDispatcher) {
            dao.insert(kpiLog)
        }
    }

    override suspend fun delete(list: List<KpiLog>): Int {
        return withContext(ioDispatcher) {
            dao.delete(list)
        }
    }

    override suspend fun queryByLimit(maximum: Int): List<KpiLog> {
        return withContext(ioDispatcher) {
            dao.queryWithLimitNum(maximum)
        }
    }

    companion object {
        private val TAG = KpiLogRepositoryImpl::class.java.simpleName
    }
}
