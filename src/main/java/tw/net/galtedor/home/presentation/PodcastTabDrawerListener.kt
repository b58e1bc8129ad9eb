/*
 * Acts only when the drawer finishes closing. It selects tab 3 in the main activity and starts
 * PodcastHomeFragment in the container with TAB_INDEX 1. It then unregisters itself, so the next
 * close does nothing.
 */
package tw.net.galtedor.home.presentation

import android.os.Bundle
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.podcast.presentation.ui.fragment.PodcastHomeFragment
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.utils.FragmentUtil

class PodcastTabDrawerListener(
    private val activity: FragmentActivity,
    private val fragment: SideMenuFragment
) : DrawerLayout.DrawerListener {

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    override fun onDrawerOpened(drawerView: View) {

    }

    override fun onDrawerClosed(drawerView: View) {
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        val mainActivity = activity as MainActivity
        mainActivity.setSelectedTab(3)

        val fragmentArgs = Bundle().apply {
            putInt("TAB_INDEX", 1)
        }

        FragmentUtil.startFragment(
            mainActivity.supportFragmentManager,
            PodcastHomeFragment::class.java,
            R.id.container,
            fragmentArgs,
            false,
            0
        )

        //移除監聽避免不必要的切換tab
        fragment.drawerLayout.removeDrawerListener(this)
    }

    override fun onDrawerStateChanged(newState: Int) {

    }
}
