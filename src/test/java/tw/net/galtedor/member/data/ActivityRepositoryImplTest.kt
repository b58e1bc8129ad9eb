/*
 * Runs ActivityRepositoryImpl against the UX service with member 50001 signed in, checking the
 * activity list of a type, snap-up results and remind-me results. setUp opens the session before
 * the repository is built, so every test starts signed in. Each test calls the suspending
 * repository methods inside runBlocking. The last test overwrites the session's time stamp to
 * reach the sign-in-again path.
 */
package tw.net.galtedor.member.data

import androidx.test.core.app.ApplicationProvider
import com.garlavio.ezpeerplus.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.member.MemberScreens
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.login.UserManager

/** The reward activity calls: the list of a type, snap-up and remind-me, and their failures. */
@RunWith(AppTestRunner::class)
class ActivityRepositoryImplTest {
    private lateinit var repository: ActivityRepositoryImpl

    @Before
    fun setUp() {
        // Each test's expectations, such as which snap-up is already won or which reminder is
        // refused, depend on this member's data.
        MemberScreens.session("50001", "alice")
        repository = ActivityRepositoryImpl(ApplicationProvider.getApplicationContext(), ApiServiceManager.getUxService())
    }

    @Test
    fun runningActivitiesOfATypeComeWithTheirButtonsAndDates() = runBlocking {
        val data = repository.getTypeList("1", "1")

        assertEquals("Snap-up serial numbers", data.zoneName)
        // The second argument picks running activities: with "1", the list holds a101, a102 and
        // a104 in that order, each paired with its button status string.
        assertEquals(listOf("a101" to "1", "a102" to "3", "a104" to "6"), data.list!!.map { it.id to it.buttonStatus })
        // Start dates come back as a four-digit year, dot-separated month and day, then hour and
        // minute.
        assertTrue(data.list!![0].startDate.matches(Regex("""\d{4}\.\d\d\.\d\d \d\d:\d\d""")))
        // With "0" the same type gives only a103, the one the running list leaves out.
        assertEquals(listOf("a103"), repository.getTypeList("1", "0").list!!.map { it.id })
    }

    @Test
    fun onlyAHandedOutSerialCountsAsASnapUp() = runBlocking {
        val won = repository.snapUpSerialNumber("a101")
        assertTrue(won.apiResult && won.snapUpResult)
        assertEquals("6", won.buttonStatus)

        // An ended activity still gets a successful API result, but nothing is handed out and the
        // button moves to status 7.
        val ended = repository.snapUpSerialNumber("a103")
        assertTrue(ended.apiResult)
        assertFalse(ended.snapUpResult)
        assertEquals("7", ended.buttonStatus)

        // An unknown id fails at the API level and carries the server's message.
        val unknown = repository.snapUpSerialNumber("a999")
        assertFalse(unknown.apiResult)
        assertEquals("No such snap-up.", unknown.resultMessage)
    }

    @Test
    fun aReminderIsRefusedOnceTheActivityRuns() = runBlocking {
        val refused = repository.remindMe("a101")
        assertFalse(refused.setupResult)
        assertEquals("This activity has already started.", refused.resultMessage)
        assertTrue(repository.remindMe("a102").setupResult)
    }

    @Test
    fun anEndedSessionAsksToSignInAgain() = runBlocking {
        // A time stamp of "1" makes the server refuse the session, so both calls flag
        // needToReLogin instead of returning a normal result.
        UserManager.getUser().timeStamp = "1"
        assertTrue(repository.remindMe("a102").needToReLogin)
        assertTrue(repository.snapUpSerialNumber("a101").needToReLogin)
    }
}
