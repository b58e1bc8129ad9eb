/*
 * Feeds a fixed list of walkthrough page fragments to a ViewPager, one page for each list entry,
 * in list order.
 */
package tw.net.galtedor.walkthrough.presentation.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import tw.net.galtedor.walkthrough.presentation.fragment.WalkThroughFragment

class WalkThroughPagerAdapter(
    val mList: List<WalkThroughFragment>,
    fm: FragmentManager,
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {

        return mList.size
    }

    override fun getItem(position: Int): Fragment {

        return mList[position]
    }

}
