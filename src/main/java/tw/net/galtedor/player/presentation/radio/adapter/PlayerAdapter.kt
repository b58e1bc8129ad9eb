/*
 * Supplies the three pages of a ViewPager2 on the radio player: lyrics at position 0, the player
 * at 1 and the queue at 2.
 */
package tw.net.galtedor.player.presentation.radio.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import tw.net.galtedor.player.presentation.radio.fragment.PlayerFragment
import tw.net.galtedor.player.presentation.radio.fragment.QueueFragment
import tw.net.galtedor.player.presentation.radio.fragment.RadioLyricsFragment

class PlayerAdapter(activity: FragmentActivity): FragmentStateAdapter(activity) {
    /**
     * Must match the positions handled in createFragment.
     */
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        // Any position outside 0..2 also returns a new queue page.
        return when(position) {
            0 -> RadioLyricsFragment.newInstance()
            1 -> PlayerFragment.newInstance()
            2 -> QueueFragment.newInstance()
            else -> QueueFragment.newInstance()
        }
    }
}
