/*
 * Gives Room access to kpi_log: inserts, row counts, full or limited reads, and batch deletes that
 * report how many rows were removed.
 */
package tw.net.galtedor.persistence.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import tw.net.galtedor.persistence.entity.KpiLog

@Dao
interface KpiLogDao {
    /**
     * Returns the new row id; with no conflict strategy given, a duplicate key makes the insert
     * fail.
     */
    @Insert
    fun insert(kpiLog: KpiLog): Long

    @Query("SELECT * FROM kpi_log")
    fun queryAll(): List<KpiLog>

    @Query("SELECT COUNT(*) FROM kpi_log")
    fun count(): Int

    @Query("SELECT *, rowid FROM kpi_log LIMIT :num")
    fun queryWithLimitNum(num: Int): List<KpiLog>

    /**
     * Rows are matched by primary key; the result is the number of rows actually deleted.
     */
    @Delete
    fun delete(list: List<KpiLog>): Int
}
