/*
 * Shows the member home in a swipe-to-refresh list fed by MemberCenterViewModel, while
 * ActivityViewModel turns bonus button taps into navigation, dialogs and messages. Both view
 * models are scoped to this fragment, so the home content loaded in onCreate survives view
 * recreation, and each new view simply observes it again. EventBus events from other pages,
 * received between onStart and onStop, trigger reloads or partial bonus updates. Row scroll
 * positions are handed to the view model when the view goes and given back to the adapter with
 * each new list.
 */
package tw.net.galtedor.member.presentation.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSwipeRefreshListBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.presentation.ActivityLiveDataHandler
import tw.net.galtedor.member.presentation.OnContentClickListener
import tw.net.galtedor.member.presentation.adapter.MemberCenterAdapter
import tw.net.galtedor.member.presentation.itemdecoration.MemberCenterItemDecoration
import tw.net.galtedor.member.presentation.viewmodel.ActivityViewModel
import tw.net.galtedor.member.presentation.viewmodel.MemberCenterViewModel
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.utils.ActionBarUtil

/**
 * 會員中心: the member card, the function menu and the bonus sections of the member home. Button
 * actions of the bonuses go through ActivityViewModel, as on the reward activity pages.
 */
class MemberCenterFragment : Fragment() {

    private val viewModel: MemberCenterViewModel by viewModel()
    private val activityViewModel: ActivityViewModel by viewModel()

    private var _binding: FragmentSwipeRefreshListBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView; reading it outside that span
     * throws.
     */
    private val binding get() = _binding!!

    /**
     * The adapter is kept in a field only so onDestroyView can take its scroll states, and it is
     * cleared there along with the binding.
     */
    private var adapter: MemberCenterAdapter? = null

    companion object {
        private val TAG = MemberCenterFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        // The load is started in onCreate rather than with the view, so coming back from the back
        // stack reuses the loaded content instead of loading it again.
        viewModel.refreshHomeContent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSwipeRefreshListBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")
        (activity as? AppCompatActivity)?.let {
            ActionBarUtil.Builder(it).setTitle(getString(R.string.member_center)).build()
        }
        // The click listener is handed the fragment and activityViewModel, whose LiveData the
        // second observer block below handles.
        val adapter = MemberCenterAdapter(OnContentClickListener(this, activityViewModel))
        this.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(MemberCenterItemDecoration(MemberCenterAdapter.SPACING_SCALE))
        binding.recyclerView.adapter = adapter
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.peach_red)
        // A pull reloads the whole home. isLoading drives the spinner, so the spinner stops when
        // the view model reports that the load is done.
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.refreshHomeContent() }

        with(viewModel) {
            // Each new list is passed along with the stored scroll states, so rows return to the
            // positions saved in onDestroyView.
            homeContent.observe(viewLifecycleOwner) { adapter.setData(it.list, scrollStates) }
            isLoading.observe(viewLifecycleOwner) { binding.swipeRefreshLayout.isRefreshing = it }
            message.observe(viewLifecycleOwner) { shortSnackbar(binding.recyclerView, it) }
            kickedOut().observe(viewLifecycleOwner) { ActivityLiveDataHandler.reLogin(activity) }
            refreshActivity.observe(viewLifecycleOwner) { resetActivityRefreshTimer() }
            // When a bonus update finishes, every row is redrawn, because the adapter is not told
            // which rows changed.
            isActivityUpdating.observe(viewLifecycleOwner) { if (!it) adapter.notifyDataSetChanged() }
        }
        with(activityViewModel) {
            toast.observe(viewLifecycleOwner) { shortSnackbar(binding.recyclerView, it) }
            outsidePageURL.observe(viewLifecycleOwner) { ActivityLiveDataHandler.openBrowser(activity, it) }
            insidePageURL.observe(viewLifecycleOwner) { ActivityLiveDataHandler.openWebView(requireActivity(), it) }
            showLoginPage().observe(viewLifecycleOwner) { ActivityLiveDataHandler.showLoginPage(activity as AppCompatActivity?) }
            snapUpMap.observe(viewLifecycleOwner) { ActivityLiveDataHandler.showSnapUpDialog(activity, it) }
            notificationMap.observe(viewLifecycleOwner) { ActivityLiveDataHandler.setupCalendar(activity, it) }
            reLogin.observe(viewLifecycleOwner) { ActivityLiveDataHandler.reLogin(activity) }
            doRefresh().observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
            showAnnouncementPage().observe(viewLifecycleOwner) { ActivityLiveDataHandler.redirectAnnouncementPage(activity, R.id.frame) }
            showAwardPage().observe(viewLifecycleOwner) { ActivityLiveDataHandler.redirectAwardPage(activity, R.id.frame) }
            taskWebPageURL.observe(viewLifecycleOwner) { ActivityLiveDataHandler.redirectTaskWebPage(it, activity, R.id.frame) }
        }
    }

    override fun onStart() {
        super.onStart()
        // The fragment is registered only while started, and sticky events posted in the meantime
        // are delivered at the next register.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Row scroll positions outlive the view in the view model.
        viewModel.scrollStates = adapter?.scrollStates
        adapter = null
        _binding = null
    }

    /**
     * A login (sticky, so also one that happened while this page was stopped) changes the member
     * card, so the home is loaded again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserLogin(event: Event.UserLoginEvent) {
        L.p()
        // This handler leaves the sticky event in place, so each later onStart delivers it again
        // and reloads the home.
        viewModel.refreshHomeContent()
    }

    /**
     * The refresh alarm of a bonus fired: bonuses whose start has come turn their button on.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onActivityRefresh(event: Event.ActivityRefreshEvent) {
        L.d(TAG, "activity id = ${event.activityId}")
        // The event is removed first so that the next register in onStart does not deliver the
        // same alarm again.
        EventBus.getDefault().removeStickyEvent(event)
        viewModel.updateActivity(event.remainingTime)
    }

    /**
     * A reward activity changed its button (snap-up, remind me) on another page.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMusicActivityChange(event: Event.MusicActivityChangeEvent) {
        L.p()
        // The event is removed so the change is handled once, and the whole home is reloaded
        // rather than a single bonus.
        EventBus.getDefault().removeStickyEvent(event)
        viewModel.refreshHomeContent()
    }

    /**
     * A gamification page asked for its values to be refreshed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onGamifyActivityRefresh(event: Event.GamifyActivityRefreshEvent) {
        L.p()
        EventBus.getDefault().removeStickyEvent(event)
        viewModel.refreshHomeContent()
    }
}
