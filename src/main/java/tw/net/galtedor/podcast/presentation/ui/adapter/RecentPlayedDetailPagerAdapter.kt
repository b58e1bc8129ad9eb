/*
 * Supplies two fixed pages to a ViewPager: page 0 is the list of items still being played and page
 * 1 is the finished list. Both fragments are created once in init, and getPageTitle picks the
 * title by position.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.podcast.presentation.ui.fragment.RecentPlayFinishedListFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.RecentPlayedListFragment

class RecentPlayedDetailPagerAdapter(fragmentManager: FragmentManager, val context: Context) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()

    /**
     * Any position other than 0 gets the finished title, so this only stays correct while there
     * are exactly two pages.
     */
    override fun getPageTitle(position: Int) = if (position == 0) {
        context.getString(R.string.podcast_playing)
    } else {
        context.getString(R.string.podcast_play_finish)
    }

    init {
        // The order of insertion must match getPageTitle, because index 0 is the page titled as
        // playing.
        this.fragments.add(RecentPlayedListFragment.newInstance(false))
        this.fragments.add(RecentPlayFinishedListFragment.newInstance(true))
    }

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

}
