package tw.net.galtedor.expert.presentation

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformMediaController

/** A member's shared song list opened as an expert list and played, and one that is gone. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class])
class ExpertTest {

    @Test
    fun sharedListShowsItsSongsAndShufflePlaysThem() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, ExpertFragment.newInstance("4001", null))
        CatalogueScreens.waitForText(main, "Road trip")
        CatalogueScreens.waitForText(main, "Night Train")
        CatalogueScreens.click(main, main.getString(R.string.library_shuffle_play))
        // Shuffle starts at any of the list's five songs.
        CatalogueScreens.waitForPlaying(main, "Morning Road", "Night Train", "Granite", "Paper Boats", "Last Call")
    }

    @Test
    fun aListThatIsGoneSaysSoInsteadOfSongs() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, ExpertFragment.newInstance("4999", null))
        CatalogueScreens.waitForText(main, main.getString(R.string.song_list_is_deleted))
    }
}
