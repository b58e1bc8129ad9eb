package tw.net.galtedor.leaderboard.presentation

import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.common.CatalogueScreens

/** Job 41: the charts, a chart's full song list, and playing a chart. */
@RunWith(AppTestRunner::class)
class LeaderBoardTest {

    @Test
    fun chartsShowTheBoardsAndAFullBoardPlays() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, LeaderBoardFragment.newInstance())
        CatalogueScreens.waitForText(main, "Rising new songs")
        CatalogueScreens.waitForText(main, "Theme charts")

        CatalogueScreens.open(main, BoardSongListFragment.newInstance("dailysong", 999, true))
        CatalogueScreens.waitForText(main, "Top songs")
        CatalogueScreens.waitForPlaying(main, "Night Train")
    }
}
