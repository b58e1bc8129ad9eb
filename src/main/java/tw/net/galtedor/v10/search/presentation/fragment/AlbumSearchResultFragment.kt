/*
 * Shows album search results in a three-column grid inside a parent search screen. The query comes
 * from a view model owned by the parent fragment, whose singleQuery is passed to this fragment's
 * own SearchAlbumViewModel. That model's searchResult fills the adapter and the empty view.
 * Loading flags from both models go to one observer that switches between the progress bar and the
 * list. The grid's layout state is written into listStatus when the view is destroyed and cleared
 * again on resume.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.garlavio.ezpeerplus.v4.databinding.FragmentSearchResultListBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.listener.OnAlbumInfoClickListener
import tw.net.galtedor.v10.`object`.AlbumItem
import tw.net.galtedor.v10.search.api.SearchHitLogApi
import tw.net.galtedor.v10.search.domain.usecase.MyMusicSearchUseCase
import tw.net.galtedor.v10.search.domain.usecase.SearchAlbumUseCase
import tw.net.galtedor.v10.search.presentation.adapter.AlbumSearchResultAdapter
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModelFactory
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchAlbumViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchAlbumViewModelFactory

class AlbumSearchResultFragment : Fragment(), AlbumSearchResultAdapter.OnItemClickListener {
    private var _binding: FragmentSearchResultListBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Lazy, so the first read must happen while the fragment is attached, or requireParentFragment
     * and requireContext throw. The instance belongs to the parent fragment, so it outlives this
     * fragment and is shared with anything else that requests it from the same parent.
     */
    private val myMusicSearchViewModel: MyMusicSearchViewModel by lazy {
        L.p()
        ViewModelProvider(
            requireParentFragment(),
            MyMusicSearchViewModelFactory(MyMusicSearchUseCase(requireContext()))
        ).get(MyMusicSearchViewModel::class.java)
    }

    /**
     * Owned by this fragment, so its results and listStatus survive the view being destroyed and
     * recreated.
     */
    private val searchAlbumViewModel: SearchAlbumViewModel by lazy {
        L.p()
        ViewModelProvider(
            this,
            SearchAlbumViewModelFactory(SearchAlbumUseCase(requireContext()))
        ).get(SearchAlbumViewModel::class.java)
    }

    private fun resetListStatus() {
        L.p()

        if (searchAlbumViewModel.listStatus != null) {
            searchAlbumViewModel.listStatus = null
        }
    }

    /**
     * Assigned in onViewCreated, which runs before onActivityCreated registers
     * searchResultObserver, so the observer never sees it uninitialised.
     */
    private lateinit var adapter: AlbumSearchResultAdapter

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()

        // Every observer is tied to viewLifecycleOwner, so it stops before onDestroyView clears
        // _binding and is registered again for each new view.
        myMusicSearchViewModel.singleQuery.observe(viewLifecycleOwner) {
            searchAlbumViewModel.setQuery(it)
        }
        // Both models share one observer, so whichever loading flag changed last decides what is
        // visible.
        myMusicSearchViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)
        searchAlbumViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)
        searchAlbumViewModel.searchResult.observe(viewLifecycleOwner, searchResultObserver)
    }

    /**
     * The hit log is written only when a query exists and the fragment has a context; it sends
     * query.first. The album screen opens in either case.
     */
    override fun onAlbumClick(album: AlbumItem) {
        // Write hit log
        myMusicSearchViewModel.singleQuery.value?.also { query ->
            context?.also { ctx ->
                SearchHitLogApi(ctx).execute(query.first, "album", album.albumId)
            }
        }

        OnAlbumInfoClickListener(activity, album.albumId).onClick(null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.p()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchResultListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        L.p()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.p()

        // Must run before _binding is nulled, because binding throws once it is null.
        searchAlbumViewModel.listStatus = binding.recyclerView.layoutManager?.onSaveInstanceState()

        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        L.p()
    }

    override fun onPause() {
        super.onPause()
        L.p()
    }

    override fun onResume() {
        super.onResume()
        L.p()
        // Records this screen's class name so crash reports show which screen was last resumed.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)

        resetListStatus()
    }

    override fun onStart() {
        super.onStart()
        L.p()
    }

    override fun onStop() {
        super.onStop()
        L.p()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()

        // Three albums per row, so for example seven results fill two full rows and one album on a
        // third.
        binding.recyclerView.layoutManager =
            GridLayoutManager(activity, 3)
        adapter = AlbumSearchResultAdapter(this)
        binding.recyclerView.adapter = adapter
    }

    private val loadingObserver = object : Observer<Boolean> {
        private fun onLoadingChanged(isLoading: Boolean) {
            L.d("isLoading = $isLoading")

            // On true, the empty view is hidden and the list becomes INVISIBLE rather than GONE,
            // so it keeps its layout space while the spinner shows, and it jumps back to the top
            // for the new results. On false, the empty view is left as it is, for
            // searchResultObserver to decide.
            if (isLoading) {
                binding.linearLayoutEmpty.visibility = View.GONE
                binding.recyclerView.visibility = View.INVISIBLE
                binding.progressBar.visibility = View.VISIBLE
                binding.recyclerView.layoutManager?.scrollToPosition(0)
            } else {
                binding.progressBar.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
            }
        }

        override fun onChanged(value: Boolean) = onLoadingChanged(value)
    }

    private val searchResultObserver = object : Observer<ArrayList<AlbumItem>> {
        override fun onChanged(it: ArrayList<AlbumItem>) {
            L.d(TAG, "共 ${it.size} 筆")

            adapter.setData(it)
            // The empty view shows only for zero results; for example, a list of five albums hides
            // it.
            binding.linearLayoutEmpty.visibility = if (it.size == 0) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private val TAG = AlbumSearchResultFragment::class.java.simpleName

        fun newInstance() = AlbumSearchResultFragment()
    }
}
