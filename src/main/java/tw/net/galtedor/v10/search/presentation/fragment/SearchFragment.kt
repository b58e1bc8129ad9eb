/*
 * Runs the search tab: a query field with autocomplete suggestions, the list of past searches and
 * tappable hot keyword chips. Every text change goes to AutoCompleteViewModel, whose state flow
 * fills the suggestion list while the view is started. A submit, or a tap on a suggestion, record
 * or chip, ends in search, which pushes a result page onto the back stack. SearchRecordViewModel
 * supplies the records and the hot keywords as LiveData, and it deletes and clears records.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSearchBinding
import com.garlavio.ezpeerplus.v4.databinding.SearchHotKeywordChipViewBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.search.domain.model.Suggestion
import tw.net.galtedor.search.presentation.AutoCompleteDataObserver
import tw.net.galtedor.search.presentation.AutoCompleteListAdapter
import tw.net.galtedor.search.presentation.AutoCompleteViewModel
import tw.net.galtedor.search.presentation.SearchEventSender
import tw.net.galtedor.search.presentation.SearchEventSenderImpl
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.search.data.SearchRecordRepoImpl
import tw.net.galtedor.v10.search.presentation.SearchRecordViewModel
import tw.net.galtedor.v10.search.presentation.SearchRecordViewModelFactory
import tw.net.galtedor.v10.search.presentation.adapter.SearchRecordAdapter
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.FragmentUtil

/**
 * Tab E: hot keywords, the user's own search history and the entry to browse artists by index.
 * Every search made here opens SearchResultFragment, which records the keyword.
 */
