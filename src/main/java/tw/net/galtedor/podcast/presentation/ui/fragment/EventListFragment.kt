/*
 * Shows a two-column grid of the items for one event id, read from the arguments bundle, and opens
 * an episode or channel screen when an item is tapped. The id goes to the view model in onCreate
 * and again on each pull-to-refresh. The view then observes the view model's loading flag, item
 * list, title and errors, and uses them to drive the spinner, the adapter, the action bar title
 * and the empty-state message. The binding exists only between onCreateView and onDestroyView, and
 * the adapter and empty-data observer are rebuilt on each onViewCreated.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentEventListBinding
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import tw.net.galtedor.common.CurrentLifecycleObserver
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.podcast.domain.model.Event
import tw.net.galtedor.podcast.presentation.EmptyDataObserver
import tw.net.galtedor.podcast.presentation.extension.exceptionHandler
import tw.net.galtedor.podcast.presentation.ui.adapter.EventListAdapter
import tw.net.galtedor.podcast.presentation.ui.item.decoration.EventItemDecoration
import tw.net.galtedor.podcast.presentation.viewmodel.EventListViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.FragmentUtil

class EventListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    private val viewModel: EventListViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<EventListViewModel>() }
    /**
     * Read lazily from the bundle that newInstance fills; without arguments it is null and
     * applyEventId does nothing.
     */
    private val eventId: String? by lazy(LazyThreadSafetyMode.NONE) { arguments?.get("event_id") as String? }
    private val playSource: String? by lazy(LazyThreadSafetyMode.NONE) { arguments?.get("play_source") as String? }

    private var _binding: FragmentEventListBinding? = null
    /**
     * Throws if used outside the window from onCreateView to onDestroyView, because _binding is
     * cleared in onDestroyView.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: EventListAdapter
    private lateinit var emptyDataObserver: EmptyDataObserver

    companion object {
        /**
         * playSource may be null; it is stored as given and passed only to ChannelFragment.
         */
        fun newInstance(eventId: String, playSource: String?): EventListFragment {
            return EventListFragment().apply {
                arguments = Bundle().apply {
                    putString("event_id", eventId)
                    putString("play_source", playSource)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(CurrentLifecycleObserver())
        // Called in onCreate, not onViewCreated, so setEventId is not called again when only the
        // view is recreated, such as on return from the back stack.
        applyEventId()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEventListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view hierarchy is not held while the fragment
        // stays on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.apply {
            lockNavigationDrawer()
            showTabBar()
            moveUpCastController()
            // The title starts blank until the title observer below supplies one.
            ActionBarUtil.Builder(this).showBackButton().setTitle("").build()
        }
        binding.swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.peach_red)
            setOnRefreshListener(this@EventListFragment)
        }
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerView.addItemDecoration(EventItemDecoration())
        adapter = EventListAdapter {
            onEventClick(it)
        }
        binding.recyclerView.adapter = adapter
        // Registered before any list is submitted, so the empty state is checked against the first
        // submitList too.
        emptyDataObserver = EmptyDataObserver(binding.recyclerView, binding.emptyDataView.root)
        adapter.registerAdapterDataObserver(emptyDataObserver)

        viewModel.isLoading().observe(viewLifecycleOwner) {
            binding.swipeRefreshLayout.isRefreshing = it
        }
        viewModel.content.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
        viewModel.getTitle().observe(viewLifecycleOwner) {
            (activity as AppCompatActivity).run {
                ActionBarUtil.Builder(this).showBackButton().setTitle(it).build()
            }
        }
        viewModel.getException().observe(viewLifecycleOwner) {
            // Runs the empty-state check first, then passes exceptionHandler whether the grid is
            // visible at that moment.
            emptyDataObserver.onChanged()
            exceptionHandler(binding.emptyDataView.textViewEmptyMessage, it, binding.recyclerView.visibility == View.VISIBLE)
        }
    }

    private fun onEventClick(event: Event) {
        activity?.run {
            // Any event that is not an EpisodeEvent is handled as a channel.
            if (event is Event.EpisodeEvent) {
                // The analytics source joins a fixed prefix, the event id and the current title;
                // for example, id 42 and title Top give prefix_42_Top, and a title not yet loaded
                // appears as null.
                PodcastFirebaseLogger.logClickEpisode(this, event.id, event.name, "策展列表_${eventId}_${viewModel.getTitle().value}")
                FragmentUtil.startFragment(supportFragmentManager,
                        EpisodeDetailFragment().apply {
                            arguments = Bundle().apply {
                                putString(EpisodeDetailFragment.EPISODE_ID, event.id)
                            }
                        },
                        R.id.container, null, true)
            } else {
                PodcastFirebaseLogger.logClickChannel(this, event.id, event.name, "策展列表_${eventId}_${viewModel.getTitle().value}")
                FragmentUtil.startFragment(supportFragmentManager,
                        ChannelFragment.newInstance(event.id, playSource),
                        R.id.container, null, true)
            }
        }
    }

    private fun applyEventId() {
        // Does nothing when the bundle has no id.
        eventId?.let { viewModel.setEventId(it) }
    }

    /**
     * Refresh only re-applies the same id; the isLoading observer, not this method, turns the
     * spinner off.
     */
    override fun onRefresh() {
        applyEventId()
    }
}
