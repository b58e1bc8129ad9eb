/*
 * Hosts the podcast home screen: a two-page pager of daily recommendations and the user's own
 * podcasts, with a notification bell in the action bar. The selected page is kept in the
 * activity-scoped PodcastHomeViewModel.currentTabIndex. It is seeded from the TAB_INDEX argument
 * in onCreate, updated by the tab listener, and re-applied each time the view is rebuilt. A sticky
 * PodcastTabSelectEvent can also switch pages; it is received between onStart and onStop.
 * Notification LiveData updates invalidate the options menu so the menu provider redraws the bell.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPodcastHomeBinding
import com.garlavio.preferences.GarlavioPreferences
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.notification.presentation.NotificationCenterHelper
import tw.net.galtedor.notification.presentation.NotificationViewModel
import tw.net.galtedor.podcast.domain.model.PodcastTabSelectEvent
import tw.net.galtedor.podcast.presentation.ui.CoachMarkActivity
import tw.net.galtedor.podcast.presentation.viewmodel.MyPodcastViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastHomeViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.utils.ActionBarUtil

class PodcastHomeFragment : Fragment() {
    private var _binding: FragmentPodcastHomeBinding? = null
    /**
     * Throws outside the window from onCreateView to onDestroyView, because onDestroyView nulls
     * the backing field.
     */
    private val binding get() = _binding!!

    /**
     * Koin's sharedViewModel takes these from the host activity, so their state outlives this
     * fragment's view and is shared with other fragments of the same activity.
     */
    private val podcastHomeViewModel: PodcastHomeViewModel by sharedViewModel()
    private val myPodcastViewModel: MyPodcastViewModel by sharedViewModel()
    private val notificationViewModel: NotificationViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        arguments?.let {
            // -1 marks a missing argument and leaves the stored index alone; for example,
            // TAB_INDEX = 1 opens on My Podcast.
            val tabIndex = it.getInt(TAB_INDEX, -1)
            L.d(TAG, "tabIndex = $tabIndex")
            if (tabIndex != -1) {
                podcastHomeViewModel.currentTabIndex = tabIndex
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.i(TAG, "onCreateView")
        _binding = FragmentPodcastHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()

        val isShowPodcastHomeCoach = GarlavioPreferences.getInstance().isShowPodcastHomeCoach
        // Checked on every resume, so the coach mark reappears for as long as the preference reads
        // true.
        if (isShowPodcastHomeCoach) {
            startActivity(Intent(context, CoachMarkActivity::class.java))
        }

        FATracker.setScreenView(activity, "Podcast首頁", TAG)
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
        // EventBus throws if a subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sticky, so an event posted before registration is delivered in onStart. The view already
     * exists then, because onStart follows onViewCreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSelectPodcastTab(event: PodcastTabSelectEvent) {
        binding.viewpager.setCurrentItem(event.index)
        // Removing it stops the same page jump from being applied again on the next onStart.
        EventBus.getDefault().removeStickyEvent(PodcastTabSelectEvent::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        val activity = requireActivity() as MainActivity
        activity.unLockNavigationDrawer()
        activity.showTabBar()
        activity.moveUpCastController()

        ActionBarUtil.Builder(activity)
                .showDrawerButton()
                .setTitle(activity.getString(R.string.podcast))
                .build()

        // Invalidating the menu makes onPrepareMenu run again, which refreshes the bell item.
        fun updateNotificationCenter() {
            this@PodcastHomeFragment.activity?.invalidateOptionsMenu()
        }

        // Bound to the view lifecycle and limited to RESUMED, so the bell only shows while this
        // screen is in front.
        activity.addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)

        binding.viewpager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            // Keys are the tab-index constants, so getCount is 2 and each getItem call builds a
            // new fragment; any other position throws.
            private val fragmentFactories: Map<Int, () -> Fragment> = mapOf(
                    DAILY_RECOMMEND_TAB_INDEX to { DailyRecommendFragment.newInstance() },
                    MY_PODCAST_TAB_INDEX to { MyPodcastFragment.newInstance() }
            )

            override fun getCount(): Int {
                return fragmentFactories.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                // Any position other than 0 is titled My Podcast.
                return if (position == DAILY_RECOMMEND_TAB_INDEX) {
                    getString(R.string.daily_recommend)
                } else {
                    getString(R.string.my_podcast)
                }
            }

            override fun getItem(position: Int): Fragment {
                return fragmentFactories[position]?.invoke() ?: throw IndexOutOfBoundsException()
            }
        }

        binding.tabLayout.setupWithViewPager(binding.viewpager)
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                L.d(TAG, "select tab name = ${tab?.text}")
                val newTabIndex: Int
                // A null tab is treated as the daily-recommend tab.
                if ((tab?.position ?: DAILY_RECOMMEND_TAB_INDEX) == DAILY_RECOMMEND_TAB_INDEX) {
                    PodcastFirebaseLogger.logClickPodcastTabTopDaily(requireContext())
                    newTabIndex = DAILY_RECOMMEND_TAB_INDEX
                } else {
                    // Asks the shared view model to re-check the user's podcasts each time that
                    // tab is chosen.
                    myPodcastViewModel.checkMyPodcastContent()
                    PodcastFirebaseLogger.logClickPodcastTabTopMyPodcast(requireContext())
                    newTabIndex = MY_PODCAST_TAB_INDEX
                }

                podcastHomeViewModel.currentTabIndex = newTabIndex
            }
        })

        L.d(TAG, "current tab index = ${podcastHomeViewModel.currentTabIndex}")
        // The listener is already attached. So if the stored index differs from the current page,
        // onTabSelected fires, logs a tab click and writes the same index back. Animation is off
        // so the restored page shows at once.
        binding.viewpager.setCurrentItem(podcastHomeViewModel.currentTabIndex, false)

        // Loads the data first; each later emission of the LiveData only triggers a menu refresh.
        notificationViewModel.getNotificationCenterData()
        notificationViewModel.updateNotificationCenter().observe(viewLifecycleOwner, Observer {
            updateNotificationCenter()
        })
    }

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            // Drops the media route item before adding the notification center menu.
            menu.removeItem(R.id.media_route_menu_item)
            menuInflater.inflate(R.menu.notification_center_menu, menu)
        }

        override fun onPrepareMenu(menu: Menu) {
            super.onPrepareMenu(menu)
            val menuItem = menu.findItem(R.id.notification_center_item)
            NotificationCenterHelper.updateNotificationCenterMenuItem(menuItem)
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                // Returns true to consume the click; other items return false so other menu
                // providers can handle them.
                R.id.notification_center_item -> {
                    FATracker.logEvent(context, "點擊_Podcast_小鈴鐺")
                    NotificationCenterHelper.clickNotificationCenter(requireActivity(), this@PodcastHomeFragment, binding.podcastFragmentLayout)
                    true
                }
                else -> false
            }
        }
    }

    companion object {
        private val TAG = PodcastHomeFragment::class.java.simpleName
        const val TAB_INDEX = "TAB_INDEX"
        /**
         * These values are both pager positions and the accepted TAB_INDEX argument values.
         */
        const val DAILY_RECOMMEND_TAB_INDEX = 0
        const val MY_PODCAST_TAB_INDEX = 1
    }
}