class SearchFragment : Fragment(), SearchView.OnQueryTextListener, SearchRecordAdapter.OnItemClickListener,
    SearchEventSender {

    /**
     * Null outside the view's lifetime; reading binding then throws.
     */
    private var _binding: FragmentSearchBinding? = null
    private val binding: FragmentSearchBinding
        get() = _binding!!

    /**
     * Lazy because requireContext needs the fragment attached. It is scoped to this fragment.
     */
    private val searchRecordViewModel: SearchRecordViewModel by lazy {
        ViewModelProvider(this, SearchRecordViewModelFactory(SearchRecordRepoImpl(requireContext())))
            .get(SearchRecordViewModel::class.java)
    }
    /**
     * Supplied through Koin's viewModel delegate, scoped to this fragment.
     */
    private val autoCompleteViewModel: AutoCompleteViewModel by viewModel()
    private lateinit var autoCompleteListAdapter: AutoCompleteListAdapter
    private lateinit var searchRecordAdapter: SearchRecordAdapter
    /**
     * sendAutoCompleteEvent forwards to this instance.
     */
    private val searchEventSender = SearchEventSenderImpl()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        (activity as? MainActivity)?.let { act ->
            act.unLockNavigationDrawer()
            act.showTabBar()
            act.moveUpCastController()
            ActionBarUtil.Builder(act)
                .showDrawerButton()
                .setTitle(getString(R.string.title_search))
                .build()
        }

        binding.searchView.setOnQueryTextListener(this)
        // Re-submits the current text with submit true, so the button takes the same path as the
        // keyboard's search key through onQueryTextSubmit, including its blank check.
        binding.buttonSubmit.setOnClickListener {
            binding.searchView.setQuery(binding.searchView.query, true)
        }
        binding.textViewBrowseSinger.setOnClickListener {
            FragmentUtil.startFragment(parentFragmentManager, BrowseSingerFragment.newInstance(), R.id.container, null, true)
        }

        // Suggestions show under the search field only while it has focus and rows.
        binding.recyclerViewAutoComplete.layoutManager = LinearLayoutManager(context)
        // A tapped suggestion is logged, then submitted as its keyword, so it passes through
        // onQueryTextSubmit like typed text.
        autoCompleteListAdapter = AutoCompleteListAdapter {
            sendAutoCompleteEvent(context, it)
            binding.searchView.setQuery(it.keyword, true)
        }
        binding.recyclerViewAutoComplete.adapter = autoCompleteListAdapter
        // The same object is registered both for adapter data changes and for the field's focus
        // changes, since it needs both.
        val autoCompleteDataObserver = AutoCompleteDataObserver(binding.searchView, binding.recyclerViewAutoComplete)
        autoCompleteListAdapter.registerAdapterDataObserver(autoCompleteDataObserver)
        binding.searchView.setOnQueryTextFocusChangeListener(autoCompleteDataObserver)
        // repeatOnLifecycle collects only while the view is at least STARTED and starts again on
        // each return, so no list is submitted to a stopped screen.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                autoCompleteViewModel.uiStateFlow.collect { autoCompleteListAdapter.submitList(it.list) }
            }
        }

        binding.recyclerViewSearchRecords.layoutManager = LinearLayoutManager(context)
        searchRecordAdapter = SearchRecordAdapter(this)
        binding.recyclerViewSearchRecords.adapter = searchRecordAdapter
        binding.textViewClearSearchRecords.setOnClickListener { searchRecordViewModel.clearSearchRecords() }

        // An empty record list hides both the header and the clear button: 0 records hides them, 1
        // record shows them.
        searchRecordViewModel.getSearchRecords().observe(viewLifecycleOwner) { records ->
            searchRecordAdapter.setData(records)
            val visibility = if (records.isEmpty()) View.GONE else View.VISIBLE
            binding.textViewSearchRecords.visibility = visibility
            binding.textViewClearSearchRecords.visibility = visibility
        }

        // Each emission rebuilds every chip, and the old chips are removed first so they are not
        // duplicated.
        searchRecordViewModel.getHotKeywords().observe(viewLifecycleOwner) { keywords ->
            binding.flowLayoutHotKeyword.removeAllViews()
            keywords.forEach { keyword ->
                val chip = SearchHotKeywordChipViewBinding.inflate(layoutInflater, binding.flowLayoutHotKeyword, false)
                chip.textViewSearchHotKeyword.text = keyword
                // A chip tap logs the hot keyword event and searches the keyword directly, without
                // putting it into the query field.
                chip.root.setOnClickListener {
                    FATracker.logEvent(context, "點擊_搜尋_熱門關鍵字")
                    search(keyword)
                }
                binding.flowLayoutHotKeyword.addView(chip.root)
            }
            binding.textViewHotKeyword.visibility = if (keywords.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on each resume, so a crash report names this screen as the last one shown.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        FATracker.setScreenView(activity, "搜尋頁", TAG)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Returns true for blank queries too, so SearchView takes no default action on any submit.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        L.d(TAG, "query = $query")
        // A blank query opens nothing.
        if (!query.isNullOrBlank()) {
            // Drops the field's focus before the result page opens. The focus listener set through
            // autoCompleteDataObserver sees this change.
            binding.searchView.clearFocus()
            search(query)
        }
        return true
    }

    /**
     * Every change goes to the view model, including an empty string; only a null is skipped.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.let { autoCompleteViewModel.setQuery(it) }
        return true
    }

    /**
     * A tapped record searches directly, the same way a chip does.
     */
    override fun onSearchRecord(record: String) {
        search(record)
    }

    override fun onDeleteRecord(record: String) {
        searchRecordViewModel.deleteSearchRecord(record)
    }

    override fun sendAutoCompleteEvent(context: Context?, suggestion: Suggestion) {
        searchEventSender.sendAutoCompleteEvent(context, suggestion)
    }

    /**
     * Pushes a new result page into R.id.container through parentFragmentManager, on the back
     * stack so back returns here.
     */
    private fun search(query: String) {
        FragmentUtil.startFragment(parentFragmentManager, SearchResultFragment.newInstance(query), R.id.container, null, true)
    }

    companion object {
        val TAG: String = SearchFragment::class.java.simpleName
    }
}
