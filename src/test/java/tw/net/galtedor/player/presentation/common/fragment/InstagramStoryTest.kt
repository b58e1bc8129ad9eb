/*
 * Fakes an installed Instagram whose story activity accepts the story-share action for image data.
 * The test plays a chart, pauses it and picks the Instagram entry from the player's menu. It then
 * waits for the started intent with that action and checks the link it carries against the song's
 * media id. Last, it checks that the story image file was written under the app's external files
 * directory.
 */
package tw.net.galtedor.player.presentation.common.fragment

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.support.v4.media.MediaMetadataCompat
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.media.presentation.PlatformAudioTrack
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.media.presentation.PlaybackScreens

/**
 * With Instagram on the phone (the host's part: the package and its story activity are
 * installed), the player's menu writes the story image of the song playing and sends it to
 * Instagram's story with the song's link.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class InstagramStoryTest {

    @Test
    fun theStoryImageIsWrittenAndSentToInstagram() {
        val app = RuntimeEnvironment.getApplication()
        val instagram = ComponentName("com.instagram.android", "com.instagram.android.StoryActivity")
        // The installed, enabled package lets the app's package lookups find Instagram.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = instagram.packageName
            applicationInfo = ApplicationInfo().apply { packageName = instagram.packageName; enabled = true }
        })
        shadowOf(app.packageManager).addActivityIfNotPresent(instagram)
        // This filter is what lets the story-share intent, with its default category and image
        // type, resolve to the faked activity.
        shadowOf(app.packageManager).addIntentFilterForActivity(instagram, IntentFilter("com.instagram.share.ADD_TO_STORY").apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("image/*")
        })

        val playing = PlaybackScreens.playFromChart()
        // Pausing keeps the song from changing while the menu runs, so the media id read below
        // names the song that was shared.
        PlaybackScreens.pause(playing)
        PlaybackScreens.menu(PlaybackScreens.player(playing.main), R.string.player_menu_instagram)

        var story: Intent? = null
        // The poll runs until a started intent carries the story action, and keeps that intent.
        assertTrue(AppHost.idleUntil { AppHost.nextStarted()?.takeIf { it.action == "com.instagram.share.ADD_TO_STORY" }?.also { story = it } != null })
        val id = playing.model.metadata.value!!.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        assertEquals(String.format(ApiURL.SHARE_SONG_ITEM_URL, id), story!!.getStringExtra("content_url"))
        // A non-zero length shows the image was actually written, not just that its path exists.
        val image = File(app.getExternalFilesDir(null), "share/IgSharedImage.png")
        assertTrue(image.length() > 0)
    }
}
