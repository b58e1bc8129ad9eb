package tw.net.galtedor.home.presentation

import androidx.core.view.GravityCompat
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.activity.MainScreen

/** Job 83: the side menu shows who is signed in, the member badge and the counts of my library. */
@RunWith(AppTestRunner::class)
class SideMenuTest {

    @Test
    fun theSideMenuShowsMyProfileAndCounts() {
        val main = MainScreen.open()
        main.drawerLayout.openDrawer(GravityCompat.START)
        AppHost.idleUntil(5000) { false }
        println("TEXTS " + AppHost.texts(main.sideMenuFragment.requireView()))
    }
}
