/*
 * Builds a radio-creation search screen: a search view with autocomplete suggestions above a
 * tabbed pager of singer, song and album result lists. Each keystroke goes to the autocomplete
 * view model, whose suggestion cursor is pushed back into the search view. A submitted query,
 * whether typed, chosen from suggestions or restored from saved state, goes to the radio search
 * view model as a pair of text and flag. Observers of that view model reveal the tabs and show or
 * dismiss a loading dialog. The binding exists only while the view does, so observers are tied to
 * the view lifecycle.
 */
package tw.net.galtedor.v10.radio.presentation.fragment

import android.database.CursorIndexOutOfBoundsException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentCreateRadioBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.autocomplete.data.AutoCompleteRepoImpl
import tw.net.galtedor.v10.autocomplete.helper.AutoCompleteSearchHelper
import tw.net.galtedor.v10.autocomplete.presentation.AutoCompleteViewModel
import tw.net.galtedor.v10.autocomplete.presentation.AutoCompleteViewModelFactory
import tw.net.galtedor.v10.radio.domain.usecase.RadioSearchUseCase
import tw.net.galtedor.v10.radio.presentation.viewmodel.RadioSearchViewModel
import tw.net.galtedor.v10.radio.presentation.viewmodel.RadioSearchViewModelFactory
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.widget.SearchLoadingProgressDialog

@Suppress("MemberVisibilityCanBePrivate", "SpellCheckingInspection", "unused")
class CreateRadioFragment : Fragment(), SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {
    /**
     * Built on first access, not at construction, so requireContext only runs once the fragment is
     * attached; scoped to this fragment through ViewModelProvider.
     */
    private val autoCompleteViewModel: AutoCompleteViewModel by lazy {
        L.p()
        ViewModelProvider(
            this,
            AutoCompleteViewModelFactory(AutoCompleteRepoImpl(requireContext())),
        )[AutoCompleteViewModel::class.java]
    }
    /**
     * Holds the submitted query as a pair of text and a flag; the flag decides whether
     * isLoadingObserver shows the progress dialog.
     */
    private val radioSearchViewModel: RadioSearchViewModel by lazy {
        L.p()
        ViewModelProvider(
            this,
            RadioSearchViewModelFactory(RadioSearchUseCase(requireContext())),
        )[RadioSearchViewModel::class.java]
    }
    private var _binding: FragmentCreateRadioBinding? = null
    /**
     * Usable only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding: FragmentCreateRadioBinding get() = _binding!!
    private lateinit var pd: SearchLoadingProgressDialog

    @Deprecated("Deprecated in Java")
    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()
        ActionBarUtil.Builder(activity as AppCompatActivity)
            .setTitle(getString(R.string.create_radio))
            .build()

        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so
        // they never touch a cleared binding.
        autoCompleteViewModel.suggestions.observe(viewLifecycleOwner) { cursor ->
            AutoCompleteSearchHelper.changeCursor(binding.searchView, cursor)
        }

        // Any query, including one restored after recreation, reveals the tabs and hides the
        // empty-state text.
        radioSearchViewModel.query.observe(viewLifecycleOwner) { pair ->
            binding.tabLayout.visibility = View.VISIBLE
            binding.textViewEmpty.visibility = View.GONE
        }

        radioSearchViewModel.isLoading().observe(
            viewLifecycleOwner,
            isLoadingObserver,
        )

        radioSearchViewModel.searchResult.observe(viewLifecycleOwner) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
        // Created here, before the view exists, so the lateinit dialog is ready before any loading
        // update can reach isLoadingObserver.
        pd = SearchLoadingProgressDialog(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentCreateRadioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        L.p()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.p()
        // Clearing the reference lets the destroyed view hierarchy be collected while the fragment
        // itself lives on.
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

    /**
     * A null text is ignored; returning true tells SearchView the change was handled.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.let {
            L.d(TAG, "newText = $newText")
            autoCompleteViewModel.setQuery(it)
        }

        return true
    }

    /**
     * Returning true stops SearchView from running its default search action.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        L.d(TAG, "query = $query")
        binding.searchView.clearFocus()
        query?.let {
            radioSearchViewModel.setQuery(Pair(it, false))
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        L.p()
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        L.p()
        // Only the query text is saved; the flag is not kept.
        outState.putCharSequence("save_state_of_search_query", radioSearchViewModel.query.value?.first)
    }

    override fun onStart() {
        super.onStart()
        L.p()
    }

    override fun onStop() {
        super.onStop()
        L.p()
    }

    /**
     * The tab is selected before setQuery submits, so results open on the matching page, for
     * example type "Song" selects tab 1 and any unknown type falls to tab 2. Passing true to
     * setQuery routes the text through onQueryTextSubmit. A position outside the cursor is logged
     * and the click still counts as handled.
     */
    override fun onSuggestionClick(position: Int): Boolean {
        L.d(TAG, "position = $position")
        try {
            AutoCompleteSearchHelper.logFirebaseEvent(binding.searchView, position)
            val type = AutoCompleteSearchHelper.getSelectType(binding.searchView, position)
            val suggest = AutoCompleteSearchHelper.getSelectString(binding.searchView, position)
            when (type) {
                "Singer" -> {
                    binding.tabLayout.getTabAt(0)?.select()
                }
                "Song" -> {
                    binding.tabLayout.getTabAt(1)?.select()
                }
                else -> {
                    binding.tabLayout.getTabAt(2)?.select()
                }
            }
            binding.searchView.setQuery(suggest, true)
        } catch (e: CursorIndexOutOfBoundsException) {
            L.e(e)
        }
        return true
    }

