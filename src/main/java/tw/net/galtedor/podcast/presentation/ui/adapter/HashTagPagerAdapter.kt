/*
 * Supplies the two tabs of the hashtag screen: an episode list at position 0 and a channel list at
 * any other position, both built from the same bundle. Tab titles are read from string resources
 * once, at construction. getCount uses the size of the title list, so titles and fragments must
 * stay in step.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.podcast.presentation.ui.fragment.HashTagChannelFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.HashTagEpisodeFragment

class HashTagPagerAdapter(fragmentManager: FragmentManager, val context: Context, val bundle: Bundle):
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){

    private val tabTitles = listOf(
        context.getString(R.string.episode),
        context.getString(R.string.channel)
    )

    override fun getItem(position: Int): Fragment {

        return if ( position == 0 ) {
            HashTagEpisodeFragment.newInstance(bundle)
        } else {
            HashTagChannelFragment.newInstance(bundle)
        }
    }

    override fun getPageTitle(position: Int): String {
        // Positions other than 0 and 1 throw, because the list holds exactly two titles.
        return tabTitles[position]
    }

    override fun getCount(): Int {
        return tabTitles.size
    }
}
