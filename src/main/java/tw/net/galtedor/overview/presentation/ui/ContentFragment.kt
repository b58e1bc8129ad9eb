/*
 * Shows a scrollable list of content sections in a RecyclerView, fed by a view model that is
 * shared with the host activity. onViewCreated builds the OverviewAdapter with three click
 * listeners, then observes contentList and the coach-mark check. The overridden CmsFragment hooks
 * pass loading, message, playing and mini-player changes to the views or the adapter. Banner
 * auto-play is turned on in onResume and off in onPause. The binding exists only between
 * onCreateView and onDestroyView.
 */
package tw.net.galtedor.overview.presentation.ui

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentCmsOverviewContentBinding
import com.garlavio.preferences.GarlavioPreferences
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.dp2px
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.general.domain.model.ContentAction
import tw.net.galtedor.general.domain.model.ContentEventLog
import tw.net.galtedor.general.domain.model.ContentPlayLog
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.general.presentation.fragment.CmsFragment
import tw.net.galtedor.overview.domain.model.SlideBanner
import tw.net.galtedor.overview.presentation.OverviewViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.coachmark.activity.CoachMarkActivity
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.manager.DynamicPushManager
import tw.net.galtedor.v10.`object`.dynamicpush.PushTag
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

class ContentFragment : CmsFragment() {

    private lateinit var adapter: OverviewAdapter
    /**
     * Passed to OverviewAdapter and cleared in the contentList observer only when isScrollToTop is
     * set, so a scroll-to-top refresh starts without earlier entries.
     */
    private val savedStates = SparseArray<Parcelable>()
    /**
     * Koin's sharedViewModel scopes this instance to the activity, so other fragments of the same
     * activity observe the same state.
     */
    override val viewModel: OverviewViewModel by sharedViewModel()
    private var _binding: FragmentCmsOverviewContentBinding? = null
    /**
     * Throws a NullPointerException before onCreateView or after onDestroyView, so every setter
     * below must run only while the view exists.
     */
    private val binding get() = _binding!!

    companion object {
        private val TAG = ContentFragment::class.java.simpleName
        fun newInstance() = ContentFragment()
    }

