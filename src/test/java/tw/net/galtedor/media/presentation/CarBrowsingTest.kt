package tw.net.galtedor.media.presentation

import android.content.ComponentName
import android.os.Bundle
import android.os.Process
import android.provider.MediaStore
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.UserPreferences

/**
 * A car connects to the app's media browser service while the app is not open. The service signs in with
 * the saved account and answers its main menu; the boards menu lists the server's boards and the one the driver
 * picks plays; the themes menu lists the hand-picked theme lists; the radio menu lists the recommended radios and
 * the one picked starts; a spoken request for a song plays that song, or says that nothing was found. An app that
 * is not a known caller is refused.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class CarBrowsingTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aCarBrowsesTheMenusAndPlaysABoardAndASpokenSong() {
        AppHost.connectNetwork()
        UserPreferences(app).apply {
            loginType = 0
            myMusicAccount = "alice"
            encodePassword = "alice-pass"
            autoLogin = true
        }
        val service = MediaSessionHost.startMediaService()
        val played = mutableListOf<String>()
        service.exoPlayer.addListener(object : Player.Listener {
            override fun onMediaItemTransition(item: MediaItem?, reason: Int) {
                if (item != null) played += item.mediaId
            }
        })
        val browser = MediaBrowserCompat(app, ComponentName(app, MediaService::class.java), MediaBrowserCompat.ConnectionCallback(), null)
        browser.connect()
        assertTrue("the car is not connected", AppHost.idleUntil { browser.isConnected })
        val car = MediaControllerCompat(app, browser.sessionToken).transportControls

        val menu = children(browser, browser.root)
        assertTrue(UserManager.getUser().isLogin)
        assertEquals(listOf("Downloaded songs", "Collected songs", "Favorite songs", "My music list", "Boards",
            app.getString(com.garlavio.ezpeerplus.v4.R.string.title_theme), "Radio"), menu.map { it.description.title.toString() })
        val boards = children(browser, "5")
        assertEquals(listOf("New songs", "Rising new songs", "Top songs"), boards.map { it.description.title.toString() })

        car.playFromMediaId(boards[0].mediaId, null)
        assertTrue("the board does not play", AppHost.idleUntil { played.isNotEmpty() })
        assertEquals("s3006-a2003-b1003", played.first())

        val themes = children(browser, "6")
        assertEquals("Hand-picked", themes[0].description.title.toString())
        assertEquals(listOf("Sunny days", "Late night"), children(browser, themes[0].mediaId!!).map { it.description.title.toString() })

        // the artists of the top songs, then the songs
        val radios = children(browser, "7")
        assertEquals(listOf("Basalt", "Aurora Lane", "Cobalt Trio", "Night Train"), radios.take(4).map { it.description.title.toString() })
        car.playFromMediaId(radios[3].mediaId, null)
        assertTrue("the song's radio does not start", AppHost.idleUntil { RadioHelper.isListening("song", "s3004-a2002-b1002") })

        // a song that the board does not hold
        car.playFromSearch("Morning Road", Bundle().apply {
            putString(MediaStore.EXTRA_MEDIA_FOCUS, MediaStore.Audio.Media.ENTRY_CONTENT_TYPE)
            putString(MediaStore.EXTRA_MEDIA_TITLE, "Morning Road")
        })
        assertTrue("the song asked for does not play", AppHost.idleUntil { "s3001-a2001-b1001" in played })

        // a song the server does not know: the driver is told so
        car.playFromSearch("No Such Song", Bundle().apply {
            putString(MediaStore.EXTRA_MEDIA_FOCUS, MediaStore.Audio.Media.ENTRY_CONTENT_TYPE)
            putString(MediaStore.EXTRA_MEDIA_TITLE, "No Such Song")
        })
        assertTrue(AppHost.idleUntil { ShadowToast.getTextOfLatestToast() == "抱歉，找不到您想聽的內容" })
    }

    @Test
    fun anAppThatIsNotAKnownCallerIsRefused() {
        val service = MediaSessionHost.startMediaService()
        assertNull(service.onGetRoot("com.example.player", Process.myUid() + 1, null))
        assertNotNull(service.onGetRoot(app.packageName, Process.myUid(), null))
    }

    /** The items the service lists under the parent, as a car subscribing to it gets them. */
    private fun children(browser: MediaBrowserCompat, parent: String): List<MediaBrowserCompat.MediaItem> {
        var items: List<MediaBrowserCompat.MediaItem>? = null
        browser.subscribe(parent, object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
                items = children
            }
        })
        assertTrue("no items under $parent", AppHost.idleUntil { items != null })
        browser.unsubscribe(parent)
        return items!!
    }
}
