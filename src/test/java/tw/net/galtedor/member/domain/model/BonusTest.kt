/*
 * Builds Bonus values directly and checks two rules: which bonuses need a refresh alarm, and when
 * the button of a waiting bonus switches on. No server or session is involved.
 */
package tw.net.galtedor.member.domain.model

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The member centre's countdown rule: which bonuses get a refresh alarm, and when their button turns on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BonusTest {
    private val minute = 60_000L

    /**
     * The helper fixes the base time at 1,000,000 ms, starts the bonus startsIn ms later and ends
     * it one hour after the base. Only zone, button status and the start offset vary between
     * cases.
     */
    private fun bonus(zone: String, status: String, startsIn: Long) =
        Bonus(zone, 1_000_000L, "a1", "A", null, 1_000_000L + startsIn, 1_000_000L + 60 * minute, status, false, null, null, null, null)

    @Test
    fun onlyRemindableBonusesStartingWithinAQuarterHourNeedARefresh() {
        // Zones 1 and 2 with status 3 or 4 need a refresh when the start is at most 15 minutes
        // ahead. For example, 15 minutes passes and 16 does not. A start of 0, status 1 or zone 3
        // never passes.
        assertTrue(bonus("1", "3", 10 * minute).isNeedToRefresh())
        assertTrue(bonus("2", "4", 15 * minute).isNeedToRefresh())
        assertFalse(bonus("1", "3", 16 * minute).isNeedToRefresh())
        assertFalse(bonus("1", "3", 0).isNeedToRefresh())
        assertFalse(bonus("1", "1", 10 * minute).isNeedToRefresh())
        assertFalse(bonus("3", "3", 10 * minute).isNeedToRefresh())
    }

    @Test
    fun theButtonTurnsOnOnceTheRefreshTimeReachesTheStart() {
        val bonus = bonus("2", "4", 5 * minute)
        // The argument is in milliseconds past the base time. At 4 minutes the 5-minute start is
        // not yet reached, so status 4 stays. At 5 minutes it turns into 1.
        bonus.updateButtonStatus((4 * minute).toInt())
        assertEquals("4", bonus.buttonStatus)
        bonus.updateButtonStatus((5 * minute).toInt())
        assertEquals("1", bonus.buttonStatus)

        // The same timing in zone 3 leaves status 4 unchanged.
        val task = bonus("3", "4", 5 * minute)
        task.updateButtonStatus((5 * minute).toInt())
        assertEquals("4", task.buttonStatus)
    }
}
