/*
 * Stores play-log rows and reads them back, either all of them or at most num at a time, so a
 * batch can be read and then exactly those rows deleted.
 */
package tw.net.galtedor.persistence.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import tw.net.galtedor.persistence.entity.PodcastPlayLog

@Dao
interface PodcastPlayLogDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(log: PodcastPlayLog)

    /**
     * Each query also returns SQLite's hidden rowid column next to the table's own columns.
     */
    @Query(value = "SELECT *, rowid FROM podcast_play_log")
    fun queryAll(): List<PodcastPlayLog>

    /**
     * Without ORDER BY, SQL does not fix which rows LIMIT picks.
     */
    @Query(value = "SELECT *, rowid FROM podcast_play_log LIMIT :num")
    fun queryWithLimitNum(num: Int): List<PodcastPlayLog>

    @Delete
    fun delete(list: List<PodcastPlayLog>)
}
