/*
 * Tests AlbumRepoImpl against the stub catalogue under a plain Application. setUp starts
 * CatalogueData and then builds the repository on ApiServiceManager.apiService. getAlbum hands
 * back an observable whose value arrives later, so the tests poll it with idleUntil. They check
 * both the loaded album and the error message for an unknown album.
 */
package tw.net.galtedor.album.data

import android.app.Application
import android.os.Looper
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueData
import tw.net.galtedor.v10.api.manager.ApiServiceManager

/** The album page's data: one album with its tracks from api/getAlbum of the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlbumRepoImplTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var repository: AlbumRepoImpl

    @Before
    fun setUp() {
        // The catalogue data is started before the repository is built on the api service.
        CatalogueData.start()
        repository = AlbumRepoImpl(app, ApiServiceManager.apiService)
    }

    /**
     * Polls up to 200 times: drain the main looper, read, and if still null sleep 20 ms. That
     * allows about 4 seconds of sleep before it gives up with null.
     */
    private fun <T> idleUntil(read: () -> T?): T? {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun albumCarriesItsTracksWithTheAlbumCoverAndLosslessFlags() {
        val album = repository.getAlbum("2001")
        // The !! turns a timeout into an immediate failure.
        val item = idleUntil { album.value }!!
        assertEquals("First Light", item.albumName)
        assertEquals("Aurora Lane", item.singerName)
        assertEquals(listOf("Morning Road", "Paper Boats"), item.songList.map { it.songName })
        // The second track is expected to carry the album's own cover path.
        assertEquals(item.albumCoverPicPath, item.songList[1].albumCoverPicPath)
        assertEquals(listOf(true, true), item.songList.map { it.hasLossless })
        assertEquals(false, repository.isLoading.value)
    }

    @Test
    fun unknownAlbumLeavesNoAlbumAndSaysSo() {
        val album = repository.getAlbum("9999")
        // The test waits for the message first; only then is the album value checked to still be
        // null.
        assertEquals(app.getString(R.string.api_data_error), idleUntil { repository.message.value })
        assertNull(album.value)
    }
}
