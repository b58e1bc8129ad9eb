/*
 * Supplies the two pages of the singer detail pager: page fragments with index 0 and 1 for the
 * same frame tag, titled from the hot and new string resources.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
 */
package tw.net.galtedor.lossless.presentation.ui

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.garlavio.ezpeerplus.v4.R

@StabilityInferred(parameters = 0)
class SingerDetailPagerAdapter(frameTag: String,
                              fragmentManager: FragmentManager, val context: Context) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Filled once in init, so getItem returns the same instances on every call, and getCount is
     * always 2.
     */
    private val fragments = ArrayList<Fragment>()

    init {

        fragments.add(SingerDetailViewPagerItemFragment.newSingerDetailViewPagerItemInstance(frameTag, 0))
        fragments.add(SingerDetailViewPagerItemFragment.newSingerDetailViewPagerItemInstance(frameTag, 1))
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Any position other than 0 gets the second title.
        return if (position == 0) {
            context.getString(R.string.loss_less_singer_hot)
        } else {
            context.getString(R.string.loss_less_singer_new)
        }
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

}
