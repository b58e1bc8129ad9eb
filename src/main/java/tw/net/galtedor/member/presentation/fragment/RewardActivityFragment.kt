/*
 * Shows a two-tab pager of ongoing and expired entries for one activity type, and turns the
 * ActivityViewModel's LiveData events into UI actions. The activity type and zone name travel in
 * the fragment arguments set by newInstance and are read lazily. onCreateView inflates the
 * binding, onViewCreated builds the tabs, and onActivityCreated sets the action bar and registers
 * the observers. Those observers mostly hand off to ActivityLiveDataHandler. The binding is only
 * valid between onCreateView and onDestroyView.
 */
package tw.net.galtedor.member.presentation.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentRewardActivityBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.customToast
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.domain.MemberCenterFirebaseHandler
import tw.net.galtedor.member.presentation.ActivityLiveDataHandler
import tw.net.galtedor.member.presentation.adapter.RewardActivityViewPagerAdapter
import tw.net.galtedor.member.presentation.viewmodel.ActivityViewModel
import tw.net.galtedor.v10.utils.ActionBarUtil

class RewardActivityFragment : Fragment() {
    /**
     * Koin supplies the view model, scoped to this fragment.
     */
    private val viewModel: ActivityViewModel by viewModel()

    private var binding: FragmentRewardActivityBinding? = null
    /**
     * Throws if read while binding is null, so it may only be used while the view exists. The
     * observers below are tied to viewLifecycleOwner and stop before onDestroyView clears the
     * binding.
     */
    private val getBinding: FragmentRewardActivityBinding
        get() = binding!!

    private val getViewModel: ActivityViewModel
        get() = viewModel

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")
        if (activity != null) {
            ActionBarUtil.Builder((activity as AppCompatActivity?)!!)
                .setTitle(getZoneName)
                .showBackButton()
                .setBackgroundColor(R.color.actionbar)
                .build()
        }
        with(getViewModel) {
            isScreenTouchable
                .observe(viewLifecycleOwner, { screenTouchable ->
                    if (screenTouchable) {
                        // The flag applies to the whole host window, so while the stream reports
                        // false, touches are blocked for the entire activity and not just this
                        // fragment.
                        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    } else {
                        activity?.window?.setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        )
                    }
                })

            title.observe(viewLifecycleOwner, { title ->
                val appCompatActivity: AppCompatActivity? = activity as? AppCompatActivity
                val currentTitle: CharSequence? =
                    ActionBarUtil.getCurrentActionBarTitle(appCompatActivity?.supportActionBar)
                // A title that is already showing is kept. The view model's title is applied only
                // when the bar currently has no title.
                if (currentTitle.isNullOrEmpty()) {
                    ActionBarUtil.resetTitle(appCompatActivity?.supportActionBar, title)
                }
            })

            toast.observe(viewLifecycleOwner, { content ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    shortSnackbar(getBinding.fragmentContainer, content)
                } else {
                    customToast(content)
                }
            })

            outsidePageURL.observe(viewLifecycleOwner, { url ->
                ActivityLiveDataHandler.openBrowser(activity, url)
            })

            insidePageURL.observe(viewLifecycleOwner, { url ->
                ActivityLiveDataHandler.openWebView(requireActivity(), url)
            })

            // Unlike the other streams, this one and the announcement and award streams are
            // obtained by calling a function, and their emitted value is ignored.
            showLoginPage().observe(viewLifecycleOwner, {
                ActivityLiveDataHandler.showLoginPage(activity as AppCompatActivity?)
            })

            snapUpMap.observe(viewLifecycleOwner, { data ->
                ActivityLiveDataHandler.showSnapUpDialog(activity, data)
            })

            notificationMap.observe(viewLifecycleOwner, { data ->
                ActivityLiveDataHandler.setupCalendar(activity, data)
            })

            reLogin.observe(viewLifecycleOwner, {
                ActivityLiveDataHandler.reLogin(activity)
            })

            showAnnouncementPage().observe(viewLifecycleOwner, {
                // The announcement, award and task pages are loaded into the host activity's
                // R.id.frame container.
                ActivityLiveDataHandler.redirectAnnouncementPage(activity, R.id.frame)
            })

            showAwardPage().observe(viewLifecycleOwner, {
                ActivityLiveDataHandler.redirectAwardPage(activity, R.id.frame)
            })

            taskWebPageURL.observe(viewLifecycleOwner, { url ->
                ActivityLiveDataHandler.redirectTaskWebPage(url, activity, R.id.frame)
            })
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        this@RewardActivityFragment.binding = FragmentRewardActivityBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        if (activity != null) {
            // Built on childFragmentManager so the tab fragments are nested under this fragment.
            // The order of the addFragment calls fixes the positions: 0 is ongoing and 1 is
            // expired.
            val rewardActivityViewPagerAdapter =
                RewardActivityViewPagerAdapter(childFragmentManager)
            rewardActivityViewPagerAdapter.addFragment(
                OngoingActivityFragment.newInstance(getActivityType),
                getString(R.string.on_going)
            )

            rewardActivityViewPagerAdapter.addFragment(
                ExpiredActivityFragment.newInstance(getActivityType),
                getString(R.string.expired_activity)
            )
            getBinding.viewPager.adapter = rewardActivityViewPagerAdapter
            // With only two pages, a limit of 1 keeps both tab fragments alive whichever tab is
            // shown.
            getBinding.viewPager.offscreenPageLimit = 1

            val pageChangeListener: ViewPager.OnPageChangeListener =
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                        // do nothing
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                        // do nothing
                    }

                    // The position passed for logging is the tab index, 0 or 1.
                    override fun onPageSelected(position: Int) {
                        MemberCenterFirebaseHandler.logClickActivityTab(
                            getActivityType,
                            position,
                            context
                        )
                    }
                }

            getBinding.viewPager.addOnPageChangeListener(pageChangeListener)

            // Tab labels come from the titles registered with the adapter.
            getBinding.tabLayout.setupWithViewPager(getBinding.viewPager)

            // ViewPager does not report its starting page through onPageSelected, so the starting
            // page is logged by hand here. On first creation that page is 0.
            pageChangeListener.onPageSelected(getBinding.viewPager.currentItem)
        }
    }

    /**
     * Falls back to an empty string when arguments or the key are missing.
     */
    private val getActivityType: String by lazy {
        arguments?.getString(ACTIVITY_TYPE) ?: ""
    }

    private val getZoneName: String by lazy {
        arguments?.getString(ZONE_NAME) ?: ""
    }

    companion object {
        private val TAG = RewardActivityFragment::class.java.simpleName

        private const val ACTIVITY_TYPE = "ACTIVITY_TYPE"
        private const val ZONE_NAME = "ZONE_NAME"

        @JvmStatic
        fun newInstance(activityType: String, zoneName: String?): RewardActivityFragment {
            L.p()
            val args = Bundle()
            args.putString(ACTIVITY_TYPE, activityType)
            args.putString(ZONE_NAME, zoneName)
            val fragment = RewardActivityFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
