package tw.net.galtedor.member.presentation.activity

import android.webkit.WebView
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import tw.net.galtedor.member.MemberScreens
import tw.net.galtedor.member.presentation.fragment.GamifyFragment
import tw.net.galtedor.v10.login.UserManager

/** A gamification task page opens for the signed-in user; its script leads back to the member centre. */
@RunWith(AppTestRunner::class)
class GamifyActivityTest {

    @Test
    fun taskPageCarriesTheUserAndLeadsToTheMemberCentre() {
        MemberScreens.launch("alice", "alice-pass")
        val task = MemberScreens.server.url("member/task/a301")
        // A push or a web page links to the task (kind 41, its address as the location).
        MemberScreens.link(MemberScreens.server.url("link") + "?kid=41&loc=" + android.net.Uri.encode(task))
        val gamify = MemberScreens.started(GamifyActivity::class.java)
        AppHost.idleUntil { gamify.supportFragmentManager.findFragmentById(R.id.frame)?.view != null }
        val fragment = gamify.supportFragmentManager.findFragmentById(R.id.frame) as GamifyFragment

        val url = shadowOf(fragment.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertTrue(url, url.startsWith("$task?") && "username=alice" in url && "ts=${UserManager.getUser().timeStamp}" in url)
        assertTrue(url, url.endsWith("webview=1"))

        // The page's script calls the bridge, off the main thread as a WebView does.
        Thread { fragment.vip2RewardMemberCenter() }.apply { start(); join() }
        AppHost.idleUntil(500) { false }
        val next = generateSequence { AppHost.nextStarted() }.first { it.component?.className == MemberActivity::class.java.name }
        assertEquals(MemberActivity.PAGE_MEMBER_HOME, next.getStringExtra("link_page"))
    }
}
