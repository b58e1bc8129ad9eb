/*
 * Exercises FragmentUtil's start, tab and finish calls on the support FragmentManager of a bare
 * FragmentActivity. Its only content is a FrameLayout with the container id. Commits may still be
 * pending, so each check goes through shown() or depth(). Both run pending transactions before
 * reading the fragment in the container or the back-stack count. The tests cover pages pushed on a
 * tab, a tab start clearing earlier pages, and a page added without back stack replacing the
 * current one.
 */
package tw.net.galtedor.v10.utils

import android.app.Application
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * These are top-level public classes with no-argument constructors, as FragmentUtil's overloads
 * that take a Class must build them from the class alone.
 */
class TabPage : Fragment()
class DetailPage : Fragment()

/** The back-stack rules of FragmentUtil in a plain activity whose content is R.id.container. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FragmentUtilTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().apply {
        setContentView(FrameLayout(this).apply { id = R.id.container })
    }
    private val fm = activity.supportFragmentManager

    private fun shown(): Fragment? {
        fm.executePendingTransactions()
        return fm.findFragmentById(R.id.container)
    }

    private fun depth(): Int {
        fm.executePendingTransactions()
        return fm.backStackEntryCount
    }

    @Test
    fun pagesStackOnTheTabAndPopInOrder() {
        FragmentUtil.startTabFragment(fm, TabPage::class.java, R.id.container, null, false, 0)
        assertTrue(shown() is TabPage)
        assertEquals(0, depth())

        val args = Bundle().apply { putString("id", "a1") }
        // Two pages are pushed with back stack, one as an instance carrying the a1 argument and
        // one as a class. Depth goes from 0 to 2 because the tab start added no entry.
        FragmentUtil.startFragment(fm, DetailPage(), R.id.container, args, true)
        FragmentUtil.startFragment(fm, DetailPage::class.java, R.id.container, null, true)
        assertEquals(2, depth())

        // Popping the top page shows the first one again, recognised by its a1 argument. A second
        // finish returns to the tab at depth 0.
        FragmentUtil.finish(fm, true)
        assertEquals("a1", shown()!!.requireArguments().getString("id"))
        FragmentUtil.finish(fm)
        assertTrue(shown() is TabPage)
        assertEquals(0, depth())
    }

    @Test
    fun aTabClearsThePagesOfThePreviousTab() {
        FragmentUtil.startTabFragment(fm, TabPage(), R.id.container, null, false, 1)
        FragmentUtil.startFragment(fm, DetailPage(), R.id.container, true)
        FragmentUtil.startFragment(fm, DetailPage(), R.id.container, null, true)

        // Starting a tab from a class drops both stacked pages of the earlier tab, so depth is 0
        // with the new tab shown.
        FragmentUtil.startTabFragment(fm, DetailPage::class.java, R.id.container, null, false, 0)
        assertTrue(shown() is DetailPage)
        assertEquals(0, depth())
        // Nothing of the first tab is left to go back to.
        FragmentUtil.finish(fm, true)
        // Finish on an empty back stack keeps the tab in place, and it is the only fragment left
        // in the manager.
        assertTrue(shown() is DetailPage)
        assertEquals(1, fm.fragments.size)
    }

    @Test
    fun aPageWithoutBackStackReplacesTheCurrentOne() {
        FragmentUtil.startFragment(fm, TabPage(), R.id.container, null, false)
        FragmentUtil.startFragmentAllowStateLoss(fm, DetailPage(), R.id.container, false)
        assertTrue(shown() is DetailPage)
        assertEquals(0, depth())
        // One fragment in the manager shows the first page was replaced, not kept underneath.
        assertEquals(1, fm.fragments.size)
    }
}
