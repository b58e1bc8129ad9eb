/*
 * Shows a four-tab leaderboard: a ViewPager2 whose pages are BoardFragment instances, each built
 * with a different board code, is linked to a TabLayout whose labels come from string resources.
 * The starting tab comes from the "INDEX" argument, which onCreate stores in the shared view model
 * and onViewCreated applies last with setCurrentItem. Tab selections write back to the same field.
 * The binding exists only between onCreateView and onDestroyView, so the mini-player padding
 * overrides must run while the view exists.
 */
package tw.net.galtedor.leaderboard.presentation

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentLeaderboardBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import tw.net.galtedor.common.fragment.CastFragment
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.leaderboard.presentation.viewmodel.LeaderBoardViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.utils.ActionBarUtil

class LeaderBoardFragment : CastFragment() {
    companion object {
        private val TAG = LeaderBoardFragment::class.java.simpleName

        const val NEW_SONG_INDEX = 0

        const val SONG_INDEX = 1

        const val NEW_ALBUM_INDEX = 2

        const val ALBUM_INDEX = 3

        /**
         * Out-of-range indexes fall back to 0, so newInstance(7) opens the new-song tab.
         */
        fun newInstance(index: Int = 0): LeaderBoardFragment {
            val fragment = LeaderBoardFragment()
            val bundle = Bundle()
            if (index in 0..3) {
                bundle.putInt("INDEX", index)
            } else {
                bundle.putInt("INDEX", 0)
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Any position outside the four constants gets null text, leaving the tab unlabeled.
         */
        private fun configureTab(fragment: LeaderBoardFragment,tab: TabLayout.Tab, position: Int) {
            tab.text = when (position) {
                NEW_SONG_INDEX -> {
                    fragment.getString(R.string.leaderboard_new_song)
                }
                SONG_INDEX -> {
                    fragment.getString(R.string.leaderboard_single)
                }
                NEW_ALBUM_INDEX -> {
                    fragment.getString(R.string.leaderboard_new_album)
                }
                ALBUM_INDEX -> {
                    fragment.getString(R.string.album)
                }
                else -> null
            }
        }
    }

    private var binding: FragmentLeaderboardBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView has set binding to null.
     */
    private val viewBinding get() = binding!!

    /**
     * Koin's sharedViewModel scopes this to the hosting activity, so its state outlives this
     * fragment's view and can be shared with other fragments.
     */
    private val viewModel: LeaderBoardViewModel by sharedViewModel()

    override fun removeMiniPlayerSpace() {
        L.d(TAG, "removeMiniPlayerSpace")
        viewBinding.viewpager.setPadding(0, 0, 0, 0)
    }

    override fun addMiniPlayerSpace() {
        L.d(TAG, "addMiniPlayerSpace")
        val typedValue = TypedValue()
        // When the fragment has no context, no padding is applied.
        context?.theme?.let {
            it.resolveAttribute(org.koin.android.R.attr.actionBarSize, typedValue, true)
            // This is the action bar height in pixels plus 20; for example, 56dp at density 3
            // gives 168 + 20 = 188 px of bottom padding.
            val actionBarHeight =
                TypedValue.complexToDimensionPixelSize(
                    typedValue.data, resources.displayMetrics
                ) + 20
            viewBinding.viewpager.setPadding(0, 0, 0, actionBarHeight)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        // getInt yields 0 when the key is absent.
        arguments?.let {
            val index = it.getInt("INDEX")
            viewModel.currentTabIndex = index
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        binding = FragmentLeaderboardBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        L.i(TAG, "onDestroy")
        // Clearing happens here rather than in onDestroyView, so the stored tab index survives
        // view recreation while the fragment itself lives.
        viewModel.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.i(TAG, "onDestroyView")
        // Dropping the binding lets the destroyed view hierarchy be released.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")
        val activity = requireActivity()
        if (activity is MainActivity) {
            activity.lockNavigationDrawer()
            activity.showTabBar()
            activity.moveUpCastController()
        }
        ActionBarUtil.Builder(activity as AppCompatActivity)
            .showBackButton()
            .setTitle(activity.getString(R.string.boards)).build()

        viewBinding.viewpager.adapter = object : FragmentStateAdapter(this) {

            // Keys match the tab index constants, so a page's position and its label in
            // configureTab stay aligned; adding a page needs both.
            private val fragmentFactories = mapOf(
                NEW_SONG_INDEX to { BoardFragment.newInstance("NS") },
                SONG_INDEX to { BoardFragment.newInstance("SG") },
                NEW_ALBUM_INDEX to { BoardFragment.newInstance("NC") },
                ALBUM_INDEX to { BoardFragment.newInstance("CD") }
            )

            // Any position missing from the map throws rather than returning an empty page.
            override fun createFragment(position: Int): Fragment =
                fragmentFactories[position]?.invoke() ?: throw IndexOutOfBoundsException()


            override fun getItemCount(): Int = fragmentFactories.size
        }

        // A limit of 3 keeps all four boards alive, so switching tabs does not recreate pages.
        viewBinding.viewpager.offscreenPageLimit = 3

        TabLayoutMediator(viewBinding.tabLayout, viewBinding.viewpager) { tab, position ->
            configureTab(this, tab, position)
        }.attach()

        // Swiping is disabled, so pages change only through tab taps or setCurrentItem.
        viewBinding.viewpager.isUserInputEnabled = false

        viewBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                L.d(TAG, "select tab name = ${tab?.text}")
                val tabIndex = tab?.position ?: 0
                viewModel.currentTabIndex = tabIndex
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        L.d(TAG, "current tab index = ${viewModel.currentTabIndex}")
        // This runs after the listener is registered, so the restored selection is written back to
        // currentTabIndex; false jumps without animation.
        viewBinding.viewpager.setCurrentItem(
            viewModel.currentTabIndex,
            false
        )
    }
}
