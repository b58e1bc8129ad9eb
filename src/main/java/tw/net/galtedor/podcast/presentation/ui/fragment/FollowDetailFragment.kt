/*
 * Hosts the follow-detail screen, a TabLayout bound to a ViewPager whose pages come from
 * FollowDetailPagerAdapter. onCreate reads the starting page from the arguments. onViewCreated
 * requires a MainActivity host; it adjusts the activity chrome, sets the action bar title and back
 * button, wires the tabs to the pager, attaches an analytics listener to tab selection and finally
 * jumps to the starting page. onResume reports the screen view to Firebase Analytics each time the
 * fragment resumes.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPodcastFollowDetailBinding
import com.google.android.material.tabs.TabLayout
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.podcast.presentation.ui.adapter.FollowDetailPagerAdapter
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.utils.ActionBarUtil

class FollowDetailFragment : Fragment() {

    companion object {

        val logTag: String = FollowDetailFragment::class.java.simpleName

        /**
         * Argument key for the starting tab; when the key or the arguments bundle is absent, page
         * 0 is shown.
         */
        const val FOLLOW_TAB_INDEX = "FOLLOW_TAB_INDEX"
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every !! access below relies on that
     * window.
     */
    private var binding: FragmentPodcastFollowDetailBinding? = null
    private lateinit var pagerAdapter: FollowDetailPagerAdapter
    /**
     * Set in onCreate and read once in onViewCreated, after the tabs are wired to the pager.
     */
    private var initialTabIndex = 0


    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(logTag, "onActivityCreated")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(logTag, "onCreate")
        // Lets the fragment take part in the host's options menu.
        setHasOptionsMenu(true)
        arguments?.let {
            initialTabIndex = it.getInt(FOLLOW_TAB_INDEX, 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.i(logTag, "onCreateView")
        binding = FragmentPodcastFollowDetailBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        L.i(logTag, "onDestroyView")
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        L.i(logTag, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(logTag, "onResume")
        super.onResume()

        // 設置firebase的螢幕event
        FATracker.setScreenView(activity, "我的Podcast_追蹤內容", logTag)
    }

    override fun onStart() {
        L.i(logTag, "onStart")
        super.onStart()
    }

    override fun onStop() {
        L.i(logTag, "onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(logTag, "onViewCreated")

        activity?.let { activity ->
            L.d(logTag, "recycler_view")
            (activity as MainActivity).let {
                it.lockNavigationDrawer()
                it.showTabBar()
                it.moveUpCastController()
            }

            // The same activity must also be an AppCompatActivity for the action bar builder.
            ActionBarUtil.Builder(activity as AppCompatActivity)
                    .setTitle(getString(R.string.follow_content))
                    .showBackButton()
                    .setBackgroundColor(R.color.actionbar)
                    .build()

            pagerAdapter = FollowDetailPagerAdapter(childFragmentManager, activity)
            binding!!.viewpager.adapter = pagerAdapter
            // Keeps up to two pages on each side of the current one alive, so they are not rebuilt
            // when swiping between them.
            binding!!.viewpager.offscreenPageLimit = 2
            // The tabs are generated from the pager adapter's pages, so tab positions match the
            // page positions tested in onTabSelected.
            binding!!.tabLayout.setupWithViewPager(binding!!.viewpager)
            binding!!.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabSelected(tab: TabLayout.Tab?) {

                    L.d("tab name:${tab?.text}")

                    // Elvis binds tighter than ==, so a null tab counts as position 0; position 0
                    // logs the channel-tab event and every other position logs the podcaster-tab
                    // event.
                    if (tab?.position ?: 0 == 0) {
                        L.d("firebase event #186")
                        PodcastFirebaseLogger.logClickMyPodcastFollowedTabChannel(activity, "追蹤內容")
                    } else {
                        L.d("firebase event #187")
                        PodcastFirebaseLogger.logClickMyPodcastFollowedTabPodcaster(activity, "追蹤內容")
                    }
                }

            })


            // Open the tab index passed in the arguments
            binding!!.viewpager.setCurrentItem(initialTabIndex, false)
        }

    }

}
