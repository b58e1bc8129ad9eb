/*
 * Hands a fixed, pre-built list of coach mark fragments to a ViewPager, so the page count and each
 * page come straight from that list.
 */
package tw.net.galtedor.v10.coachmark.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import tw.net.galtedor.v10.coachmark.fragment.CoachMarkFragment

/**
 * The view pager adapter for coach mark
 */
class CoachMarkViewPagerAdapter(val mList: List<CoachMarkFragment>, fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
    override fun getCount(): Int {
        return mList.size
    }
    override fun getItem(position: Int): Fragment {
        // The position must lie within the list; each call returns the instance already stored at
        // that position.
        return mList[position]
    }
}
