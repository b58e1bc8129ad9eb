/*
 * Checks profile pages against the test server's users. open reaches Alice's own profile. Given a
 * tab's fragment class and a name, it instead taps that user in the tab and returns the profile
 * activity started. tab finds the one fragment of the given class among the activity's fragments
 * and hands back its view, so each tab's list is read on its own.
 */
package tw.net.galtedor.profile.presentation.ui

import android.widget.Button
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import tw.net.galtedor.member.MemberScreens

/** A profile, mine or another user's, with the users it follows and its fans. */
@RunWith(AppTestRunner::class)
class ViewProfileTest {

    /** Alice's own profile, from the side menu, and from there the user she taps in the given tab. */
    private fun open(type: Class<*>? = null, name: String = ""): ProfileActivity {
        val mine = MemberScreens.myProfile()
        // With no tab class the name is unused and Alice's own profile is returned.
        if (type == null) return mine
        val list = tab(mine, type)
        MemberScreens.waitForText(list, name)
        MemberScreens.clickText(list, name)
        return MemberScreens.started(ProfileActivity::class.java)
    }

    private fun tab(profile: ProfileActivity, type: Class<*>) =
        profile.supportFragmentManager.fragments.single { type.isInstance(it) }.requireView()

    @Test
    fun anotherUsersProfileShowsHimWhomHeFollowsAndHisFans() {
        val profile = open(FollowedUserFragment::class.java, "Bob")

        MemberScreens.waitForText(profile.window.decorView, "Mostly rock.")
        assertTrue("Bob" in AppHost.texts(profile.window.decorView))
        // Alice follows Bob already.
        assertTrue(AppHost.idleUntil { profile.findViewById<Button>(R.id.button).text == profile.getString(R.string.followed) })
        MemberScreens.waitForText(tab(profile, FollowedUserFragment::class.java), "Alice")
        MemberScreens.waitForText(tab(profile, FanFragment::class.java), "Alice")
    }

    @Test
    fun myProfileOffersEditingAndListsMyFollowsAndFans() {
        val profile = open()

        MemberScreens.waitForText(profile.window.decorView, "Listens to everything.")
        assertEquals(profile.getString(R.string.edit), profile.findViewById<Button>(R.id.button).text)
        val followed = tab(profile, FollowedUserFragment::class.java)
        MemberScreens.waitForText(followed, "Carol")
        // The lists are compared in order, so the followed tab must show exactly Bob then Carol
        // and no other text.
        assertEquals(listOf("Bob", "Carol"), AppHost.texts(followed))
        val fans = tab(profile, FanFragment::class.java)
        MemberScreens.waitForText(fans, "Erin")
        assertEquals(listOf("Bob", "Carol", "Erin"), AppHost.texts(fans))
    }

    @Test
    fun anUnknownUserGivesTheFailureMessage() {
        MemberScreens.launch("alice", "alice-pass")
        // A link to the profile (kind 25) of a user the server doesn't know.
        MemberScreens.link(MemberScreens.server.url("link") + "?kid=25&loc=99999")
        val profile = MemberScreens.started(ProfileActivity::class.java)

        // The profile activity still starts; the failure shows only as this toast.
        assertTrue(AppHost.idleUntil { ShadowToast.getTextOfLatestToast() == profile.getString(R.string.get_profile_fail_msg) })
    }
}
