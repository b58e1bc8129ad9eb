/*
 * Shows one page of PronIndex entries as a four-column grid and opens a search result screen for
 * the entry the user taps. The page number comes from the "PAGE" argument set by newInstance and
 * is read in onAttach. onViewCreated builds the adapter, and onStart then observes the view
 * model's loading flag and the entry list for that page, feeding the list into the adapter. Taps
 * reach onPronItemClick through the adapter's listener interface.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPronIndexBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.search.domain.model.PronIndex
import tw.net.galtedor.v10.search.presentation.PronIndexViewModel
import tw.net.galtedor.v10.search.presentation.adapter.PronIndexAdapter
import tw.net.galtedor.v10.utils.CommonUtil
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Shows a grid of [PronIndex] items for one page; picking one opens its search results.
 */
class PronIndexFragment : Fragment(), PronIndexAdapter.OnItemClickListener {

    companion object {
        val TAG: String = PronIndexFragment::class.java.simpleName
        /**
         * Passes the page through the arguments Bundle, so the value is still there when the
         * system recreates the fragment.
         */
        fun newInstance(page: Int): PronIndexFragment {
            L.p()
            val bundle = Bundle()
            bundle.putInt("PAGE", page)
            val fragment = PronIndexFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: FragmentPronIndexBinding? = null
    private val viewModel: PronIndexViewModel by viewModel()
    private val binding get() = _binding!!

    lateinit var adapter: PronIndexAdapter

    var page = 0

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()


    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.p()
        // Falls back to page 0 when no arguments were supplied.
        page = arguments?.getInt("PAGE")?: 0
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPronIndexBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        // Four entries per row, using the host activity as the context.
        binding.recyclerView.layoutManager = GridLayoutManager(activity, 4)
        adapter = PronIndexAdapter(this)
        binding.recyclerView.adapter = adapter
        CommonUtil.hideKeyboard(activity)
    }

    override fun onStart() {
        super.onStart()
        L.p()
        // Observers are registered here, after onViewCreated has created the lateinit adapter.
        // Using viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            L.p()
            // Null values are ignored, so the progress bar keeps its last visibility.
            if (it != null) {
                if (it) binding.progressBar.visibility = View.VISIBLE
                else binding.progressBar.visibility = View.GONE
            }
        }
        // Entries are requested for the page taken from the arguments. A null list leaves the
        // adapter's current data in place.
        viewModel.getPronIndexes(page).observe(viewLifecycleOwner) {
            L.p()
            if (it != null) {
                adapter.setData(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        L.p()
        // Records this screen's simple class name in Crashlytics, so a crash report shows it as
        // the last screen resumed.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPronItemClick(pronIndex: PronIndex) {
        L.p()
        // Replaces the activity-level R.id.container, not a child container, with the results for
        // the tapped entry's id. The transaction is added to the back stack under TAG, so pressing
        // back returns here. If the fragment is not attached to an activity, the safe-call chain
        // does nothing.
        activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.container, PronIndexSearchResultFragment.newInstance(pronIndex.id))
                ?.addToBackStack(TAG)
                ?.commit()
    }

}
