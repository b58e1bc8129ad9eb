/*
 * Shows singer search results in a three-column grid. The query comes from a view model scoped to
 * the parent fragment, and every query change is forwarded to this fragment's own singer view
 * model. That view model's result list fills the adapter and toggles an empty-state view. Loading
 * flags from both view models share one observer that swaps the progress bar and the list. Tapping
 * a singer logs the hit with the current query and opens singer info. The list's layout state is
 * saved into the singer view model when the view is destroyed, and cleared on resume.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.garlavio.ezpeerplus.v4.databinding.FragmentSearchResultListBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.Singer
import tw.net.galtedor.v10.search.api.SearchHitLogApi
import tw.net.galtedor.v10.search.domain.usecase.MyMusicSearchUseCase
import tw.net.galtedor.v10.search.domain.usecase.SearchSingerUseCase
import tw.net.galtedor.v10.search.presentation.adapter.SingerSearchResultAdapter
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModelFactory
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchSingerViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchSingerViewModelFactory
import tw.net.galtedor.v10.singerinfo.fragment.OnSingerInfoListener

class SingerSearchResultFragment : Fragment(), SingerSearchResultAdapter.OnItemClickListener {

    private var binding: FragmentSearchResultListBinding? = null
    /**
     * Uses the parent fragment as owner, so any fragment asking that parent for this class gets
     * the same instance and query. requireParentFragment throws if there is no parent, and
     * requireContext throws if it is read before attach.
     */
    private val musicSearchViewModel: MyMusicSearchViewModel by lazy {
        L.p()
        MyMusicSearchViewModelFactory(
            MyMusicSearchUseCase(requireContext())
        ).run {
            ViewModelProvider(requireParentFragment(), this).run {
                get(MyMusicSearchViewModel::class.java)
            }
        }
    }
    /**
     * Uses this fragment as owner, so results and listStatus survive view recreation but not the
     * fragment itself.
     */
    private val searchSingerViewModel: SearchSingerViewModel by lazy {
        L.p()
        SearchSingerViewModelFactory(
            SearchSingerUseCase(requireContext())
        ).run {
            ViewModelProvider(this@SingerSearchResultFragment, this).run {
                get(SearchSingerViewModel::class.java)
            }
        }
    }
    private lateinit var adapter: SingerSearchResultAdapter

    /**
     * Both view models feed this observer, so whichever emits last decides what is shown.
     * INVISIBLE keeps the list's layout space while loading, and each new load scrolls back to the
     * top.
     */
    private val loadingObserver = Observer<Boolean> { isLoading ->
        L.d("isLoading = $isLoading")
        if (isLoading) {
            binding!!.apply {
                linearLayoutEmpty.isVisible = false
                recyclerView.visibility = View.INVISIBLE
                progressBar.isVisible = true
                recyclerView.layoutManager?.scrollToPosition(0)
            }
        } else {
            binding!!.apply {
                progressBar.isVisible = false
                recyclerView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The String in the pair is the query. The pair is handed over unchanged, and the view model
     * decides what to do with it.
     */
    private val queryChangeHandler: (Pair<String, Boolean>) -> Unit = {
        getSearchSingerViewModel().setQuery(it)
    }

    /**
     * The empty view is shown only for an empty list: a size of 0 shows it, and a size of 3 hides
     * it.
     */
    private val resultObserver = Observer<ArrayList<Singer>> { result ->
        L.d(TAG, "共 ${result.size} 筆")
        adapter.apply {
            setData(result)
        }
        binding!!.linearLayoutEmpty.isVisible = result.size == 0
    }

    fun clearListStatus() {
        L.p()
        if (getSearchSingerViewModel().listStatus != null) {
            getSearchSingerViewModel().listStatus = null
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()

        // Observation starts here, after onViewCreated has set adapter and binding. resultObserver
        // and loadingObserver depend on both being set. Tying the observers to viewLifecycleOwner
        // stops them once the view is gone.
        getMusicSearchViewModel().singleQuery.observe(viewLifecycleOwner, queryChangeHandler)
        getMusicSearchViewModel().isLoading().observe(viewLifecycleOwner, loadingObserver)
        getSearchSingerViewModel().isLoading().observe(viewLifecycleOwner, loadingObserver)
        getSearchSingerViewModel().searchResult.observe(viewLifecycleOwner, resultObserver)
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
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchResultListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        L.p()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.p()

        // This must run before binding is set to null on the next line, or the layout state could
        // not be read.
        getSearchSingerViewModel().listStatus = binding!!.recyclerView.layoutManager?.onSaveInstanceState()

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
        FirebaseCrashlytics.getInstance().apply {
            setCustomKey("last screen", TAG)
        }
        clearListStatus()
    }

    override fun onSingerClick(singer: Singer) {
        // The hit is logged only when a query value exists. Opening singer info happens either
        // way.
        getMusicSearchViewModel().singleQuery.value?.let { (query, _) ->
            context?.let { context ->
                SearchHitLogApi(context).apply {
                    execute(query, "singer", singer.id)
                }
            }
        }
        OnSingerInfoListener(activity, singer.id).onClick(null)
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

        binding!!.recyclerView.apply {
            layoutManager = GridLayoutManager(activity, 3)
            // Also stores the adapter in the lateinit field that resultObserver uses.
            adapter = SingerSearchResultAdapter(this@SingerSearchResultFragment).also {
                this@SingerSearchResultFragment.adapter = it
            }
        }
    }

    /**
     * The JVM getter generated for the delegated property would have this same name, so a
     * different JVM name avoids a declaration clash.
     */
    @JvmName("musicSearchViewModelOf") private fun getMusicSearchViewModel() = musicSearchViewModel

    @JvmName("searchSingerViewModelOf") private fun getSearchSingerViewModel() = searchSingerViewModel

    companion object {
        /**
         * Used as the log tag and as the Crashlytics "last screen" value.
         */
        private val TAG: String = SingerSearchResultFragment::class.java.simpleName

        fun newInstance(): SingerSearchResultFragment {
            return SingerSearchResultFragment()
        }
    }
}
