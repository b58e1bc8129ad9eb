/*
 * Builds the member home from MemberCenterRepoImpl and checks which sections it lists for
 * different members. Each test signs in first and then builds a fresh repository. Home content is
 * LiveData and is read through await, which observes it and idles until a value arrives. A VIP
 * with a momo account gets the VIP card, a function menu ending in the momo row, and one bonus
 * section per zone. An expired member gets the expired card and a shorter menu. A refused session
 * emits on kickedOut.
 */
package tw.net.galtedor.member.data

import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.member.MemberScreens
import tw.net.galtedor.member.domain.model.Content
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.login.UserManager

/** The member home's sections: the card by member status, the function menu, the bonus zones. */
@RunWith(AppTestRunner::class)
class MemberCenterRepoImplTest {

    /**
     * A new repository is built for each call, so no loaded content carries over between tests.
     */
    private fun repository() = MemberCenterRepoImpl(ApplicationProvider.getApplicationContext(),
        ApiServiceManager.getMemberService(), ApiServiceManager.getUxService(), false)

    private fun <T> LiveData<T>.await(): T {
        observeForever { }
        assertTrue(AppHost.idleUntil { value != null })
        return value!!
    }

    @Test
    fun aVipWithAMomoAccountGetsTheVipCardAndTheMomoRow() {
        MemberScreens.session("50001", "alice")
        val sections = repository().getHomeContent().await().list

        // The order is the member card first, then the function menu, then one MEMBER_BONUS
        // section for each of the three zones.
        assertEquals(listOf(Content.INFO_VIP, Content.FUNCTION_MENU, Content.MEMBER_BONUS, Content.MEMBER_BONUS, Content.MEMBER_BONUS),
            sections.map { it.type })
        val functions = (sections[1] as Content.FunctionContent).list
        // The momo row comes last, and its web URL carries the member's momo uid.
        assertEquals(R.string.member_momo_bonus, functions.last().nameResId)
        assertEquals("https://www.momoshop.example/bonus?uid=momo-7001", functions.last().webUrl)
        assertEquals(listOf("1", "2", "3"), sections.drop(2).map { (it as Content.BonusContent).id })
    }

    @Test
    fun anExpiredMemberGetsTheExpiredCardAndNoMomoRow() {
        MemberScreens.session("50006", "frank", "EXPIRED")
        val sections = repository().getHomeContent().await().list

        assertEquals(Content.INFO_EXPIRED, sections[0].type)
        // For member 50006 the menu has only announcement, contact and award, with no momo row.
        assertEquals(listOf(R.string.member_announcement, R.string.member_contact, R.string.member_award),
            (sections[1] as Content.FunctionContent).list.map { it.nameResId })
    }

    @Test
    fun anEndedSessionIsKickedOut() {
        MemberScreens.session("50001", "alice")
        UserManager.getUser().timeStamp = "1"
        val repository = repository()
        // Observing home content starts the load that meets the refused session. kickedOut emits
        // only as a result of that load.
        repository.getHomeContent().observeForever { }

        // The wait itself is the assertion: it fails unless kickedOut gets a value.
        repository.kickedOut().await()
    }
}
