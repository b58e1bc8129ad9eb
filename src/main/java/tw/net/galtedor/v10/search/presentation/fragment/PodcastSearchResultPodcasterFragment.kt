/*
 * Shows the podcasters that match the search query in a two-column grid, and opens a podcaster's
 * detail page on tap. The query arrives through the MyMusicSearchViewModel held by the grandparent
 * fragment. It is handed to this tab's own SearchPodcastPodcasterViewModel, whose result list
 * fills the adapter. Both view models drive one loading observer, so whichever reports last sets
 * the spinner. The binding exists only between onCreateView and onDestroyView.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSearchResultListBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.podcast.presentation.ui.adapter.PodcasterAdapter
import tw.net.galtedor.podcast.presentation.ui.fragment.PodcasterDetailFragment
import tw.net.galtedor.podcast.presentation.ui.listener.OnPodcasterClickListener
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.usecase.MyMusicSearchUseCase
import tw.net.galtedor.v10.search.domain.usecase.SearchPodcasterUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModelFactory
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchPodcastPodcasterViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchPodcastPodcasterViewModelFactory
import tw.net.galtedor.v10.utils.FragmentUtil

/**
 * The podcaster sub tab of the podcast search results. It follows the shared query of the search
 * page two levels up, like the channel and episode sub tabs.
 */
class PodcastSearchResultPodcasterFragment : Fragment() {

    /**
     * Null outside the view's lifetime. Every observer is registered with viewLifecycleOwner, so
     * they stop when the view is destroyed.
     */
    private var binding: FragmentSearchResultListBinding? = null
    /**
     * Throws IllegalStateException if read while no view exists, rather than passing a null along.
     */
    private val getBinding get() = checkNotNull(binding)
    /**
     * Assigned in onViewCreated before resultObserver is registered, because that observer writes
     * into it.
     */
    private lateinit var adapter: PodcasterAdapter

    /**
     * Lazy, so requireParentFragment is only called once the fragment is attached. It is scoped to
     * the grandparent, so this tab gets the instance the search page holds.
     */
    private val musicSearchViewModel: MyMusicSearchViewModel by lazy {
        ViewModelProvider(
            requireParentFragment().requireParentFragment(),
            MyMusicSearchViewModelFactory(MyMusicSearchUseCase(requireContext()))
        )[MyMusicSearchViewModel::class.java]
    }

    /**
     * Scoped to this fragment, so this tab keeps its own query and results.
     */
    private val podcasterViewModel: SearchPodcastPodcasterViewModel by lazy {
        ViewModelProvider(this, SearchPodcastPodcasterViewModelFactory(
            SearchPodcasterUseCase(requireContext()))
        )[SearchPodcastPodcasterViewModel::class.java]
    }

    /**
     * While loading, the list turns INVISIBLE rather than GONE and the empty view is hidden. When
     * loading ends, the list shows again, but the empty view is left for resultObserver to set.
     */
    private val loadingObserver = Observer<Boolean> { loading ->
        if (loading) {
            getBinding.linearLayoutEmpty.visibility = View.GONE
            getBinding.recyclerView.visibility = View.INVISIBLE
            getBinding.progressBar.visibility = View.VISIBLE
        } else {
            getBinding.progressBar.visibility = View.GONE
            getBinding.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Hands the whole list to the adapter and shows the empty view only for zero results: 0
     * podcasters shows it, 3 hides it.
     */
    private val resultObserver = Observer<ArrayList<Podcaster>> {
        L.d(TAG, "共 ${it.size} 筆")
        adapter.setData(it)
        getBinding.linearLayoutEmpty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSearchResultListBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap logs the click and stores the search podcast click code as the play-log source. It
        // then pushes the detail page into the activity's R.id.container on the back stack.
        adapter = PodcasterAdapter(object : OnPodcasterClickListener {
            override fun onClick(podcaster: Podcaster) {
                val activity = requireActivity()
                PodcastFirebaseLogger.logClickPodcaster(activity, podcaster.id, podcaster.name, "搜尋_Podcast_作者")
                PodcastPlayLogHelper.source = SearchRepository.podcastClickCode.toString()
                FragmentUtil.startFragment(
                    activity.supportFragmentManager,
                    PodcasterDetailFragment.newInstance(podcaster.id),
                    R.id.container, null, true
                )
            }
        })
        // Two columns per row.
        getBinding.recyclerView.layoutManager = GridLayoutManager(view.context, 2)
        getBinding.recyclerView.adapter = adapter

        // Each new shared query becomes this tab's query.
        musicSearchViewModel.singleQuery.observe(viewLifecycleOwner, FunctionObserver {
            podcasterViewModel.setQuery(it)
        })
        // Both view models post to the same observer, so a late false from either one shows the
        // list even if the other is still loading.
        musicSearchViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)
        podcasterViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)
        podcasterViewModel.searchResult.observe(viewLifecycleOwner, resultObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        val TAG: String = PodcastSearchResultPodcasterFragment::class.java.simpleName
        fun newInstance() = PodcastSearchResultPodcasterFragment()
    }
}
