/*
 * Shows the songs that match a query owned by the parent fragment, and starts a song-based radio
 * when a row is tapped. The query goes from RadioSearchViewModel into SearchSongViewModel, whose
 * results fill SongRadioAdapter, while loading flags from both drive the list spinner. Tapping a
 * song asks RadioViewModel to load radio music, and the resulting radio and tracks are passed to
 * the shared MediaViewModel's radio queue. Scroll position survives view recreation through
 * SearchSongViewModel.listStatus and process death through the saved-instance bundle.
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
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.radio.domain.usecase.RadioSearchUseCase
import tw.net.galtedor.v10.radio.presentation.adapter.SongRadioAdapter
import tw.net.galtedor.v10.radio.presentation.viewmodel.RadioSearchViewModel
import tw.net.galtedor.v10.radio.presentation.viewmodel.RadioSearchViewModelFactory
import tw.net.galtedor.v10.search.domain.usecase.SearchSongUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchSongViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchSongViewModelFactory
import tw.net.galtedor.widget.StationLoadingProgressDialog

class SongRadioListFragment : Fragment(), SongRadioAdapter.OnItemClickListener {
    private var binding: FragmentCreateRadioListBinding? = null
    private val radioViewModel: RadioViewModel by viewModel()
    private val mediaViewModel: MediaViewModel by sharedViewModel()
    private lateinit var progressDialog: StationLoadingProgressDialog
    private lateinit var adapter: SongRadioAdapter
    private var savedListState: Parcelable? = null
    /**
     * Scoped to the parent fragment, so this fragment gets the same instance as any other code
     * that asks that parent for this class. requireParentFragment throws if this fragment is not
     * nested. Being lazy, it is first built in onActivityCreated.
     */
    private val radioSearchViewModel: RadioSearchViewModel by lazy {
        L.p()
        ViewModelProvider(
            requireParentFragment(),
            RadioSearchViewModelFactory(RadioSearchUseCase(requireContext()))
        )[RadioSearchViewModel::class.java]
    }
    /**
     * Scoped to this fragment rather than its view, so listStatus stored here outlives
     * onDestroyView while the fragment stays on the back stack.
     */
    private val searchSongViewModel: SearchSongViewModel by lazy {
        L.p()
        ViewModelProvider(
            this,
            SearchSongViewModelFactory(
                SearchSongUseCase(
                    requireContext()
                )
            )
        )[SearchSongViewModel::class.java]
    }
    /**
     * Fed by both view models, so the last emission wins. A false from one while the other still
     * loads shows the list early. The empty label is hidden at load start but is set again only by
     * searchResultObserver.
     */
    private val loadingObserver = Observer { isLoading: Boolean ->
        if (isLoading) {
            binding!!.textViewEmpty.visibility = View.GONE
            binding!!.recyclerView.visibility = View.INVISIBLE
            binding!!.progressBar.visibility = View.VISIBLE
        } else {
            binding!!.progressBar.visibility = View.GONE
            binding!!.recyclerView.visibility = View.VISIBLE
        }
    }
    /**
     * Restores scroll in priority order: listStatus from a view recreated while the fragment
     * lived, then savedListState from the bundle, otherwise the top for a fresh search. Each
     * source is cleared after use, so later result sets start at position 0.
     */
    private val searchResultObserver = Observer { songQueue: ArrayList<SongItem> ->
        L.d(screenName, "共 ${songQueue.size} 筆")
        adapter.setData(songQueue)
        if (searchSongViewModel.listStatus != null) {
            binding!!.recyclerView.layoutManager
                ?.onRestoreInstanceState(searchSongViewModel.listStatus)
            searchSongViewModel.listStatus = null
        } else {
            if (savedListState != null) {
                binding!!.recyclerView.layoutManager
                    ?.onRestoreInstanceState(savedListState)
                savedListState = null // MUST remember to clear it
            } else {
                binding!!.recyclerView.layoutManager?.scrollToPosition(0)
            }
        }
        // For example, zero songs shows the empty label, and three songs hides it.
        binding!!.textViewEmpty.visibility = if (songQueue.size == 0) View.VISIBLE else View.INVISIBLE
    }
    /**
     * Takes the radio's full name as the queue title, the music list as its tracks and a play
     * source derived from the radio.
     */
    private val radioObserver = Observer { (first, second): Pair<Radio, List<Music>> ->
        mediaViewModel.updateRadioQueue(
            first.fullName,
            second,
            sources = first.toPlaySource()
        )
    }
    /**
     * Drives the blocking dialog for radio loading, separate from the list spinner in
     * loadingObserver.
     */
    private val progressObserver = Observer { isLoading: Boolean ->
        if (isLoading) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }
    private val messageObserver = Observer { message: String ->
        Snackbar.make(
            requireView(),
            message, Snackbar.LENGTH_SHORT
        ).show()
    }

    /**
     * Runs after onViewCreated, so the adapter, layout manager and progressDialog exist before any
     * observer fires. Binding to viewLifecycleOwner drops the observers when the view is
     * destroyed, which keeps the binding!! calls inside them from running on a null binding.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()

        radioSearchViewModel.singleQuery.observe(viewLifecycleOwner) { query: Pair<String, Boolean>? ->
            searchSongViewModel.setQuery(query!!)
        }
        radioSearchViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)
        searchSongViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)
        searchSongViewModel.searchResult.observe(viewLifecycleOwner, searchResultObserver)
        radioViewModel.radio.observe(viewLifecycleOwner, radioObserver)
        radioViewModel.isLoading.observe(viewLifecycleOwner, progressObserver)
        radioViewModel.message.observe(viewLifecycleOwner, messageObserver)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.p()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
        // Used only if the first search result finds listStatus empty.
        savedListState = savedInstanceState?.getParcelable(SAVED_LIST_STATE_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreateRadioListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        L.p()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.p()
        // Copies the live scroll position into the fragment-scoped view model before the binding
        // is cleared. A returning view then restores it through searchResultObserver.
        searchSongViewModel.listStatus = binding!!.recyclerView.layoutManager?.onSaveInstanceState()
        // Dismissed here so the dialog does not stay up after the view it was shown over is gone.
        progressDialog.dismiss()
        binding = null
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
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", screenName)
        // Rebinds every visible row on each resume, so anything the adapter reads while binding is
        // refreshed.
        adapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        L.p()
        // With a live view, saves the current scroll. Without one (view destroyed, fragment kept),
        // saves the copy stored by onDestroyView instead.
        if (binding?.recyclerView?.layoutManager != null) {
            outState.putParcelable(
                SAVED_LIST_STATE_KEY,
                binding!!.recyclerView.layoutManager?.onSaveInstanceState()
            )
        } else {
            outState.putParcelable(
                SAVED_LIST_STATE_KEY,
                searchSongViewModel.listStatus
            )
        }
    }

    override fun onSongClick(song: SongItem) {
        // Loads only when the radio of type "song" for this song id is not already playing, so
        // tapping it again does not restart it.
        if (!RadioHelper.isListening("song", song.songId, requireContext()))
            radioViewModel.loadRadioMusic("song", song.songId, song.songName)
    }

    override fun onSongCoverClick(song: SongItem) {
        // Opens MaterialActivity with fragment key "ALBUM" and the song's album id as its data.
        val boxIntent = Intent(activity, MaterialActivity::class.java)
        val bundle = Bundle()
        bundle.putString("FRAGMENT", "ALBUM")
        bundle.putString("BUNDLE_DATA", song.albumId)
        boxIntent.putExtras(bundle)
        startActivity(boxIntent)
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
        // searchResultObserver and onSaveInstanceState depend on this layout manager being set.
        binding!!.recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = SongRadioAdapter(this)
        binding!!.recyclerView.adapter = adapter
        progressDialog = StationLoadingProgressDialog(requireContext())
    }

    companion object {
        private const val SAVED_LIST_STATE_KEY = "save_state_of_layout_manager"

        fun newInstance(): SongRadioListFragment {
            return SongRadioListFragment()
        }

        /**
         * The class's simple name serves as the log tag and as the Crashlytics "last screen"
         * value.
         */
        private val screenName: String
            private get() = SongRadioListFragment::class.java.simpleName
    }
}
