/*
 * Shows podcast channel search results in a two-column grid for the query held by a view model
 * shared with the grandparent fragment. Each new query from that shared model is passed to a
 * fragment-scoped channel view model, whose result list is submitted to the adapter. Both models'
 * loading flags drive the progress bar, list and empty view through one shared observer. The
 * scroll position is saved into an activity-shared podcast view model on stop and read back
 * whenever a result arrives, and a one-shot layout manager state is applied on resume. Tapping a
 * channel logs an analytics event and opens that channel's page.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPodcastSearchResultChannelBinding
import java.util.ArrayList
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.presentation.ui.adapter.CommonChannelAdapter
import tw.net.galtedor.podcast.presentation.ui.fragment.ChannelFragment
import tw.net.galtedor.podcast.presentation.ui.listener.OnChannelClickListener
import tw.net.galtedor.podcast.presentation.viewmodel.MyPodcastSearchViewModel
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.usecase.MyMusicSearchUseCase
import tw.net.galtedor.v10.search.domain.usecase.SearchChannelUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModelFactory
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchPodcastChannelViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchPodcastChannelViewModelFactory
import tw.net.galtedor.v10.utils.FragmentUtil

class PodcastSearchResultChannelFragment : Fragment() {

    private var binding: FragmentPodcastSearchResultChannelBinding? = null
    private lateinit var adapter: CommonChannelAdapter
    /**
     * Only valid between onCreateView and onDestroyView; outside that window checkNotNull throws.
     */
    private val getBinding get() = checkNotNull(binding)

    /**
     * Scoped to the grandparent fragment, so sibling fragments under it see the same instance and
     * the same query.
     */
    private val mediaViewModel: MyMusicSearchViewModel by lazy {
        L.p()
        ViewModelProvider(
            requireParentFragment().requireParentFragment(),
            MyMusicSearchViewModelFactory(MyMusicSearchUseCase(requireContext()))
        )[MyMusicSearchViewModel::class.java]
    }

    /**
     * Scoped to this fragment, so its query and results live as long as this fragment instance.
     */
    private val channelViewModel: SearchPodcastChannelViewModel by lazy {
        L.p()
        ViewModelProvider(this, SearchPodcastChannelViewModelFactory(
            SearchChannelUseCase(requireContext()))
        )[SearchPodcastChannelViewModel::class.java]
    }

    private val podcastViewModel: MyPodcastSearchViewModel by sharedViewModel()

    /**
     * Applies the saved layout manager state once, then clears it so later resumes do not pull the
     * list back to that state again.
     */
    private fun restoreListState(){
        L.p()
        channelViewModel.listStatus?.let {
            getBinding.recyclerView.layoutManager?.onRestoreInstanceState(channelViewModel.listStatus)
            channelViewModel.listStatus = null
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")
        // Observers are tied to viewLifecycleOwner, so they are dropped when the view is destroyed
        // and re-registered for a new view; this runs after onViewCreated, where the adapter is
        // created.
        mediaViewModel.singleQuery.observe(viewLifecycleOwner, FunctionObserver {
            channelViewModel.setQuery(it)
        })
        // Both loading sources share one observer, so visibility follows whichever flag changed
        // last; for example, media false arriving after channel true shows the list again.
        mediaViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)
        channelViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)
        channelViewModel.searchResult.observe(viewLifecycleOwner, resultObserver)
    }

    private val loadingObserver = Observer<Boolean> { loading ->
        if (loading) {
            getBinding.linearLayoutEmpty.visibility = View.GONE
            // INVISIBLE keeps the list's layout space while the progress bar is shown.
            getBinding.recyclerView.visibility = View.INVISIBLE
            getBinding.progressBar.visibility = View.VISIBLE
        } else {
            getBinding.progressBar.visibility = View.GONE
            getBinding.recyclerView.visibility = View.VISIBLE
        }
    }

    private val resultObserver = Observer<ArrayList<Channel>> {
        L.d(TAG, "共 ${it.size} 筆")
        adapter.submitList(it)
        // Jumping to the top first means a new result list starts at item 0 unless the saved
        // position below moves it.
        getBinding.recyclerView.layoutManager?.scrollToPosition(0)

        // The empty view is shown only when a result list with zero items arrives.
        getBinding.linearLayoutEmpty.visibility = if (it.size != 0) View.GONE else View.VISIBLE

        // Reads the position that onStop stored, so coming back to this page scrolls to where the
        // user left the results.
        val position = podcastViewModel.searchSaveData.savedEpisodeState.getInt(
            "CHANNEL_LIST_POSITION")
        getBinding.recyclerView.scrollToPosition(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPodcastSearchResultChannelBinding.inflate(inflater, container, false)

        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; any later getBinding access throws until onCreateView runs
        // again.
        binding = null
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
        restoreListState()
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()

        // Remember the first fully visible item so the result list can scroll back to it
        val position = (getBinding.recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        // -1 means no item is fully visible, for example with an empty list, and the previously
        // saved position is kept; the cast works because the grid layout manager set in
        // onViewCreated extends LinearLayoutManager.
        if(position != -1){
            podcastViewModel.searchSaveData.savedEpisodeState.putInt("CHANNEL_LIST_POSITION", position)
        }
    }

    companion object {
        val TAG = PodcastSearchResultChannelFragment::class.java.simpleName
        fun newInstance() = PodcastSearchResultChannelFragment()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        activity?.also { fragmentActivity ->
            L.d(TAG, "recycler_view")
            // The adapter is created only when the fragment has an activity; the click handler
            // captures that activity for logging and for its fragment manager.
            adapter = CommonChannelAdapter(object : OnChannelClickListener {
                override fun onClickChannel(channel: Channel) {
                    PodcastFirebaseLogger.logClickChannel(fragmentActivity, channel.id, channel.name, "搜尋_Podcast_節目")
                    // Opens the channel page in R.id.container, passing the channel id and the
                    // search click code as a string.
                    FragmentUtil.startFragment(
                        fragmentActivity.supportFragmentManager,
                        ChannelFragment.newInstance(channel.id, SearchRepository.podcastClickCode.toString()),
                        R.id.container, null, true
                    )
                }
            })

            // Two columns laid out vertically.
            getBinding.recyclerView.layoutManager = GridLayoutManager(view.context, 2).apply {
                orientation = RecyclerView.VERTICAL
            }
            getBinding.recyclerView.adapter = adapter
        }

    }
}
