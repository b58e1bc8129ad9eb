/*
 * Tests the podcast DAO against an in-memory Room database that each test instance builds and that
 * is closed after each test. Each test seeds episodes through the list inserts, then links them to
 * per-user lists with cross-reference rows whose third value sets their order. The assertions then
 * check the list queries for order, per-user scope, counts and deletes, and check how play-info
 * upserts and revoked episode rights change what the time-period queries return.
 */
package tw.net.galtedor.persistence.dao

import android.app.Application
import androidx.room.Room
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.persistence.entity.PodcastChannel
import tw.net.galtedor.persistence.entity.PodcastCreator
import tw.net.galtedor.persistence.entity.PodcastEpisode
import tw.net.galtedor.persistence.entity.PodcastListEpisodeCrossRef
import tw.net.galtedor.persistence.entity.PodcastPlayInfo
import tw.net.galtedor.persistence.entity.PodcastToBeDownload

/** The podcast queries that downloads, the playlist, recent plays and rights checks rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PodcastDaoTest {
    /**
     * Main-thread queries let each DAO call run straight on the test thread, and nothing outlives
     * this instance's database.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.podcastDao

    @After
    fun close() = db.close()

    /**
     * Every episode shares podcaster p1, channel c1 and the other fixed fields, so tests tell
     * episodes apart only by id.
     */
    private fun ep(id: String) = PodcastEpisode(id, "t$id", "l", "m", "s", "link", 1L, 60L, "d",
        dataSource = "cms", podcasterId = "p1", channelId = "c1")

    @Test
    fun downloadedListIsPerUserNewestFirstAndPlaylistOldestFirst() {
        dao.insertDownloadListData(PodcastDao.getDownloadedListByUser("u1").apply { epList += ep("e1") })
        // e2 and e3 enter the database through the playlist insert, so the cross-reference rows
        // below can also link them into the downloaded list.
        dao.insertPlayListData(PodcastDao.getPlayListByUser("u1").apply { epList += listOf(ep("e2"), ep("e3")) })
        val downloaded = PodcastDao.downloadedListId("u1")
        // The third value orders the list: the downloaded list reads it descending (300, 200, 100
        // gives e2, e3, e1) and the playlist reads it ascending (10, 20 gives e3, e2).
        dao.insertListEpisodeCrossRef(PodcastListEpisodeCrossRef(downloaded, "e1", 100))
        dao.insertListEpisodeCrossRef(PodcastListEpisodeCrossRef(downloaded, "e2", 300))
        dao.insertListEpisodeCrossRef(PodcastListEpisodeCrossRef(downloaded, "e3", 200))
        val playlist = PodcastDao.playListId("u1")
        dao.insertListEpisodeCrossRef(PodcastListEpisodeCrossRef(playlist, "e2", 20))
        dao.insertListEpisodeCrossRef(PodcastListEpisodeCrossRef(playlist, "e3", 10))

        assertEquals(listOf("e2", "e3", "e1"), dao.queryUserDownloadedList("u1")!!.map { it.id })
        assertEquals(listOf("e3", "e2"), dao.queryUserPlaylist("u1")!!.map { it.id })
        // The list's episodes are compared as a set, since their order is not asserted here.
        assertEquals(setOf("e1", "e2", "e3"), dao.queryListById(downloaded)!!.eps.map { it.id }.toSet())
        assertEquals(3, dao.queryUserDownloadedCount("u1"))
        assertTrue(dao.isEpDownloaded("u1", "e1"))
        // Scope is per user: u2 has no downloaded list at this point.
        assertFalse(dao.isEpDownloaded("u2", "e1"))

        // Another user's downloads count once in the download-wide id list.
        dao.insertDownloadListData(PodcastDao.getDownloadedListByUser("u2").apply { epList += ep("e1") })
        // e1 is downloaded by both u1 and u2 but appears once, and the result is sorted because
        // its order is not asserted.
        assertEquals(listOf("e1", "e2", "e3"), dao.queryDownloadedEpisodeId()!!.sorted())

        // The count is of rows actually removed: "nope" matches nothing, so 2 come back.
        assertEquals(2, dao.deleteDownloadedEps("u1", listOf("e1", "e3", "nope")))
        assertEquals(listOf("e2"), dao.queryDownloadedEpIdsByUser("u1"))
        // The delete is scoped to u1, so u2's own e1 survives.
        assertEquals(listOf("e1"), dao.queryDownloadedEpIdsByUser("u2"))
        assertNull(dao.queryUserDownloadedEpisodeById("u1", "e1"))
        // An empty id list deletes nothing and returns 0.
        assertEquals(0, dao.deleteListEps(downloaded, emptyList()))
    }

    @Test
    fun toBeDownloadedIsKeptPerUser() {
        dao.insertToBeDownload(PodcastToBeDownload("e1", "u1"))
        dao.insertToBeDownload(PodcastToBeDownload("e2", "u1"))
        // The same episode queued for a second user is a separate row.
        dao.insertToBeDownload(PodcastToBeDownload("e1", "u2"))

        assertEquals(1, dao.deleteToBeDownloadById("e1", "u1"))
        assertEquals(listOf("e2"), dao.queryToBeDownloadEpIdsByUserId("u1"))
        assertEquals(listOf("e1"), dao.queryToBeDownloadEpIdsByUserId("u2"))
        // Repeating the delete finds no row and returns 0.
        assertEquals(0, dao.deleteToBeDownloadById("e1", "u1"))
    }

    @Test
    fun playInfoUpsertFeedsRecentAndFinishedListsOfAuthorisedEpisodes() {
        val channel = PodcastChannel("c1", "Channel")
        val podcaster = PodcastCreator("p1", "Host")
        dao.insertOrUpdatePlayInfoData(ep("e1"), PodcastPlayInfo("e1", "u1", 1000, 5), channel, podcaster)
        dao.insertOrUpdatePlayInfoData(ep("e2"), PodcastPlayInfo("e2", "u1", 2000, 9, true), channel, podcaster)
        // The podcaster p1 is already stored, so the new name is not kept: the query at 93 still
        // reads "Host".
        dao.insertOrUpdatePlayInfoData(ep("e3"), PodcastPlayInfo("e3", "u1", 3000, 1), channel,
            PodcastCreator("p1", "Renamed"))
        // The second write for e1 updates its one row.
        dao.insertOrUpdatePlayInfoData(ep("e1"), PodcastPlayInfo("e1", "u1", 4000, 30), channel, podcaster)

        assertEquals(PodcastPlayInfo("e1", "u1", 4000, 30), dao.queryEpisodePlayInfoById("e1", "u1"))
        assertEquals(listOf("e1", "e2"), dao.queryEpisodePlayInfoList("u1", listOf("e1", "e2", "x"))!!.map { it.episodeId }.sorted())
        assertEquals("Host", dao.queryPodcasterById("p1")!!.name)
        assertEquals(listOf("e1", "e3"), dao.queryEpsListenedWithinTimePeriodByUser("u1", 0, 5000).map { it.id })
        // Both bounds are inclusive: a period of 2000 to 2000 matches e2, whose time is 2000 and
        // which is marked finished.
        assertEquals(listOf("e2"), dao.queryEpsListenFinishedWithinTimePeriodByUser("u1", 2000, 2000).map { it.id })
        // Results run newest first, with finished and unfinished episodes together (e3 at 3000,
        // then e2 at 2000). e1 moved to 4000, so it falls outside.
        assertEquals(listOf("e3", "e2"), dao.queryEpisodeWithinTimePeriodByUser("u1", 2000, 3000).map { it.id })
        assertTrue(dao.queryEpisodeWithinTimePeriodByUser("u2", 0, 5000).isEmpty())

        // Revoked rights drop episodes from the lists.
        assertEquals(2, dao.updateEpisodeAuth(listOf("e1", "e2"), false))
        assertFalse(dao.isEpisodeHasAuth("e1"))
        // An unknown episode reads as having no rights rather than failing.
        assertFalse(dao.isEpisodeHasAuth("missing"))
        // The period covers every play, yet only e3 is left once e1 and e2 lose their rights.
        assertEquals(listOf("e3"), dao.queryEpisodeWithinTimePeriodByUser("u1", 0, 5000).map { it.id })
        assertEquals(1, dao.updateEpisodeDuration("e3", 90))
        assertEquals(90L, dao.queryEpisodeDurationById("e3"))
        assertNull(dao.queryEpisodeDurationById("missing"))
    }
}
