/*
 * Writes request-log rows in batches and returns their new rowids, reads every row back, and
 * deletes a given list, returning how many rows were removed.
 */
package tw.net.galtedor.persistence.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import tw.net.galtedor.persistence.entity.RequestLog

@Dao
interface RequestLogDao {
    @Insert
    fun insert(list: List<RequestLog>) : List<Long>

    @Query(value = "SELECT * FROM request_log")
    fun queryAll(): List<RequestLog>

    @Delete
    fun delete(list: List<RequestLog>) : Int
}
