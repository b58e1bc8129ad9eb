/*
 * Gives Room access to behavior_log: single or batch inserts that replace rows on a key conflict,
 * full or limited reads, deletion of given rows, and clearing the table.
 */
package tw.net.galtedor.persistence.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import tw.net.galtedor.persistence.entity.BehaviorLog

@Dao
interface BehaviorLogDao {
    /**
     * With REPLACE, a log whose primary key already exists overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(log: BehaviorLog)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLogs(logs: List<BehaviorLog>)

    @Query("SELECT * FROM behavior_log")
    fun queryAll(): List<BehaviorLog>

    /**
     * Returns at most num rows; with no ORDER BY, SQLite decides which rows those are.
     */
    @Query("SELECT * FROM behavior_log LIMIT :num")
    fun queryByLimitNum(num: Int): List<BehaviorLog>

    @Delete
    fun delete(logs: List<BehaviorLog>)

    @Query("DELETE FROM behavior_log")
    fun clear()
}
