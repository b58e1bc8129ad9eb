/*
 * Gives Room access to play_log: inserts that replace rows on a key conflict, full or limited
 * reads, and deletes of one row or a list of rows.
 */
package tw.net.galtedor.persistence.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import tw.net.galtedor.persistence.entity.PlayLog

@Dao
interface PlayLogDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(log: PlayLog)

    @Query("SELECT * FROM play_log")
    fun queryAll(): List<PlayLog>

    /**
     * Returns at most num rows, with SQLite choosing which since no ORDER BY is given.
     */
    @Query("SELECT * FROM play_log LIMIT :num")
    fun queryByLimitNum(num: Int): List<PlayLog>

    @Delete
    fun delete(log: PlayLog)

    /**
     * Each log is matched by primary key, and logs that match no row are skipped.
     */
    @Delete
    fun delete(logs: List<PlayLog>)
}
