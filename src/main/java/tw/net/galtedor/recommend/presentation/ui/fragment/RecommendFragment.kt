/*
 * Shows the recommendation feed as a vertical list of cards and reloads it when the user logs in.
 * The view model's content LiveData fills the adapter, and the overridden hooks pass loading,
 * message, playback and colour state to the progress bar, message view or adapter. EventBus is
 * registered from onStart to onStop, so sticky singer-follow and login events reach the
 * subscribers only while the fragment is started. The notification bell menu is added per view
 * lifecycle and refreshed whenever the shared notification view model reports an update.
 */
package tw.net.galtedor.recommend.presentation.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentRecommendBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.dp2px
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.general.domain.model.ContentAction
import tw.net.galtedor.general.domain.model.ContentEventLog
import tw.net.galtedor.general.domain.model.ContentPlayLog
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.general.presentation.fragment.CmsFragment
import tw.net.galtedor.notification.presentation.NotificationCenterHelper
import tw.net.galtedor.notification.presentation.NotificationViewModel
import tw.net.galtedor.overview.presentation.ui.OverviewFragment
import tw.net.galtedor.recommend.domain.model.RecommendSingerObj
import tw.net.galtedor.recommend.presentation.RecommendViewModel
import tw.net.galtedor.recommend.presentation.ui.adapter.RecommendAdapter
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.my.collected.artist.CollectedArtistActivity
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

class RecommendFragment : CmsFragment() {
    /**
     * Assigned only in onViewCreated, so onResume, onPause and the adapter-forwarding hooks throw
     * if they run before the view exists.
     */
    private lateinit var adapter: RecommendAdapter
    private var _binding: FragmentRecommendBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access after _binding is cleared
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Held by the fragment rather than the view, so each adapter created after the view is rebuilt
     * receives the same array.
     */
    private val savedStates: SparseArray<Parcelable> = SparseArray()

    /**
     * Scoped to the activity, so other fragments that take the shared NotificationViewModel see
     * the same notification data.
     */
    private val notificationViewModel by sharedViewModel<NotificationViewModel>()
    override val viewModel: RecommendViewModel by viewModel()

