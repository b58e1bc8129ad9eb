/*
 * Signs in through the login screen on the test network and waits until the started intent targets
 * DataSyncActivity. It then builds that activity from the intent and waits for it to finish. After
 * that, both auto-sync flags in preferences must be set.
 */
package tw.net.galtedor.sync

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.preferences.GarlavioPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen

/** The first sign-in on a phone syncs the member's music lists before going on. */
@RunWith(AppTestRunner::class)
class DataSyncActivityTest {

    @Before
    fun setUp() = LoginScreen.network()

    @Test
    fun firstSignInSyncsTheMusicLists() {
        val login = LoginScreen.signIn("alice", "alice-pass")
        LoginScreen.waitUntil("the sync page") { LoginScreen.started(login)?.component?.className == DataSyncActivity::class.java.name }

        // The activity is built by hand from the captured intent, so it gets the extras login
        // sent.
        val sync = Robolectric.buildActivity(DataSyncActivity::class.java, LoginScreen.started(login)).setup().get()

        LoginScreen.waitUntil("sync finished") { sync.isFinishing }
        val preferences = GarlavioPreferences.getInstance()
        assertTrue(preferences.hasAutoSyncMusicList())
        assertEquals(true, preferences.hasAutoSyncMusicListComplete())
    }
}
