/*
 * Walks from the member's own profile through the fans tab to Erin's profile and clicks the follow
 * button twice. After each click it checks the button's label and the test server's follow set of
 * user 50001.
 */
package tw.net.galtedor.profile.presentation.ui

import android.widget.Button
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.member.MemberScreens

/** Follow another user from his profile, and stop following him. */
@RunWith(AppTestRunner::class)
class FollowUserTest {

    @Test
    fun followThenStopFollowing() {
        // Erin, one of Alice's fans, from the fans tab of Alice's profile.
        val mine = MemberScreens.myProfile()
        val fans = mine.supportFragmentManager.fragments.single { it is FanFragment }.requireView()
        MemberScreens.waitForText(fans, "Erin")
        MemberScreens.clickText(fans, "Erin")
        val profile = MemberScreens.started(ProfileActivity::class.java)
        val button = profile.findViewById<Button>(R.id.button)
        val follows = MemberScreens.server.data().set("follow/user/50001")

        // Erin isn't followed yet, so the label starts as follow; waiting for it also lets the
        // profile finish loading before the click.
        assertTrue(AppHost.idleUntil { button.text == profile.getString(R.string.follow) })
        button.performClick()
        assertTrue(AppHost.idleUntil { button.text == profile.getString(R.string.followed) })
        assertTrue("50005" in follows)
        // Erin's fans now include Alice.
        MemberScreens.waitForText(profile.supportFragmentManager.fragments.single { it is FanFragment }.requireView(), "Alice")

        button.performClick()
        assertTrue(AppHost.idleUntil { button.text == profile.getString(R.string.follow) })
        // The second click unfollows: the label returns to follow and Erin's id 50005 is gone from
        // the set.
        assertFalse("50005" in follows)
    }
}
