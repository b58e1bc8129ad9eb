/*
 * Exercises the managers over the "garlavio" database directly, with a plain Application and no
 * app flow. It covers music lists, play history, the collection, and the download queue against
 * the downloaded table. DatabaseHelper and every manager are singletons, so the @Before step
 * clears them and each test works on its own database file.
 */
package tw.net.galtedor.v10.db

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tw.net.galtedor.v10.db.manager.CollectedManager
import tw.net.galtedor.v10.db.manager.DownloadedSongManager
import tw.net.galtedor.v10.db.manager.MusicListManager
import tw.net.galtedor.v10.db.manager.PlayHistoryManager
import tw.net.galtedor.v10.db.manager.ToBeDownloadManager
import tw.net.galtedor.v10.`object`.SongItem

/** The rules of the legacy "garlavio" database that my lists, history, collection and downloads rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyMusicDatabaseTest {

    private val context: Application get() = RuntimeEnvironment.getApplication()

    /**
     * The id passed in is SongItem's first argument and is what the assertions read back as
     * songId.
     */
    private fun song(id: String) = SongItem(id, "Song $id", "s$id", "Singer $id", "", "a$id", "Album $id", "", "")

    @Before
    fun freshSingletons() {
        // Each test gets a new application and database file; the singletons would keep the last one.
        DatabaseHelper.instance = null
        MusicListManager.instance = null
        PlayHistoryManager.instance = null
        CollectedManager.instance = null
        DownloadedSongManager.instance = null
        ToBeDownloadManager.instance = null
    }

    @Test
    fun aListKeepsEachSongOnceInItsOwnOrderAndCanBeRenamedAndDeleted() {
        val manager = MusicListManager.getInstance(context)
        assertTrue(manager.insertMusicListData("Road trip", listOf(song("1"), song("2"), song("3")), true))
        val list = manager.queryAllMusicList().single()
        assertEquals("Road trip", list.name)
        assertEquals(listOf("1", "2", "3"), manager.queryMusicListSongs(list.id).map { it.songId })

        // Adding a song that is already there does not add it twice.
        assertTrue(manager.addMusicListSongs(list.id, listOf(song("2"), song("4")), true))
        // Example: the list held 1, 2, 3; adding 2 and 4 keeps a single 2 and adds 4, so the count
        // is 4, not 5.
        assertEquals(4, manager.queryMusicListSongs(list.id).size)

        // The stored order must follow whatever list updateMusicListSongOrder is given, here the
        // current order reversed.
        val reversed = manager.queryMusicListSongs(list.id).reversed()
        assertTrue(manager.updateMusicListSongOrder(list.id, reversed))
        assertEquals(reversed.map { it.songId }, manager.queryMusicListSongs(list.id).map { it.songId })

        // An unknown list id makes the rename return false rather than creating a list.
        assertFalse(manager.updateMusicListName("no-such-list", "x"))
        assertTrue(manager.updateMusicListName(list.id, "Commute"))
        assertEquals("Commute", manager.queryAllMusicList().single().name)

        assertTrue(manager.deleteMusicListData(listOf(list.id)))
        assertTrue(manager.queryAllMusicList().isEmpty())
        // Deleting a list also leaves no songs queryable under its id.
        assertTrue(manager.queryMusicListSongs(list.id).isEmpty())
    }

    @Test
    fun mostPlayedCountsEveryPlayAndKeepsTheLimit() {
        val history = PlayHistoryManager.getInstance(context)
        // Example: b is played 3 times, c twice and a once, so the ranking is b, c, a even though
        // a was played before c; a limit of 2 cuts it to b, c.
        repeat(3) { history.insertOrUpdate(song("b")) }
        history.insertOrUpdate(song("a"))
        repeat(2) { history.insertOrUpdate(song("c")) }

        assertEquals(listOf("b", "c", "a"), history.queryMostPlaySongs(10).map { it.songId })
        assertEquals(listOf("b", "c"), history.queryMostPlaySongs(2).map { it.songId })
    }

    @Test
    fun collectedSongsMayReachTheLimitButNotPassIt() {
        val collected = CollectedManager.getInstance(context)
        MusicListManager.getInstance(context).insertMusicListData("x", listOf(song("1"), song("2")), true)
        assertTrue(collected.addSongs(listOf(song("1"), song("2")), false))
        assertTrue(collected.isExist("1"))

        // Two songs are already collected. With a maximum of M, adding M−2 more reaches the limit
        // exactly and is allowed, while M−1 would pass it.
        val room = CollectedManager.maxSongCount - 2
        assertFalse(collected.isOverMaxNumber(room))
        assertTrue(collected.isOverMaxNumber(room + 1))
    }

    @Test
    fun aDownloadLeavesTheQueueForTheDownloadedTable() {
        val queue = ToBeDownloadManager.getInstance(context)
        val downloaded = DownloadedSongManager.getInstance(context)
        // Being in the queue does not count as downloaded, as the next assertions show.
        assertTrue(queue.insert(song("7")))
        assertEquals(listOf("7"), queue.queryAllSongs().map { it.songId })
        assertFalse(downloaded.isDownloaded("7"))

        assertTrue(downloaded.insert(song("7")))
        // The move from the queue to the downloaded table is two calls here: the insert into the
        // downloaded table, then the queue delete.
        queue.deleteBySongId("7")
        assertTrue(queue.queryAllSongs().isEmpty())
        assertTrue(downloaded.isDownloaded("7"))
        assertEquals(listOf("7"), downloaded.queryAllSongIds())

        // Once the only downloaded song is deleted, hasAnyDownloadedSongs reports none.
        assertTrue(downloaded.deleteSong("7"))
        assertFalse(downloaded.hasAnyDownloadedSongs())
    }
}
