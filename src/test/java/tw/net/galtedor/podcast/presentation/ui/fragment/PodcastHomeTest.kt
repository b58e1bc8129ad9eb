package tw.net.galtedor.podcast.presentation.ui.fragment

import android.view.View
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.podcast.PodcastScreens

/** Job 32: the podcast tab, with its daily picks and the user's own podcasts. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class PodcastHomeTest {

    @Test
    fun podcastTabShowsDailyPicksThenMyPodcast() {
        val main = PodcastScreens.launch()
        val root = main.window.decorView

        org.robolectric.shadows.ShadowLog.stream = System.out
        main.findViewById<View>(R.id.button_c).performClick()
        AppHost.idleUntil(3000) { false }
        println("PAGE " + main.supportFragmentManager.findFragmentById(R.id.container) + " " + main.supportFragmentManager.fragments)

        PodcastScreens.waitForText(root, "Daily picks")
        PodcastScreens.waitForText(root, "Records and Stories")
        println(AppHost.texts(root))
        PodcastScreens.clickText(root, main.getString(R.string.my_podcast))
        AppHost.idleUntil(3000) { false }
        println(AppHost.texts(root))
    }
}
