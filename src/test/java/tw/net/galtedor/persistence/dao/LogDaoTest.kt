/*
 * Uses an in-memory Room database to run the read-in-batches, delete-what-was-read cycle that log
 * uploads follow. It covers the podcast play, music play and request log DAOs. Each test inserts a
 * few rows, reads a limited batch, deletes that batch, and checks that exactly the rows not read
 * are left. Each test instance gets its own database, closed after the test.
 */
package tw.net.galtedor.persistence.dao

import android.app.Application
import androidx.room.Room
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.persistence.entity.PlayLog
import tw.net.galtedor.persistence.entity.PodcastPlayLog
import tw.net.galtedor.persistence.entity.RequestLog

/** Log uploads read a batch with a limit, send it and delete exactly the rows they read. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogDaoTest {
    /**
     * Main-thread queries are allowed because the tests call the DAOs directly on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun podcastPlayLogsAreReadInBatchesAndDeletedByRowId() {
        val dao = db.podcastPlayLogDao
        for (ep in listOf("e1", "e2", "e3")) {
            dao.insert(PodcastPlayLog("u1", "n", "p", "s", "cmd", null, ep, "stream", 1, 2, 0, 1, "t", "src"))
        }
        // A limit of 2 over 3 rows returns 2.
        val batch = dao.queryWithLimitNum(2)
        assertEquals(2, batch.size)
        dao.delete(batch)
        val left = dao.queryAll()
        assertEquals(1, left.size)
        // Together, the batch and the rows left cover e1 to e3 with one leftover, so deletion
        // removed just the rows that were read.
        assertEquals(setOf("e1", "e2", "e3"), (batch + left).map { it.epId }.toSet())
    }

    @Test
    fun musicPlayLogsAreReadInBatchesAndDeletedOneOrMany() {
        val dao = db.playLogDao
        for (song in listOf("s1", "s2", "s3")) {
            dao.insert(PlayLog("n", null, null, "android", song, "1", "2", "3", null, null))
        }
        val batch = dao.queryByLimitNum(2)
        dao.delete(batch)
        val left = dao.queryAll()
        // Sorting makes the check independent of the order in which the batch was read.
        assertEquals(listOf("s1", "s2", "s3"), (batch + left).map { it.songId }.sorted())
        // Deleting a single row uses the one-row overload and empties the table.
        dao.delete(left.single())
        assertEquals(0, dao.queryAll().size)
    }

    @Test
    fun requestLogsReturnTheirIdsAndTheDeletedCount() {
        val dao = db.requestLogDao
        fun log(api: String) = RequestLog("cmd", "d", "15", "1", "u", "n", "ev", api, "v1", "GET", "t", "500", 1, 0, 3, 0)
        // A list insert returns one id per row, in insert order.
        val ids = dao.insert(listOf(log("a"), log("b")))
        assertEquals(2, ids.size)
        val stored = dao.queryAll()
        // The stored rows come back in insert order, and their rowIds match the ids returned.
        assertEquals(ids, stored.map { it.rowId })
        assertEquals(listOf("a", "b"), stored.map { it.apiId })
        // A log that was never stored matches nothing, so the returned count is 1 and not 2.
        assertEquals(1, dao.delete(listOf(stored[0], log("never stored"))))
        assertEquals(listOf("b"), dao.queryAll().map { it.apiId })
    }
}
