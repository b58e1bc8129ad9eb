/*
 * Shows a hashtag page as a tabbed pager whose pages come from HashTagPagerAdapter, using the tag
 * name as the action bar title and as part of the analytics screen name. onCreate must run first,
 * because it copies the title and starting tab from the arguments that onActivityCreated, onResume
 * and onViewCreated use later. onViewCreated links the pager to the tab layout and logs one
 * analytics event for the first tab and another for any other tab. It then opens the tab given in
 * the arguments.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.garlavio.ezpeerplus.v4.databinding.FragmentPodcastHashTagBinding
import com.google.android.material.tabs.TabLayout

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.podcast.presentation.ui.adapter.HashTagPagerAdapter
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.utils.ActionBarUtil

class HashTagFragment : Fragment() {

    private var _binding: FragmentPodcastHashTagBinding? = null
    /**
     * Non-null view of the binding; it throws if used outside the span between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    private lateinit var pagerAdapter: HashTagPagerAdapter

    /**
     * Holds the arguments bundle once onCreate has run; it is assigned only when arguments are
     * present.
     */
    private lateinit var bundle: Bundle
    private lateinit var title: String
    /**
     * Starting pager page, which stays 0 unless the arguments supply HASH_TAB_INDEX.
     */
    private var tabIndex = 0

    companion object {
        private val logTag = HashTagFragment::class.java.simpleName
        /**
         * Argument keys: this class reads the title and starting tab, not HASH_TAG_ID, but the
         * whole arguments bundle goes to the pager adapter.
         */
        const val HASH_TAG_TITLE = "HASH_TAG_TITLE"
        const val HASH_TAB_INDEX = "HASH_TAB_INDEX"
        const val HASH_TAG_ID = "HASH_TAG_ID"

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(logTag, "onActivityCreated")

        // Casts the host to AppCompatActivity and sets a back button plus a title made of # and
        // the tag, so the title music gives #music.
        val activity = activity as AppCompatActivity
        ActionBarUtil.Builder(activity)
            .showBackButton()
            .setTitle("#$title").build()


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(logTag, "onCreate")
        // Opts this fragment in to options menu callbacks.
        setHasOptionsMenu(true)

        arguments?.let {
            bundle = it
            // Missing keys fall back to an empty title and tab 0.
            title = it.getString(HASH_TAG_TITLE, "")
            tabIndex = it.getInt(HASH_TAB_INDEX, 0)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(logTag, "onCreateView")
        _binding = FragmentPodcastHashTagBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        L.i(logTag, "onDestroyView")
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        L.i(logTag, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(logTag, "onResume")
        super.onResume()

        L.d("title:$title")
        // Reports a screen view whose name joins a fixed prefix and the tag title, so each tag is
        // tracked as its own screen.
        FATracker.setScreenView(activity, "Podcast標籤頁_$title", logTag)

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

        val activity = activity
        if (activity != null) {
            L.d(logTag, "recycler_view")
            if (activity is MainActivity) {
                val mainActivity: MainActivity = activity
                mainActivity.lockNavigationDrawer()
                mainActivity.showTabBar()
                mainActivity.moveUpCastController()
            }


            // Passes childFragmentManager so the pages are nested in this fragment, and an empty
            // Bundle when there are no arguments.
            pagerAdapter = HashTagPagerAdapter(
                childFragmentManager,
                activity,
                arguments ?: Bundle()
            )
            binding.hashTagViewpager.adapter = pagerAdapter
            // Keeps two pages on each side of the current one alive instead of recreating them
            // while swiping.
            binding.hashTagViewpager.offscreenPageLimit = 2

            binding.hashTagTabLayout.setupWithViewPager(binding.hashTagViewpager)

            binding.hashTagTabLayout.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                // A null tab counts as position 0. Position 0 logs the episode tab event and every
                // other position logs the channel event. Nothing is logged once the fragment has
                // no context.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    L.d("tab name:${tab?.text}")
                    context?.let { context ->
                        when (tab?.position ?: 0) {
                            0 -> {
                                L.d("firebase event #209")
                                PodcastFirebaseLogger.logClickTagListTabEpisode(context)
                            }
                            else -> {
                                L.d("firebase event #210")
                                PodcastFirebaseLogger.logClickTagListTabChannel(context)
                            }
                        }
                    }
                }
            })
            // Jumps to the starting tab without a scroll animation, after the adapter and tab
            // layout are linked so that the tab strip follows.
            binding.hashTagViewpager.setCurrentItem(tabIndex, false)

        }

    }
}
