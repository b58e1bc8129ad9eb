/*
 * Shows album search results as a list from which an album radio can be started. A query emitted
 * by the parent fragment's RadioSearchViewModel is passed to a SearchAlbumViewModel owned by this
 * fragment, and its results fill the AlbumRadioAdapter. Tapping an album asks RadioViewModel to
 * load that album's radio; the resulting radio and music list go into the activity-shared
 * MediaViewModel queue. The list scroll position is kept in SearchAlbumViewModel.listStatus while
 * the fragment outlives its view, and in the saved-state bundle otherwise. Observers are attached
 * in onActivityCreated, after onViewCreated has created the adapter and progress dialog they use.
 */
package tw.net.galtedor.v10.radio.presentation.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.databinding.FragmentCreateRadioListBinding
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.common.MaterialActivity
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.radio.domain.model.Radio
import tw.net.galtedor.radio.domain.model.toPlaySource
import tw.net.galtedor.radio.presentation.RadioViewModel
import tw.net.galtedor.v10.`object`.AlbumItem
import tw.net.galtedor.v10.radio.domain.usecase.RadioSearchUseCase
import tw.net.galtedor.v10.radio.presentation.adapter.AlbumRadioAdapter
import tw.net.galtedor.v10.radio.presentation.viewmodel.RadioSearchViewModel
import tw.net.galtedor.v10.radio.presentation.viewmodel.RadioSearchViewModelFactory
import tw.net.galtedor.v10.search.domain.usecase.SearchAlbumUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchAlbumViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchAlbumViewModelFactory
import tw.net.galtedor.widget.StationLoadingProgressDialog

/**
 * The adapter calls back into this fragment through onAlbumClick and onAlbumCoverClick.
 */
class AlbumRadioListFragment : Fragment(), AlbumRadioAdapter.OnItemClickListener {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentCreateRadioListBinding? = null
    private lateinit var progressDialog: StationLoadingProgressDialog
    private lateinit var adapter: AlbumRadioAdapter
    /**
     * Read from the bundle in onCreate and consumed once by albumsObserver, then cleared.
     */
    private var savedListState: Parcelable? = null

    private val radioViewModelLazy by viewModel<RadioViewModel>()

    private val mediaViewModelLazy by sharedViewModel<MediaViewModel>()

    /**
     * Scoped to the parent fragment, so requireParentFragment throws if this fragment is not
     * nested. The query is read from a view model held by the parent.
     */
    private val radioSearchViewModelLazy by lazy {
        L.p()
        ViewModelProvider(
            requireParentFragment(),
            RadioSearchViewModelFactory(RadioSearchUseCase(requireContext()))
        ).get(RadioSearchViewModel::class.java)
    }

    /**
     * Scoped to this fragment, so the instance and its listStatus survive onDestroyView and are
     * reused when the view is recreated.
     */
    private val searchAlbumViewModelLazy by lazy {
        L.p()
        // 以新的實體來儲存結果
        ViewModelProvider(
            this,
            SearchAlbumViewModelFactory(
                SearchAlbumUseCase(
                    requireContext()
                )
            )
        ).get(SearchAlbumViewModel::class.java)
    }

    val binding get() = _binding!!
    fun radioSearchViewModel() = radioSearchViewModelLazy
    fun radioViewModel() = radioViewModelLazy
    fun searchAlbumViewModel() = searchAlbumViewModelLazy
    fun getMediaViewModel() = mediaViewModelLazy

