/*
 * Drives the theme-list fragments on the tall screen. The limited-time zone's list is checked for
 * two playlists; one is played from its Play icon and the other is opened into its song page. A
 * tag's list is checked for one playlist. The media controller and the audio track are shadowed,
 * so waitForPlaying can confirm playback.
 */
package tw.net.galtedor.v10.fragment.theme

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformAudioTrack
import tw.net.galtedor.media.presentation.PlatformMediaController

/** The theme lists of the limited-time zone and of a tag, played and opened from the list. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class ThemeListsTest {

    @Test
    fun limitedTimeZoneListsEveryThemePlaylist() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, ThemeListFragment.newInstance("888", "Free for a limited time", false))
        CatalogueScreens.waitForText(main, "Sunny days")
        CatalogueScreens.waitForText(main, "Late night")
        // A playlist's Play plays it; a tap on the playlist opens it.
        CatalogueScreens.clickIcon(main, "Late night", main.getString(R.string.screens_c_play))
        // These three titles are the tracks the played playlist is expected to start, so any
        // change to that playlist's data must be mirrored here.
        CatalogueScreens.waitForPlaying(main, "Blue Hour", "Last Call", "Night Train")
        CatalogueScreens.click(main, "Sunny days")
        CatalogueScreens.page<tw.net.galtedor.theme.presentation.fragment.ThemeSongContentFragment>(main)
        CatalogueScreens.waitForText(main, "Paper Boats")
    }

    @Test
    fun tagListsShowThePlaylistsOfTheTag() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, ThemeTagFragment.newInstance("3"))
        CatalogueScreens.waitForText(main, "Late night")
    }
}
