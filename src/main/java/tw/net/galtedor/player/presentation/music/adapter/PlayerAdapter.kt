/*
 * Builds the pager's fragments from their index: MusicLyricsFragment at 0, PlayerFragment at 1,
 * and QueueFragment for every higher index, while the page count comes from a string resource
 * array.
 */
package tw.net.galtedor.player.presentation.music.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.player.presentation.music.fragment.MusicLyricsFragment
import tw.net.galtedor.player.presentation.music.fragment.PlayerFragment
import tw.net.galtedor.player.presentation.music.fragment.QueueFragment

class PlayerAdapter(private val activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> MusicLyricsFragment.newInstance()
            1 -> PlayerFragment.newInstance()
            else -> QueueFragment.newInstance()
        }
    }

    /**
     * Resizing R.array.podcast_player_menu changes the page count, and any index past 1 still
     * yields QueueFragment.
     */
    override fun getItemCount(): Int {
        return activity.resources.getStringArray(R.array.podcast_player_menu).size
    }

}
