/*
 * Lists singers for one category and pronunciation index, and loads more pages as the user scrolls
 * to the bottom. The two ids come from newInstance through the arguments bundle and are read in
 * onAttach. They feed the GetSingersUseCase that onCreate hands to a factory to build the
 * fragment-scoped view model. Once the view exists, onActivityCreated observes the singer list and
 * the loading flag; that flag both shows the progress bar and blocks further page loads. The
 * scroll position is saved when the view is destroyed and restored on the next onResume.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlavio.ezpeerplus.v4.databinding.FragmentPronIndexSingerBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.Singer
import tw.net.galtedor.v10.search.domain.usecase.GetSingersUseCase
import tw.net.galtedor.v10.search.presentation.PronIndexSingerViewModel
import tw.net.galtedor.v10.search.presentation.PronIndexSingerViewModelFactory
import tw.net.galtedor.v10.search.presentation.adapter.PronIndexSingerAdapter
import tw.net.galtedor.v10.singerinfo.fragment.OnSingerInfoListener

class PronIndexSingerFragment : Fragment(), PronIndexSingerAdapter.OnItemClickListener {
    companion object {
        private val TAG = PronIndexSingerFragment::class.java.simpleName

        fun newInstance(category: Int, pron: Int): PronIndexSingerFragment {
            L.p()

            val bundle = Bundle()
            bundle.putInt("singer_category_id", category)
            bundle.putInt("pron_id", pron)
            val fragment = PronIndexSingerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: FragmentPronIndexSingerBinding? = null
    private val binding get() = _binding!!

    /**
     * viewModel is set in onCreate, and layoutManager and adapter in onViewCreated;
     * onActivityCreated and onDestroyView rely on those having run first.
     */
    private lateinit var viewModel: PronIndexSingerViewModel
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: PronIndexSingerAdapter
    /**
     * Holds the layout manager state between onDestroyView and the next onResume; null means there
     * is nothing to restore.
     */
    private var savedListState: Parcelable? = null

    private var singerCategoryId: Int = 0
    private var pronId: Int = 0

    /**
     * Mirrors the latest isLoading value and gates viewModel.loadData in the scroll listener.
     */
    private var loadingState: Boolean = false

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        L.p()

        // Observing with viewLifecycleOwner removes both observers when the view is destroyed, so
        // loadingObserver never reads a null binding.
        viewModel.isLoading.observe(viewLifecycleOwner, loadingObserver)

        viewModel.getSingers().observe(viewLifecycleOwner, { objects ->
            if (objects != null) {
                L.d(TAG, "共 ${objects.size} 筆")
                adapter.setData(objects)
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        L.p()

        arguments?.let {
            singerCategoryId = it.getInt("singer_category_id")
            pronId = it.getInt("pron_id")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        L.p()

        // singerCategoryId and pronId are already set here because onAttach runs before onCreate.
        val getSingersUseCase = GetSingersUseCase(
            requireContext(),
            singerCategoryId,
            pronId
        )
        val pronIndexSingerViewModelFactory = PronIndexSingerViewModelFactory(
            getSingersUseCase
        )
        // The factory is used only when this fragment has no view model yet, so a recreated
        // fragment keeps the existing one and its loaded data.
        viewModel = ViewModelProvider(
            this,
            pronIndexSingerViewModelFactory
        ).get(PronIndexSingerViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPronIndexSingerBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        L.p()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        L.p()

        // layoutManager is a field that outlives the view, so its state can still be read here and
        // is applied again by restoreScrollState.
        savedListState = layoutManager.onSaveInstanceState()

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

        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)

        restoreScrollState()
    }

    override fun onSingerClick(singer: Singer) {
        L.p()

        val singerInfoListener = OnSingerInfoListener(
            activity,
            singer.id
        )
        // Passes the click on to an OnSingerInfoListener built from the host activity and the
        // singer's id, calling its onClick with a null view.
        singerInfoListener.onClick(null)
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

        layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.layoutManager = layoutManager
        adapter = PronIndexSingerAdapter(clickListener = this)
        binding.recyclerView.adapter = adapter
        // Loads the next page when scrolling down past the last item, unless a load is running
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // With 20 items lastItemPos is 19; a load is requested only when row 19 is the
                // last visible row and dy is positive, meaning the list moved downward.
                val lastItemPos: Int = layoutManager.itemCount - 1
                if (layoutManager.findLastVisibleItemPosition() == lastItemPos) {
                    if (dy > 0) {
                        L.d(TAG, "loadMoreLock = $loadingState")
                        if (!loadingState) {
                            viewModel.loadData()
                        }
                    }
                }
            }
        })
    }

    private fun restoreScrollState() {
        L.p()

        // The saved state is applied once and then cleared, so later resumes keep whatever
        // position the user has scrolled to.
        if (savedListState != null) {
            layoutManager.onRestoreInstanceState(savedListState)
            adapter.notifyDataSetChanged()
            savedListState = null
        }
    }

    /**
     * Created with the fragment and reused when the view is recreated; it reads binding, so it
     * must only get values while the view exists.
     */
    private val loadingObserver = object : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            updateLoading(value)
        }

        private fun updateLoading(value: Boolean) {
            if (value) binding.progressBar.visibility = View.VISIBLE else binding.progressBar.visibility = View.GONE

            loadingState = value
        }
    }
}
