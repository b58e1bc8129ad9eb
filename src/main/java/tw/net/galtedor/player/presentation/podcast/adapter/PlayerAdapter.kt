/*
 * Supplies pages to a ViewPager2. Position 0 creates an IntroFragment, 1 a PlayerFragment, and any
 * other position a QueueFragment. The page count is the length of the podcast_player_menu string
 * array, so each entry beyond the third adds another queue page.
 */
package tw.net.galtedor.player.presentation.podcast.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.player.presentation.podcast.fragment.IntroFragment
import tw.net.galtedor.player.presentation.podcast.fragment.PlayerFragment
import tw.net.galtedor.player.presentation.podcast.fragment.QueueFragment

class PlayerAdapter(private val activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> IntroFragment.newInstance()
            1 -> PlayerFragment.newInstance()
            else -> QueueFragment.newInstance()
        }
    }

    override fun getItemCount(): Int = activity.resources.getStringArray(R.array.podcast_player_menu).size
}
