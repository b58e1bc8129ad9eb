package tw.net.galtedor.v10.link

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubserver.Accounts
import stubserver.StubServer
import tw.net.galtedor.album.presentation.fragment.AlbumInfoFragment
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.member.MemberScreens
import tw.net.galtedor.member.presentation.activity.MemberActivity
import tw.net.galtedor.v10.activity.MainScreen
import tw.net.galtedor.v10.login.UserManager

@RunWith(AppTestRunner::class)
@Config(shadows = [PlatformMediaController::class])
class AppLinkHandlerTest {

    /**
     * Links the signed-in member taps reach their pages (an album, the member centre), and
     * the session-refresh link reads the member's state back from the server while its session lasts.
     */
    @Test
    fun linksOpenTheirPagesAndRefreshTheSession() {
        val main = MemberScreens.launch("alice", "alice-pass")
        MemberScreens.link("mymusic://open?kid=1&loc=2001")
        assertEquals("2001", MainScreen.page<AlbumInfoFragment>(main).requireArguments().getString("album_id"))

        MemberScreens.link("mymusic://open?kid=29")
        assertEquals(MemberActivity::class.java.name, AppHost.nextStarted()?.component?.className)

        UserManager.getUser().email = null
        MemberScreens.link("mymusic://open?kid=23")
        AppHost.idleUntil { UserManager.getUser().email != null }
        assertEquals("alice@example.test", UserManager.getUser().email)

        // once the account signed in elsewhere, the server refuses the refresh and the state stays
        Accounts.signIn(StubServer.shared().data(), "50001")
        UserManager.getUser().email = null
        MemberScreens.link("mymusic://open?kid=23")
        AppHost.idleUntil(2_000) { false }
        assertEquals(null, UserManager.getUser().email)
    }
}
