/*
 * Shows a tabbed pager with one PronIndexFragment page per entry of the pron_index_type string
 * array. Each entry is also that page's tab title. When the host is MainActivity, it moves the
 * cast controller, shows the tab bar, locks the navigation drawer and sets the action bar to a
 * back button plus the browse-singer title. On each resume it records the screen name for
 * Crashlytics and Firebase Analytics.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentBrowseSingerBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.utils.ActionBarUtil

class BrowseSingerFragment : Fragment() {

    companion object {
        val TAG = BrowseSingerFragment::class.java.simpleName
        fun newInstance(): BrowseSingerFragment {
            L.p()
            return BrowseSingerFragment()
        }
    }

    private var _binding: FragmentBrowseSingerBinding? = null
    private val binding get() = _binding!!

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()
        // The activity chrome is set only under MainActivity; any other host keeps its own toolbar
        // and drawer state.
        if (activity is MainActivity) {
            val activity = activity as MainActivity
            activity.moveUpCastController()
            activity.showTabBar()
            activity.lockNavigationDrawer()
            ActionBarUtil.Builder(activity)
                .showBackButton()
                .setTitle(getString(R.string.browse_singer))
                .build()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBrowseSingerBinding
            .inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        L.p()
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        // 設定 Firebase Analytics 螢幕名稱
        FATracker.setScreenView(activity, "依藝人名找歌", TAG)
    }

    override fun onStart() {
        super.onStart()
        L.p()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        // The child fragment manager makes the pages belong to this fragment, so they are removed
        // along with it.
        binding.viewPager.adapter =
            ViewPagerAdapter(childFragmentManager)
        // 設定分頁數量
        binding.viewPager.offscreenPageLimit =
            binding.viewPager.adapter!!.count
        // The tab labels come from the adapter's getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    /**
     * Inner so it can read the fragment's activity. The titles are loaded once, when the adapter
     * is built, and activity!! throws if the fragment is not attached at that point.
     */
    private inner class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private var titles = activity!!.resources.getStringArray(R.array.pron_index_type)

        override fun getCount(): Int {
            return titles.size
        }

        override fun getItem(position: Int): Fragment {
            // The position becomes the page's index into the same string array, so each tab and
            // its page stay matched. FragmentPagerAdapter calls this only when no fragment already
            // exists for that position.
            return PronIndexFragment.newInstance(position)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

    }

}
