/*
 * Supplies the two pages of a tabbed pager: a FollowChannelFragment followed by a
 * FollowPodcasterFragment, with tab titles taken from string resources.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.podcast.presentation.ui.fragment.FollowChannelFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.FollowPodcasterFragment

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach RESUMED; the other page
 * stops at STARTED.
 */
class FollowDetailPagerAdapter(fragmentManager: FragmentManager, val context: Context) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Both fragments are built once in init and kept for the adapter's lifetime, and getItem
     * returns these same instances.
     */
    private val fragments = ArrayList<Fragment>()

    companion object {
        const val CHANNEL = "CHANNEL"
        const val PODCASTER = "PODCASTER"
    }

    init {
        fragments.add(FollowChannelFragment.newInstance())
        fragments.add(FollowPodcasterFragment.newInstance())
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            // Position 0 gets the channel title and any other position gets the podcaster title,
            // matching the order used in init.
            0 -> context.getString(R.string.channel)
            else -> context.getString(R.string.podcaster)
        }
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