    override fun addMiniPlayerSpace() {
        L.d(TAG, "addMiniPlayerSpace")
        val typedValue = TypedValue()
        if (context?.theme?.resolveAttribute(R.attr.actionBarSize, typedValue, true) != null) {
            // Converts the theme's action bar size to pixels and adds 20 px. For example, 56dp at
            // density 3 gives 168 px, so the bottom padding becomes 188 px and the last row stays
            // visible above the mini player.
            val actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
            val bottom = actionBarHeight + 20
            binding.recyclerView.setPadding(0, 0, 0, bottom)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.i(TAG, "onCreateView")
        // Inflate the layout for this fragment
        _binding = FragmentCmsOverviewContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        L.i(TAG, "onDestroy")
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        L.i(TAG, "onPause")
        // 停止自動輪播
        adapter.setSlideBannerAutoPlay(false)
        adapter.stopBanner(binding.recyclerView)
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
        (activity as MainActivity).setNavigationDrawerLockMode()
        (activity as MainActivity).showTabBar()
        // 開始自動輪播
        adapter.setSlideBannerAutoPlay(true)
        // Paired with stopBanner in onPause, so the banner rotates only while the fragment is
        // resumed.
        adapter.startBanner(binding.recyclerView)
        // 重置 button status
        adapter.refreshIconStatus()
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
    }

    override fun onStop() {
        super.onStop()
        L.i(TAG, "onStop")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")
        activity?.let { activity ->
            ActionBarUtil.Builder(activity as AppCompatActivity)
                .showDrawerButton().setTitle(getString(R.string.title_overview))
                .build()

            binding.recyclerView.layoutManager = LinearLayoutManager(activity)
            val displayWidth = DisplayUtil.getWindowWidth(activity)
            adapter = OverviewAdapter(displayWidth, savedStates,
                object : OverviewAdapter.SlideBannerClickListener {
                    override fun onClick(item: SlideBanner) {
                        val bundle = Bundle()
                        // Joins the banner id and the activity title. For example, id 12 with
                        // title Home gives "12_Home".
                        bundle.putString("main_top_banner_id_name", "${item.id}_${activity.title}")
                        FATracker.logEvent(context, "點擊_音樂總覽_banner_上方", bundle)

                        // Opens MainActivity again and copies the banner's routing fields into
                        // intent extras under short keys.
                        val intent = Intent(context, MainActivity::class.java)
                        intent.putExtra("kid", item.kindID)
                        intent.putExtra("loc", item.locationID)
                        intent.putExtra("ot", item.ot)
                        intent.putExtra("ply", item.ply)
                        intent.putExtra("lty", item.lty)
                        startActivity(intent)
                    }
                },
                object : OverviewAdapter.SingleBannerClickListener {
                    override fun onClick(item: PushTag) {
                        FATracker.logEvent(context, "點擊_音樂總覽_banner_中間_link2act")
                        // Skipped when the fragment has no context, for example after detach.
                        context?.let { DynamicPushManager.doFunctionActionByUserType(it, item) }
                    }
                },
                object : OnContentClickListener {
                    override fun onClick(action: ContentAction, log: ContentEventLog?, data: ContentPlayLog?, panel: String?) {
                        // The analytics event is sent before the action is dispatched; log may be
                        // null.
                        sendFirebaseEventLog(log)
                        viewModel.doAction(action, data, panel)
                    }
                })
            binding.recyclerView.adapter = adapter

            binding.recyclerView.addItemDecoration(ContentItemDecoration(activity))
        }

        // On a scroll-to-top update, saved row states are cleared before setData and the list
        // jumps to position 0. Otherwise the data is replaced and the current position is kept. In
        // both cases the list is shown and the message hidden, which undoes setMessage.
        viewModel.contentList.observe(viewLifecycleOwner, {
            L.p()
            if (viewModel.isScrollToTop) {
                savedStates.clear()
                adapter.setData(it)
                binding.recyclerView.scrollToPosition(0)
            } else {
                adapter.setData(it)
            }
            binding.recyclerView.visibility = View.VISIBLE
            binding.messageView.visibility = View.GONE
        })
        viewModel.checkCoachMark().observe(viewLifecycleOwner) {
            L.p()
            // The coach mark opens only while the fragment is still added and the preference flag
            // is set. Type 1 is passed as the coach-mark type.
            if (isAdded && GarlavioPreferences.getInstance().getIsShowCoachMarkOverview()) {
                val intent = Intent(activity, CoachMarkActivity::class.java)
                intent.putExtra("bundle_coach_mark_type", 1)
                startActivity(intent)
            }
        }
    }

    /**
     * Gives every row 7dp above and below, so adjacent rows end up 14dp apart, with no horizontal
     * inset.
     */
    inner class ContentItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val spacing = 7.dp2px(context)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = 0
            outRect.right = 0
            outRect.top = spacing
            outRect.bottom = spacing
        }
    }

    override fun removeMiniPlayerSpace() {
        L.d(TAG, "removeMiniPlayerSpace")
        // Clears all padding, which removes the bottom space that addMiniPlayerSpace added.
        binding.recyclerView.setPadding(0, 0, 0, 0)
    }

    override fun setActionMessage(message: String) {
        shortSnackbar(binding.contentLayout, message)
    }

    override fun setCurrentMediaId(id: String) {
        adapter.setCurrentMediaId(id)
    }

    override fun setLoading(loading: Boolean) {
        // Starting to load hides the message. Finishing hides only the progress bar, leaving the
        // list and message visibility to setMessage or the contentList observer.
        if (loading) {
            binding.progressBar.visibility = View.VISIBLE
            binding.messageView.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    override fun setMessage(message: String) {
        // Replaces the list with the message. The list comes back only when contentList emits
        // again.
        binding.messageView.text = message
        binding.messageView.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    override fun setMixCardColor(id: String, color: Int, textColor: Int) {
        adapter.setMixCardColor(id, color, textColor)
    }

    override fun setPlaying(playing: Boolean) {
        adapter.setPlaying(playing)
    }

    override fun showKickBeforeDialog() {
        // Runs only while attached to an activity, and prompts the user with the re-login, confirm
        // and cancel strings.
        activity?.let {
            LoginHelp.kickBefore(it, R.string.reLogin, R.string.confirm_use, R.string.cancel)
        }
    }
}
