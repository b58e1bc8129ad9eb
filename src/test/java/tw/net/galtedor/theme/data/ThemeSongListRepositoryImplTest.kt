/*
 * Builds the repository on the XML API service and a downloaded-song DAO over the catalogue test
 * data, then calls getThemeSongList for a known and an unknown id. Success fills themeSongContent
 * with a header row followed by one row per song. Failure returns the server's result code inside
 * a BodyFail.
 */
package tw.net.galtedor.theme.data

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tw.net.galtedor.common.BodyFail
import tw.net.galtedor.common.CatalogueData
import tw.net.galtedor.common.Result
import tw.net.galtedor.common.domain.SongListContent
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.db.dao.DownloadedSongDao

/** A theme playlist read from the XML answer of api/getThemeSongList into the page's content. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeSongListRepositoryImplTest {
    private lateinit var repository: ThemeSongListRepositoryImpl

    @Before
    fun setUp() {
        val app = CatalogueData.start()
        repository = ThemeSongListRepositoryImpl(ApiServiceManager.xmlService, DownloadedSongDao(app))
    }

    @Test
    fun playlistContentIsTheHeaderThenOneRowPerSong() = runBlocking {
        assertTrue(repository.getThemeSongList("6002") is Result.Success)
        val content = repository.themeSongContent.value
        assertEquals("Late night", content.listName)
        val header = content.songListContents[0] as SongListContent.HeaderContent
        assertEquals(3, header.size)
        assertEquals(listOf("Blue Hour", "Last Call", "Night Train"), content.songItems.map { it.songName })
        // Three songs plus the header make four rows; the header's size of 3 matches the song
        // count.
        assertEquals(4, content.songListContents.size)
    }

    @Test
    fun unknownPlaylistFailsWithTheReturnCode() = runBlocking {
        val result = repository.getThemeSongList("9999") as Result.Error
        // Id 9999 is unknown to the test data, and its return code 02 comes back as the error's
        // result.
        assertEquals("02", (result.error as BodyFail).result)
    }
}