    /**
     * Reserves space so the last card is not hidden by the mini player. With a 56dp action bar at
     * density 3, the padding is 168 + 20 = 188px. The extra 20 is raw pixels, not dp. If there is
     * no context, the padding is left unchanged.
     */
    override fun addMiniPlayerSpace() {
        L.d(TAG, "addMiniPlayerSpace")

        val tv = TypedValue()
        val theme = context?.theme
        if (theme != null) {
            theme.resolveAttribute(R.attr.actionBarSize, tv, true)
            val actionBarHeight =
                TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
            val spaceHeight = actionBarHeight + 20
            binding.recyclerView.setPadding(0, 0, 0, spaceHeight)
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
        _binding = FragmentRecommendBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // Cleared after super so the view can be released, while the fragment instance itself may
        // be reused from the back stack.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        L.i(TAG, "onPause")
        // Banner auto-play runs only between onResume and onPause.
        adapter.setSlideBannerAutoPlay(false)
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
        FATracker.setScreenView(context, "推薦頁", TAG)
        adapter.setSlideBannerAutoPlay(true)
        adapter.refreshIconStatus()
    }

    /**
     * Sticky delivery means a follow result posted before onStart is still shown on registration.
     * Removing the event stops it reappearing on the next onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSingerFollow(singerObj: RecommendSingerObj) {
        L.p()
        activity?.let {
            // binding is read inside the callback, so it assumes the view still exists while the
            // fragment is started.
            it.actionSnackbar(
                rootView = binding.recommendFragmentLayout,
                msg = singerObj.msg,
                action = R.string.follow_singer_check
            ) { _ -> it.startActivity(Intent(it, CollectedArtistActivity::class.java)) }
        }
        EventBus.getDefault().removeStickyEvent(singerObj)
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
        // Registering here delivers any pending sticky events immediately on the main thread,
        // before onResume.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserLogin(event: Event.UserLoginEvent) {
        L.p()
        // The sticky event stays for the other subscribers, so each login is handled here once.
        if (event === handledLoginEvent) return
        // Stored in the companion object, so a recreated fragment also skips a login event that
        // was already handled.
        handledLoginEvent = event
        activity?.let {
            // A loginType of 3 sends the user to tab 2 with OverviewFragment in the container
            // instead of reloading the feed. Any other type reloads the content with the flag set.
            if (UserManager.getUser().loginType == 3) {
                (it as? MainActivity)?.let {
                    it.setSelectedTab(2)

                    FragmentUtil.startTabFragment(
                        it.supportFragmentManager,
                        OverviewFragment::class.java,
                        R.id.container,
                        null,
                        false,
                        1
                    )
                }
            } else {
                viewModel.loadContent(true)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        // Requires the host to be MainActivity, because the cast is unchecked and throws
        // otherwise.
        requireActivity().run {
            (this as MainActivity).run {
                unLockNavigationDrawer()
                showTabBar()
                moveUpCastController()

                ActionBarUtil.Builder(this).showDrawerButton()
                    .setTitle(getString(R.string.recommend))
                    .build()

                // 設置通知中心的按鈕
                addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
            }
        }

        //設定 recyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        val windowWidth = DisplayUtil.getWindowWidth(requireActivity())
        // Receives the window width, the fragment-level saved states, a content click listener and
        // a banner button listener.
        adapter = RecommendAdapter(
            windowWidth,
            savedStates,
            object : OnContentClickListener {
                override fun onClick(
                    action: ContentAction,
                    eventLog: ContentEventLog?,
                    playLog: ContentPlayLog?,
                    title: String?
                ) {
                    // The analytics event is sent before the action runs, even if the action later
                    // fails.
                    sendFirebaseEventLog(eventLog)
                    viewModel.doAction(action, playLog, title)
                }
            },
            object : RecommendAdapter.OnBannerButtonClickListener {
                override fun onClick(v: View?) {
                    FATracker.logEvent(context, "點擊_推薦_個人化音樂設定")
                    // Opens the singer picker as a dialog with an empty tag.
                    RecommendSingerFragment.newInstance()
                        .show(parentFragmentManager, "")
                }
            }
        )
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(RecommendItemDecoration(requireContext()))

        // 觀察內容資料並顯示 UI
        viewModel.getContentList().observe(viewLifecycleOwner) {
            adapter.setData(it)

            binding.recyclerView.visibility = View.VISIBLE
            binding.messageView.visibility = View.GONE
        }

        // 第一次載入 RecommendFragment，或者從 backStack 重新回來會需要載入頁面
        viewModel.loadContent()

        //觀察通知中心資料
        notificationViewModel.run {
            getNotificationCenterData()
            // Each update invalidates the options menu, which calls onPrepareMenu and refreshes
            // the bell item.
            updateNotificationCenter().observe(viewLifecycleOwner) {
                L.p()
                activity?.invalidateOptionsMenu()
            }
        }
    }

    override fun removeMiniPlayerSpace() {
        L.d(TAG, "removeMiniPlayerSpace")
        // Removes all padding, including the bottom space added by addMiniPlayerSpace.
        binding.recyclerView.setPadding(0, 0, 0, 0)
    }

    override fun setActionMessage(message: String) {
        if (activity != null) {
            // Skipped when the fragment is detached, because there is no activity to show the
            // snackbar in.
            shortSnackbar(binding.recommendFragmentLayout, message)
        }
    }

    override fun setCurrentMediaId(id: String) {
        adapter.setCurrentMediaId(id)
    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Shows the text in place of the list. The list comes back only on the next content emission.
     */
    override fun setMessage(message: String) {
        binding.messageView.text = message

        binding.messageView.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    override fun setMixCardColor(
        id: String,
        backgroundColor: Int,
        textColor: Int
    ) {
        adapter.setMixCardColor(id, backgroundColor, textColor)
    }

    override fun setPlaying(playing: Boolean) {
        adapter.setPlaying(playing)
    }

    override fun showKickBeforeDialog() {
        activity?.let {
            // Writes the extra into the host activity's own intent, so it stays there after the
            // dialog closes.
            it.intent.putExtra("kid", "10")
            LoginHelp.kickBefore(it, R.string.reLogin, R.string.confirm_use, R.string.cancel)
        }
    }

    inner class RecommendItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        /**
         * Converted once per decoration. The same spacing is applied above and below every item,
         * so adjacent cards end up 14dp apart.
         */
        private val spacing: Int = 7.dp2px(context)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(0, spacing, 0, spacing)
        }
    }

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            // Removes the media route item, if present, before the notification menu is inflated
            // into the same menu.
            menu.removeItem(R.id.media_route_menu_item)
            menuInflater.inflate(R.menu.notification_center_menu, menu)
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            // Returns true only for the bell, so other items fall through to other handlers.
            return when(menuItem.itemId) {
                R.id.notification_center_item -> {
                    FATracker.logEvent(context, "點擊_推薦_小鈴鐺")
                    NotificationCenterHelper.clickNotificationCenter(
                        activity = requireActivity(),
                        fragment = this@RecommendFragment,
                        rootView = binding.recommendFragmentLayout
                    )
                    true
                }
                else -> false
            }
        }

        // Runs after invalidateOptionsMenu. findItem returns null if the notification menu was not
        // inflated.
        override fun onPrepareMenu(menu: Menu) {
            super.onPrepareMenu(menu)
            NotificationCenterHelper.updateNotificationCenterMenuItem(
                menuItem = menu.findItem(R.id.notification_center_item)
            )
        }
    }

    companion object {
        private val TAG = RecommendFragment::class.java.simpleName

        /**
         * Compared by reference in onUserLogin, so an equal but newly posted login event is still
         * handled.
         */
        private var handledLoginEvent: Event.UserLoginEvent? = null

        fun newInstance(): RecommendFragment {
            return RecommendFragment()
        }
    }
}