    /**
     * Both search view models feed this observer, so the last emission decides visibility.
     * Finishing a load does not show the empty text; albumsObserver decides that.
     */
    private val loadingObserver = Observer<Boolean> { isLoading ->
        if (isLoading) {
            binding.textViewEmpty.visibility = View.GONE
            binding.recyclerView.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Restore priority is listStatus (view recreated while the fragment lived), then
     * savedListState (bundle restore), else the top. Each is nulled after use. For example, after
     * a restore both are null, so the next query's results scroll to position 0.
     */
    private val albumsObserver = Observer<ArrayList<AlbumItem>> { albums ->
        L.d(TAG, "共 ${albums.size} 筆")
        adapter.setData(albums)
        // 重設到指定位置
        when {
            searchAlbumViewModel().listStatus != null -> {
                binding.recyclerView.layoutManager?.onRestoreInstanceState(searchAlbumViewModel().listStatus)
                searchAlbumViewModel().listStatus = null
            }
            savedListState != null -> {
                binding.recyclerView.layoutManager?.onRestoreInstanceState(savedListState)
                savedListState = null
            }
            else -> {
                binding.recyclerView.layoutManager?.scrollToPosition(0)
            }
        }
        // The empty text is visible only when there are zero results.
        if (albums.size == 0) {
            binding.textViewEmpty.visibility = View.VISIBLE
        } else {
            binding.textViewEmpty.visibility = View.INVISIBLE
        }
    }

    /**
     * Each emitted radio is paired with its music list; its full name becomes the queue title and
     * its play source the sources.
     */
    private val radioQueueObserver = Observer<Pair<Radio, List<Music>>> {
        getMediaViewModel().updateRadioQueue(
            title = it.first.fullName,
            list = it.second,
            sources = it.first.toPlaySource()
        )
    }

    /**
     * Uses the dialog created in onViewCreated; this observer is registered only later, in
     * onActivityCreated.
     */
    private val progressObserver = Observer<Boolean> {
        if (it) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    private val messageObserver = Observer<String> {
        Snackbar.make(requireView(), it, Snackbar.LENGTH_SHORT).show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.p()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
        // This key must match the one written in onSaveInstanceState.
        savedListState = savedInstanceState?.getParcelable("save_state_of_layout_manager")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCreateRadioListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = AlbumRadioAdapter(this)
        binding.recyclerView.adapter = adapter
        progressDialog = StationLoadingProgressDialog(requireContext())
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()
        val radioSearchViewModel = radioSearchViewModel()
        // Each single query is forwarded unchanged to the album search.
        radioSearchViewModel.singleQuery.observe(viewLifecycleOwner, Observer { query ->
            searchAlbumViewModel().setQuery(query)
        })
        radioSearchViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)

        val searchAlbumViewModel = searchAlbumViewModel()
        // Shares loadingObserver with the radio search loading state above.
        searchAlbumViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)
        searchAlbumViewModel.searchResult.observe(viewLifecycleOwner, albumsObserver)

        // Registered on viewLifecycleOwner so the observers stop when the view is destroyed and
        // are attached again for a new view.
        radioViewModel().apply {
            radio.observe(viewLifecycleOwner, radioQueueObserver)
            isLoading.observe(viewLifecycleOwner, progressObserver)
            message.observe(viewLifecycleOwner, messageObserver)
        }
    }

    override fun onStart() {
        super.onStart()
        L.p()
    }

    override fun onResume() {
        super.onResume()
        L.p()
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        // Rebinds every row each time the fragment resumes.
        adapter.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        L.p()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        L.p()
        // Without a view, fall back to the list state kept in onDestroyView
        if (_binding?.recyclerView?.layoutManager != null) {
            outState.putParcelable(
                "save_state_of_layout_manager",
                binding.recyclerView.layoutManager?.onSaveInstanceState()
            )
        } else {
            // listStatus may be null here, in which case nothing is restored later and the list
            // starts at the top.
            outState.putParcelable("save_state_of_layout_manager", searchAlbumViewModel().listStatus)
        }
    }

    override fun onStop() {
        super.onStop()
        L.p()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.p()
        // Must run before _binding is cleared, because the binding getter throws once it is null.
        searchAlbumViewModel().listStatus = binding.recyclerView.layoutManager?.onSaveInstanceState()
        // Dismissed here because the dialog is created again in onViewCreated for each new view.
        progressDialog.dismiss()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        L.p()
    }

    override fun onDetach() {
        super.onDetach()
        L.p()
    }

    override fun onAlbumClick(album: AlbumItem) {
        // Loading is skipped when the "album" radio with this id is already being listened to, so
        // tapping again does not reload it.
        if (!RadioHelper.isListening(
                "album", album.albumId, requireContext()
            )
        ) {
            radioViewModel().loadRadioMusic("album", album.albumId, album.albumName)
        }
    }

    override fun onAlbumCoverClick(album: AlbumItem) {
        // Opens MaterialActivity with the extra FRAGMENT set to "ALBUM" and BUNDLE_DATA set to the
        // album id.
        Intent(activity, MaterialActivity::class.java).apply {
            putExtras(Bundle().apply {
                putString("FRAGMENT", "ALBUM")
                putString("BUNDLE_DATA", album.albumId)
            })
        }.also { startActivity(it) }
    }

    companion object {
        private val TAG = AlbumRadioListFragment::class.java.simpleName
        /**
         * Takes no arguments; the fragment gets its query from the parent's view model rather than
         * from arguments.
         */
        fun newInstance() = AlbumRadioListFragment()
    }
}
