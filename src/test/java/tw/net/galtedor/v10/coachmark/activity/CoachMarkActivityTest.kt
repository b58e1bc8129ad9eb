/*
 * Opens CoachMarkActivity with the singer type and taps the picture on each page of its two-page
 * pager. The first tap must move the pager to the second page; the second tap must finish the tour
 * and clear the preference that asks for the singer tour.
 */
package tw.net.galtedor.v10.coachmark.activity

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class CoachMarkActivityTest {

    /** The artist page tour pages through its two marks and, once done, is not shown again. */
    @Test
    fun artistTourPagesThroughAndIsNotShownAgain() {
        val preferences = GarlavioPreferences.getInstance()
        assertTrue(preferences.getIsShowCoachMarkSinger())
        val intent = Intent(RuntimeEnvironment.getApplication(), CoachMarkActivity::class.java)
            .putExtra(CoachMarkActivity.BUNDLE_COACH_MARK_TYPE, CoachMarkActivity.TYPE_SINGER)
        val tour = Robolectric.buildActivity(CoachMarkActivity::class.java, intent).setup().get()
        val pager = tour.findViewById<ViewPager>(R.id.pager)
        assertEquals(2, pager.adapter!!.count)
        for (page in 0 until 2) {
            // Each tap must advance the pager by one: page 0 before the first tap, page 1 before
            // the second.
            assertEquals(page, pager.currentItem)
            (pager.adapter!!.instantiateItem(pager, page) as Fragment).requireView()
                .findViewById<android.view.View>(R.id.coach_mark_picture).performClick()
        }
        assertTrue(tour.isFinishing)
        assertFalse(preferences.getIsShowCoachMarkSinger())
    }
}
