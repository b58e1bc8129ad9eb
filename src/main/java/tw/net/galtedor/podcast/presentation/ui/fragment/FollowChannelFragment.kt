/*
 * Shows the followed channels from PodcastDataHelper.followChannelList as a two-column grid, with
 * a count label and an empty message. onViewCreated adjusts the MainActivity chrome, creates the
 * adapter, sets the bottom spacing and fills the grid once. After that, each sync event from
 * PodcastViewModel.syncFollowChannelInfo re-reads the same list and refreshes the grid, the count
 * and the empty state together. Tapping the empty message calls goBack, which pops the back stack
 * and posts a sticky tab-select event.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.databinding.FragmentFollowChannelBinding
import org.greenrobot.eventbus.EventBus
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.model.PodcastTabSelectEvent
import tw.net.galtedor.podcast.presentation.ui.adapter.CommonChannelAdapter
import tw.net.galtedor.podcast.presentation.ui.item.decoration.BottomItemDecoration
import tw.net.galtedor.podcast.presentation.ui.listener.ChannelClickListener
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

class FollowChannelFragment : Fragment() {

    companion object {

        val logTag: String = FollowChannelFragment::class.java.simpleName

        /**
         * Calls onBackPressed before posting PodcastTabSelectEvent(0); because the event is
         * sticky, EventBus also delivers it to subscribers that register after the post.
         */
        fun goBack(activity: FragmentActivity, v: View) {
            activity.onBackPressed()
            EventBus.getDefault().postSticky(PodcastTabSelectEvent(0))
        }

        fun newInstance(): FollowChannelFragment {
            return FollowChannelFragment()
        }
    }

    private var _binding: FragmentFollowChannelBinding? = null
    /**
     * Non-null accessor for _binding; it throws if read before onCreateView or after
     * onDestroyView, so only code that runs during the view's lifetime may use it.
     */
    private val binding get() = _binding!!
    /**
     * Assigned only in onViewCreated, and only when an activity is attached; the observer callback
     * reads it, so it must be set before the first sync event arrives.
     */
    private lateinit var adapter: CommonChannelAdapter


    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(logTag, "onActivityCreated")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(logTag, "onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.i(logTag, "onCreateView")
        _binding = FragmentFollowChannelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        L.i(logTag, "onDestroyView")
        super.onDestroyView()
        // Dropping the binding here stops the fragment from keeping the old view tree while it has
        // no view, such as while it sits on the back stack.
        _binding = null
    }

    override fun onPause() {
        L.i(logTag, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(logTag, "onResume")
        super.onResume()
    }

    override fun onStart() {
        L.i(logTag, "onStart")
        super.onStart()
    }

    override fun onStop() {
        L.i(logTag, "onStop")
        super.onStop()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(logTag, "onViewCreated")

        // All view setup, including the adapter assignment, runs only while the fragment is
        // attached to an activity.
        activity?.let { it ->
            L.d(logTag, "recycler_view")
            // The chrome changes apply only to a MainActivity host; the grid setup below works
            // with any activity.
            if (it is MainActivity) {
                it.lockNavigationDrawer()
                it.showTabBar()
                it.moveUpCastController()
            }

            val clickListener = ChannelClickListener(it, "追蹤內容")
            adapter = CommonChannelAdapter(clickListener)
            // Two columns, filled top to bottom; for example, five channels give rows of 2, 2 and
            // 1.
            val layoutManager = GridLayoutManager(view.context, 2)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.adapter = adapter

            val windowWidth = DisplayUtil.getWindowWidth(it)
            val typedValue = TypedValue()
            // Bottom space of the action bar height plus 20 px below the last row
            context?.theme?.let { theme ->
                theme.resolveAttribute(org.koin.android.R.attr.actionBarSize, typedValue, true)
                val actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
                // For example, a 168 px action bar gives 188 px of bottom space.
                val bottomHeight = actionBarHeight + 20
                binding.recyclerView.addItemDecoration(BottomItemDecoration(bottomHeight))
            }

            adapter.submitList(PodcastDataHelper.followChannelList)
            // The left padding is 3% of the window width, truncated to Int; a 1080 px window gives
            // 32.4, which becomes 32 px.
            binding.count.setPadding((windowWidth * 0.03).toInt(), 0, 0, 0)
            // The label is the list size followed by a unit suffix; for example, 5 channels show
            // "5個".
            binding.count.text = PodcastDataHelper.followChannelList.size.toString() + "個"

            // Runs after the first submit, so the visibility matches the initial list.
            updateEmptyState()

            binding.emptyMsg.setOnClickListener{ v -> goBack(it, v) }
        }

        val observer = PodcastViewModel.syncFollowChannelInfo
        // The observer is tied to viewLifecycleOwner, so its callbacks stop at onDestroyView and
        // never reach a null binding.
        observer.observe(viewLifecycleOwner, Observer {

            L.p()

            // 確保只有追蹤頻道才接收
            it.getContentByKeyIfNotHandled(logTag)?.let {

                // A copy is submitted, so the adapter gets a list instance different from the one
                // passed at setup; diffing adapters can treat a resubmitted identical instance as
                // unchanged.
                adapter.submitList(PodcastDataHelper.followChannelList.toMutableList())
                binding.count.text = PodcastDataHelper.followChannelList.size.toString() + "個"
                updateEmptyState()

            }
        })

    }

    private fun updateEmptyState() {
        // A size is never negative, so this branch means the list is empty; in both branches
        // exactly one of the message and the grid is visible.
        if (PodcastDataHelper.followChannelList.size <= 0) {
            binding.emptyMsg.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.emptyMsg.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

}
