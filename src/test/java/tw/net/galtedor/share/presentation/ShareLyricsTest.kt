/*
 * Runs lyric sharing end to end on a paused chart song. It registers a receiver of image sends so
 * a share target exists, and opens the share activity from the player menu. It then picks a line,
 * previews it and confirms the dialog. Last, it inspects the chooser intent that results. The
 * checks cover the shared intent's type and the file provider authority of its image URI. They
 * also check that the image file under the share folder of the external files directory is
 * non-empty.
 */
package tw.net.galtedor.share.presentation

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.DialogInterface
import android.net.Uri
import java.io.File
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformAudioTrack
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.media.presentation.PlaybackScreens
import tw.net.galtedor.v10.activity.MainScreen

/**
 * From the player's menu the user picks a line of the song's lyrics, previews the card and
 * shares it as an image with another app (the host's part: an app that takes images is installed).
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class ShareLyricsTest {

    @Test
    fun aChosenLineIsSharedAsAnImageCard() {
        val app = RuntimeEnvironment.getApplication()
        val gallery = ComponentName("org.example.gallery", "org.example.gallery.Receive")
        shadowOf(app.packageManager).addActivityIfNotPresent(gallery)
        shadowOf(app.packageManager).addIntentFilterForActivity(gallery, IntentFilter(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("image/*")
        })

        val playing = PlaybackScreens.playFromChart()
        PlaybackScreens.pause(playing)
        PlaybackScreens.menu(PlaybackScreens.player(playing.main), R.string.player_menu_share_lyric)
        val share = PlaybackScreens.started(ShareLyricActivity::class.java)
        val root = share.window.decorView
        MainScreen.click(root, "Take me home again")
        MainScreen.click(root, share.getString(R.string.preview_share))
        MainScreen.waitForText(root, "Take me home again")
        MainScreen.click(root, share.getString(R.string.share_to_other))
        assertTrue(AppHost.idleUntil { AppHost.dialog() != null })
        // The share goes on only once the dialog's positive button is pressed.
        AppHost.pressDialogButton(DialogInterface.BUTTON_POSITIVE)

        var chooser: Intent? = null
        // Started intents are polled until one is a chooser; also stores that intent for the
        // checks below.
        assertTrue(AppHost.idleUntil { AppHost.nextStarted()?.takeIf { it.action == Intent.ACTION_CHOOSER }?.also { chooser = it } != null })
        @Suppress("DEPRECATION")
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/jpeg", send.type)
        @Suppress("DEPRECATION")
        val image = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.garlavio.ezpeerplus.v4.fileprovider", image.authority)
        // lastPathSegment is the file's name, so the same name under share/ in external files must
        // hold bytes.
        assertTrue(File(app.getExternalFilesDir(null), "share/" + image.lastPathSegment).length() > 0)
    }
}
