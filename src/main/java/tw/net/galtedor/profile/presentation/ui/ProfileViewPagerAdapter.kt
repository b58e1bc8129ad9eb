/*
 * Backs a fragment pager with two parallel lists, so that page position N shows the Nth added
 * fragment and the Nth added title.
 */
package tw.net.galtedor.profile.presentation.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ProfileViewPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
	private var fragments = ArrayList<Fragment>()
	private val titles = ArrayList<String>()
	/**
	 * Appending to both lists together keeps them the same length, so a position valid for getItem
	 * is also valid for getPageTitle.
	 */
	fun addFragment(fragment: Fragment, title: String) {
		fragments.add(fragment)
		titles.add(title)
	}

	override fun getCount(): Int {
		return fragments.size
	}

	override fun getItem(position: Int): Fragment {
		return fragments[position]
	}

	override fun getPageTitle(position: Int): CharSequence {
		return titles[position]
	}
}
