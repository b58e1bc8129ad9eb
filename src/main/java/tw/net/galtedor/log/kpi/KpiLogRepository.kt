/*
 * Declares the suspending store, delete, query and upload operations for KPI log entries. Its
 * companion turns configured second counts into millisecond time bounds: it prefers an entry in
 * SystemConfig kpiMap and otherwise falls back to a per-key default.
 */
package tw.net.galtedor.log.kpi

import com.garlavio.commondata.SystemConfig
import tw.net.galtedor.persistence.entity.KpiLog

interface KpiLogRepository {
    suspend fun send(list: List<KpiLog>) : Boolean
    suspend fun insert(kpiLog: KpiLog): Long
    suspend fun delete(list: List<KpiLog>): Int
    suspend fun queryByLimit(maximum: Int): List<KpiLog>;

    companion object {
        // Configured seconds for the key (or its default) converted to milliseconds
        fun getBoundMillis(key :String): Long {
            val map = SystemConfig.getInstance().kpiMap
            val millis: Long =
                    (if (map != null && map[key] != null)
                        map[key] as Int
                    else {
                        // Example: with no kpiMap entry for N3, the default 2 becomes 2000; keys
                        // other than N1, N2 and N3 fall back to 1 second.
                        when (key) {
                            KpiConstants.KPI_N1 -> KpiConstants.KPI_DEFAULT_N1
                            KpiConstants.KPI_N2 -> KpiConstants.KPI_DEFAULT_N2
                            KpiConstants.KPI_N3 -> KpiConstants.KPI_DEFAULT_N3
                            else -> 1
                        }
                    }).toLong()
            return (millis * 1000)
        }
        @JvmStatic
        fun getTimeBound(): Long  = getBoundMillis(KpiConstants.KPI_N1)
        @JvmStatic
        fun getSearchTimeBound(): Long  = getBoundMillis(KpiConstants.KPI_N3)
    }


}
