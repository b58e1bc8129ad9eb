/*
 * Supplies a ViewPager with fragments and tab titles held in two parallel lists that addFragment
 * fills together, so index i names both a page and its title; only the visible page is resumed.
 */
package tw.net.galtedor.member.presentation.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 *
 * ClassName:      RewardActivityViewPagerAdapter
 *
 */
class RewardActivityViewPagerAdapter(fragmentManager: FragmentManager): FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var fragmentList:ArrayList<Fragment> = ArrayList()
    val titleList:ArrayList<String> = ArrayList()

    /**
     * Appending to both lists in the same call keeps them the same length, which getPageTitle
     * relies on to match each title to its page.
     */
    fun addFragment(fragment: Fragment, title: String) {
        fragmentList.add(fragment)
        titleList.add(title)
    }

    override fun getCount(): Int = fragmentList.size

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getPageTitle(position: Int): CharSequence = titleList[position]
}
