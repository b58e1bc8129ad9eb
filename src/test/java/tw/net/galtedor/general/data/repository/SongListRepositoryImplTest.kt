/*
 * Checks SongListRepositoryImpl against the stub server's LCMS service with no app start: before
 * each test CatalogueData.start sets the config and a guest session, then a new repository is
 * built on ApiServiceManager.lcmsService. One test reads theme list 6002 into the songList state;
 * the other asks for list 9999, which the stub does not have, and checks both the error and the
 * state.
 */
package tw.net.galtedor.general.data.repository

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tw.net.galtedor.common.BodyNotSuccess
import tw.net.galtedor.common.CatalogueData
import tw.net.galtedor.common.Result
import tw.net.galtedor.v10.api.manager.ApiServiceManager

/** The generic song list's LCMS content: how the list and its durations are read, and what a missing list gives. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SongListRepositoryImplTest {
    private lateinit var repository: SongListRepositoryImpl

    @Before
    fun setUp() {
        // Runs before the repository is built, so the stub server, SystemConfig and the session
        // are set before any request.
        CatalogueData.start()
        repository = SongListRepositoryImpl(ApiServiceManager.lcmsService)
    }

    @Test
    fun themeListFillsTheSongListStateWithSplitDurations() = runBlocking {
        assertTrue(repository.getSongList("contenttype=theme&listid=6002") is Result.Success)
        val list = repository.songList.value
        assertEquals("Late night", list.listName)
        assertEquals(listOf("s3005-a2003-b1003", "s3006-a2003-b1003", "s3004-a2002-b1002"), list.songList.map { it.songId })
        // Each song's duration is held as a pair of two-digit strings; the first song of list 6002
        // gives ("01", "00").
        assertEquals(Pair("01", "00"), list.songList[0].playtime)
        // songNum matches the three ids read above.
        assertEquals(3, list.songNum)
        // A second request is answered from the state without asking the server again.
        assertTrue(repository.getSongList("contenttype=theme&listid=9999") is Result.Success)
    }

    @Test
    fun unknownListIsAnErrorWithTheServerResultAndLeavesTheStateEmpty() = runBlocking {
        val result = repository.getSongList("contenttype=theme&listid=9999") as Result.Error
        // The failure is a BodyNotSuccess carrying the server's result, whose code for list 9999
        // is "01".
        assertEquals("01", (result.error as BodyNotSuccess).result?.code)
        // Each test gets a fresh repository, so an empty list here means the failed request stored
        // no songs.
        assertTrue(repository.songList.value.songList.isEmpty())
    }
}
