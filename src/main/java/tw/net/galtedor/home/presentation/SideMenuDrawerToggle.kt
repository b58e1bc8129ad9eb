/*
 * Extends the standard drawer toggle, so opening the side menu also logs, passes the fragment's
 * context, the label 我的 and the tag to FATracker.setScreenView, and asks the fragment to show its
 * coach mark. Closing only logs.
 */
package tw.net.galtedor.home.presentation

import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker

class SideMenuDrawerToggle(
    activity: FragmentActivity,
    private val fragment: SideMenuFragment,
    layout: DrawerLayout
) : ActionBarDrawerToggle(
    activity, /* host Activity */
    layout, /* DrawerLayout object */
    R.string.navigation_drawer_open /* "open drawer" description  */,
    R.string.navigation_drawer_close /* "close drawer" description */
) {
    override fun onDrawerClosed(drawerView: View) {
        // super runs first in both overrides, so the base toggle still does its own open and close
        // handling.
        super.onDrawerClosed(drawerView)
        L.d(SideMenuFragment.TAG, "onDrawerClosed")
    }

    override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)
        L.d(SideMenuFragment.TAG, "onDrawerOpened")
        FATracker.setScreenView(fragment.context, "我的", SideMenuFragment.TAG)
        fragment.showCoachMark()
    }
}
