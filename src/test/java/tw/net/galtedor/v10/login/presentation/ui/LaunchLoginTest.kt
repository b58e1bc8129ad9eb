/*
 * Follows a cold launch to MainActivity. With credentials saved in UserPreferences, the member is
 * signed in with no page shown and the advertising ID is reported. Without saved credentials, a
 * trial guest is signed in. Before each test, the walkthrough timestamp is set to the stub's
 * walkthrough_ts config value and the network is connected.
 */
package tw.net.galtedor.v10.login.presentation.ui

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.preferences.GarlavioPreferences
import com.ixvinix.pt.adp.idgraph.PlayServicesPhone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.StubServer
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.UserPreferences

@RunWith(AppTestRunner::class)
class LaunchLoginTest {

    @Before
    fun walkThroughSeen() {
        GarlavioPreferences.getInstance().walkthroughTimestamp = StubServer.shared().data().config("walkthrough_ts")
        AppHost.connectNetwork()
    }

    /**
     * Saved credentials sign the member in at launch, with no page shown. The
     * routine after the sign-in reports the phone's advertising ID for the member.
     */
    @Test
    @Config(shadows = [PlayServicesPhone.PackageManager::class, PlayServicesPhone.Context::class])
    fun savedCredentialsSignInAtLaunch() {
        // The type, account, password and autoLogin flag must be written before the launch reads
        // them; loginType 0 is also the type asserted after the launch.
        UserPreferences(RuntimeEnvironment.getApplication()).apply {
            loginType = 0
            myMusicAccount = "alice"
            encodePassword = "alice-pass"
            autoLogin = true
        }
        assertNotNull(AppHost.followUntil(MainActivity::class.java))
        assertEquals("alice", UserManager.getUser().username)
        assertEquals(0, UserManager.getUser().loginType)
        // The report comes after the sign-in, so the test idles until the stub's aaid map holds
        // the shadowed phone's ID under the member's id.
        assertTrue(AppHost.idleUntil { StubServer.shared().data().map("aaid")["50001"] == PlayServicesPhone.AD_ID })
    }

    /** Without saved credentials the launch signs in a guest (trial) after its pay reminder. */
    @Test
    fun withoutCredentialsAGuestIsSignedIn() {
        assertNotNull(AppHost.followUntil(MainActivity::class.java, asUser = true))
        assertEquals(3, UserManager.getUser().loginType)
        assertEquals("TRIAL", UserManager.getUser().accountStatus)
    }
}
