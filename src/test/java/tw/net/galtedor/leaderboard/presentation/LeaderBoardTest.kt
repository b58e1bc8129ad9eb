package tw.net.galtedor.leaderboard.presentation

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformAudioTrack
import tw.net.galtedor.media.presentation.PlatformMediaController

/** The charts, a chart's full song list, and playing a chart. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class LeaderBoardTest {

    @Test
    fun chartsShowTheBoardsAndAFullBoardPlays() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, LeaderBoardFragment.newInstance())
        CatalogueScreens.waitForText(main, "New songs climbing fastest.")
        CatalogueScreens.waitForText(main, "Last Call")
        // The card's Play plays its board; a tap on the card opens the whole board, whose rows play.
        CatalogueScreens.clickIcon(main, "New songs climbing fastest.", main.getString(R.string.screens_c_play))
        CatalogueScreens.waitForPlaying(main, "Night Train")

        CatalogueScreens.click(main, "New songs climbing fastest.")
        CatalogueScreens.page<BoardSongListFragment>(main)
        CatalogueScreens.click(main, "Last Call")
        CatalogueScreens.waitForPlaying(main, "Last Call")
    }
}
