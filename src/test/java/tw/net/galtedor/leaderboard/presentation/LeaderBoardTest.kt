package tw.net.galtedor.leaderboard.presentation

import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformMediaController

/** Job 41: the charts, a chart's full song list, and playing a chart. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class])
class LeaderBoardTest {

    @Test
    fun chartsShowTheBoardsAndAFullBoardPlays() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, LeaderBoardFragment.newInstance())
        CatalogueScreens.waitForText(main, "New songs climbing fastest.")
        CatalogueScreens.waitForText(main, "Last Call")

        CatalogueScreens.open(main, BoardSongListFragment.newInstance("dailysong", 999, true))
        CatalogueScreens.waitForText(main, "Top songs")
        CatalogueScreens.waitForPlaying(main, "Night Train")
    }
}