    override fun onSuggestionSelect(position: Int): Boolean {
        return true
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        AutoCompleteSearchHelper.createView(binding.searchView, 13f, true)
        binding.searchView.setOnQueryTextListener(this)
        binding.searchView.setOnSuggestionListener(this)
        // Re-submit whatever is currently typed in the search view
        binding.buttonSubmit.setOnClickListener { binding.searchView.setQuery(binding.searchView.query, true) }
        binding.viewPager.adapter = ViewPagerAdapter(childFragmentManager)
        // With three tabs, a limit of two keeps every page alive whichever tab is current.
        binding.viewPager.offscreenPageLimit = 2
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // INVISIBLE rather than GONE keeps the tab strip's space until the first query shows it.
        binding.tabLayout.visibility = View.INVISIBLE
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        L.p()
        // Re-submits the saved text, so the search runs again through onQueryTextSubmit after
        // recreation.
        binding.searchView.setQuery(savedInstanceState?.getCharSequence("save_state_of_search_query"), true)
    }

    /**
     * Acts only when a query exists and its flag is true; dismiss is called only when the dialog
     * is showing.
     */
    private val isLoadingObserver = Observer<Boolean> { isLoading ->
        radioSearchViewModel.query.value?.let {
            if (it.second) {
                if (isLoading) {
                    pd.show()
                } else {
                    if (pd.isShowing) {
                        pd.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Only the visible page reaches the resumed state; the others stay started.
     */
    inner class ViewPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private var tabTitles: Array<String>?

        init {
            tabTitles = activity?.resources?.getStringArray(R.array.create_station_search_type)
        }

        /**
         * Any position above 1 yields an album list.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> SingerRadioListFragment.newInstance()
                1 -> SongRadioListFragment.newInstance()
                else -> AlbumRadioListFragment.newInstance()
            }
        }

        override fun getCount(): Int {
            // The page count follows the string array, so with no activity it is 0 and the pager
            // shows no pages.
            return tabTitles?.size ?: 0
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles?.get(position) ?: ""
        }
    }

    companion object {
        /**
         * Used as the log tag and as the Crashlytics "last screen" value.
         */
        val TAG: String = CreateRadioFragment::class.java.simpleName
    }
}
