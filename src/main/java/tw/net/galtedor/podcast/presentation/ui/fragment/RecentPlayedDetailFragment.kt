/*
 * Hosts a tabbed pager in a fragment and reports tab and screen analytics. Once the view exists,
 * it adjusts the host activity's drawer, tab bar, cast controller and action bar. It then builds a
 * pager adapter on the child fragment manager, links the tab layout to the pager and logs a
 * Firebase event whenever a tab is selected. The view binding is valid only between onCreateView
 * and onDestroyView.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPodcastRecentPlayedDetailBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.podcast.presentation.ui.adapter.RecentPlayedDetailPagerAdapter
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.utils.ActionBarUtil

class RecentPlayedDetailFragment : Fragment() {

    companion object {
        val TAG: String = RecentPlayedDetailFragment::class.java.simpleName
    }

    private var _binding: FragmentPodcastRecentPlayedDetailBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    /**
     * Assigned only in onViewCreated when an activity is attached, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: RecentPlayedDetailPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")

        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.i(TAG, "onCreateView")
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = FragmentPodcastRecentPlayedDetailBinding.inflate(inflater, container, false)

        val root: View = binding.root

        return root
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here and recreated by the
        // next onCreateView.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        // If the fragment has no activity, all of the setup below is skipped, including the
        // adapter assignment.
        activity?.let { it ->
            L.d(TAG, "recycler_view")

            (it as MainActivity).apply {
                // The cast is unchecked, so hosting this fragment in any other activity type
                // throws ClassCastException.
                lockNavigationDrawer()
                showTabBar()
                moveUpCastController()
            }


            ActionBarUtil.Builder((it as AppCompatActivity))
                .setTitle(getString(R.string.recent_played))
                .showBackButton()
                .setBackgroundColor(R.color.actionbar)
                .build()

            // initial view pager
            adapter = RecentPlayedDetailPagerAdapter(childFragmentManager, it)
            binding.viewpager.apply {
                // The qualified this is required because a bare adapter inside apply would resolve
                // to the ViewPager's own adapter property.
                adapter = this@RecentPlayedDetailFragment.adapter
            }
            // Keeps up to two pages on each side of the current page alive instead of destroying
            // them on swipe.
            binding.viewpager.setOffscreenPageLimit(2);
            // Creates the tabs from the adapter's page titles and keeps tab and page selection in
            // sync.
            binding.tabLayout.setupWithViewPager(binding.viewpager)

            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    L.d("tab name:${tab?.text.toString()}")
                    // A null tab counts as position 0, so only positions other than 0 log the
                    // finished event.
                    if ((tab?.position ?: 0) == 0) {
                        L.d("firebase event #193")
                        PodcastFirebaseLogger.logClickMyPodcastRecentlyUnfinished(it)
                    } else {
                        L.d("firebase event #194")
                        PodcastFirebaseLogger.logClickMyPodcastRecentlyFinished(it)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // do nothing
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    // do nothing
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()

        // Reports this screen view to analytics under a fixed screen name, with TAG as the class
        // name.
        FATracker.setScreenView(activity, "我的Podcast_最近播放", TAG)
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }
}
