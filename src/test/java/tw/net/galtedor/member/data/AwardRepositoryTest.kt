/*
 * Loads the valid and invalid award lists through their repositories and checks how items are
 * split into coupons and tickets, and how a refused session is reported. Both repositories expose
 * LiveData, so each test reads them through await, which keeps an observer attached and idles the
 * app until a value arrives. The refused-session test reads content first so that the load starts,
 * then waits on exception.
 */
package tw.net.galtedor.member.data

import androidx.lifecycle.LiveData
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.member.MemberScreens
import tw.net.galtedor.member.domain.ApiRepository
import tw.net.galtedor.member.domain.model.AwardItem
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.login.UserManager

/** The pocketed serial numbers: tickets and coupons, valid or not, and a refused session. */
@RunWith(AppTestRunner::class)
class AwardRepositoryTest {

    @Before
    fun setUp() = MemberScreens.session("50001", "alice")

    /**
     * Observing forever is what starts the LiveData loading. The assertion fails the test if
     * idling gives up before a value shows up.
     */
    private fun <T> LiveData<T>.await(): T {
        observeForever { }
        assertTrue(AppHost.idleUntil { value != null })
        return value!!
    }

    @Test
    fun validAndInvalidAwardsAreSplitIntoTicketsAndCoupons() {
        val valid = ValidAwardRepository(ApiServiceManager.getUxService()).content.await()
        val invalid = InvalidAwardRepository(ApiServiceManager.getUxService()).content.await()

        // The valid list holds only a104, and it arrives as a coupon whose URL ends in its redeem
        // path. The invalid list holds a single expired ticket with its serial number.
        assertEquals(listOf("a104"), valid.map { it.id })
        val coupon = valid.single() as AwardItem.Coupon
        assertEquals("A poster signed by the band.", coupon.description)
        assertTrue(!coupon.isExpired && coupon.url.endsWith("member/redeem/a104"))
        val ticket = invalid.single() as AwardItem.Ticket
        assertEquals("A103-0001", ticket.serialNumber)
        assertTrue(ticket.isExpired)
    }

    @Test
    fun aRefusedSessionBecomesABusinessError() {
        UserManager.getUser().timeStamp = "1"
        val repository = ValidAwardRepository(ApiServiceManager.getUxService())
        // Touching content starts the load. The failure then arrives on exception, not on content.
        repository.content
        val error = repository.exception.await()

        // The refusal arrives as a BusinessLogicException with code 11.
        assertEquals(11, (error as ApiRepository.BusinessLogicException).code)
    }
}
