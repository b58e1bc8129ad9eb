/*
 * Lists the singers found for a search query and starts a singer radio when a row is tapped. The
 * query comes from a RadioSearchViewModel shared with the parent fragment and is passed to this
 * fragment's SearchSingerViewModel, whose results fill the adapter. Tapping a singer asks
 * radioViewModel to load that station's music, and the loaded radio and its tracks are handed to
 * the shared mediaViewModel's queue. Scroll position survives view recreation through
 * searchSingerViewModel.listStatus and saved state through a bundle key, and it is restored once
 * when results arrive.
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
import tw.net.galtedor.v10.`object`.Singer
import tw.net.galtedor.v10.radio.domain.usecase.RadioSearchUseCase
import tw.net.galtedor.v10.radio.presentation.adapter.SingerRadioAdapter
import tw.net.galtedor.v10.radio.presentation.viewmodel.RadioSearchViewModel
import tw.net.galtedor.v10.radio.presentation.viewmodel.RadioSearchViewModelFactory
import tw.net.galtedor.v10.search.domain.usecase.SearchSingerUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchSingerViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchSingerViewModelFactory
import tw.net.galtedor.widget.StationLoadingProgressDialog

class SingerRadioListFragment : Fragment(), SingerRadioAdapter.OnItemClickListener {

    private lateinit var adapter: SingerRadioAdapter
    private lateinit var progressDialog : StationLoadingProgressDialog

    private var binding: FragmentCreateRadioListBinding? = null
    private val radioViewModel: RadioViewModel by viewModel()
    private val mediaViewModel: MediaViewModel by  sharedViewModel()
    private val radioSearchViewModel : RadioSearchViewModel by lazy {
        L.p()
        val replicateUseCase = RadioSearchUseCase(requireContext())
        val factory = RadioSearchViewModelFactory(replicateUseCase)
        // Scoped to the parent fragment, so this fragment sees the same query as the parent and
        // its other children. requireParentFragment throws if this fragment is not hosted inside
        // another fragment.
        ViewModelProvider(requireParentFragment(), factory).get(
            RadioSearchViewModel::class.java)
    }

    private val searchSingerViewModel : SearchSingerViewModel by lazy {
        L.p()
        val replicateUseCase = SearchSingerUseCase(requireContext())
        val factory = SearchSingerViewModelFactory(replicateUseCase)
        // Scoped to this fragment, so results and listStatus outlive the view (for example on the
        // back stack) but not the fragment itself.
        ViewModelProvider( this, factory).get(SearchSingerViewModel::class.java)
    }

    /**
     * Filled from the saved bundle in onCreate and cleared by singersObserver after its first use.
     */
    private var listState: Parcelable? = null  // Save the state of the recyclerView

    companion object  {
        val TAG: String = SingerRadioListFragment::class.java.simpleName

        fun newInstance(): SingerRadioListFragment = SingerRadioListFragment()
    }

    /* Lifecycles */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.p()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
        listState = savedInstanceState?.getParcelable("save_state_of_layout_manager")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCreateRadioListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()

        // Observers are registered here, after onViewCreated, so adapter and progressDialog
        // already exist when any of them fires. Tying them to viewLifecycleOwner stops delivery
        // once the view is destroyed.
        radioSearchViewModel.singleQuery.observe(viewLifecycleOwner) {
            searchSingerViewModel.setQuery(it)
        }

        radioSearchViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)
        searchSingerViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)
        searchSingerViewModel.searchResult.observe(viewLifecycleOwner, singersObserver )

        /* For playing music */

        radioViewModel.radio.observe(viewLifecycleOwner, radioObserver)
        radioViewModel.isLoading.observe(viewLifecycleOwner, progressObserver)
        radioViewModel.message.observe(viewLifecycleOwner, messageObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        L.p()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.p()
        // The layout manager state is parked in the view model before binding is cleared. When the
        // view is recreated and the held result is delivered again, singersObserver restores the
        // same scroll position.
        searchSingerViewModel.listStatus =  getBinding().recyclerView.layoutManager?.onSaveInstanceState()
        // Dismissed here so the dialog does not outlive the view it was opened over.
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
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)

        // Rebinds every row from the data the adapter already holds, on each resume.
        adapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        L.p()

        // If the view exists, its live scroll state is saved. Otherwise the view has already been
        // destroyed, and the state parked in onDestroyView is saved instead, which may be null.
        if (binding?.recyclerView?.layoutManager != null) {
            val listState = binding?.recyclerView?.layoutManager?.onSaveInstanceState()
            outState.putParcelable("save_state_of_layout_manager", listState)
        } else {
            outState.putParcelable("save_state_of_layout_manager", searchSingerViewModel.listStatus )
        }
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

        getBinding().recyclerView.layoutManager =  LinearLayoutManager(activity)
        adapter = SingerRadioAdapter(this) // Create and bind the adapter
        getBinding().recyclerView.adapter = adapter

        progressDialog =  StationLoadingProgressDialog(requireContext())
    }

    /* Observes */

    private val loadingObserver = Observer<Boolean > {
        // Two view models share this observer, so whichever reports last decides what is shown.
        // The false branch leaves textViewEmpty alone, because singersObserver sets it.
        if (it) {
            binding!!.textViewEmpty.visibility = View.GONE
            binding!!.recyclerView.visibility = View.INVISIBLE
            binding!!.progressBar.visibility = View.VISIBLE
        } else {
            binding!!.progressBar.visibility = View.GONE
            binding!!.recyclerView.visibility = View.VISIBLE
        }
    }

    private val singersObserver = Observer<ArrayList<Singer>> {
        L.d(TAG, "共 " + it.size + " 筆")
        adapter.setData(it)

        // Restore order is view-model state from view recreation first, then bundle state from
        // onCreate, else scroll to the top. Each state is cleared once used. For example,
        // returning from the back stack restores the old position, and the next query's result
        // finds both null and scrolls to position 0.
        if (searchSingerViewModel.listStatus != null) {
            binding!!.recyclerView.layoutManager?.onRestoreInstanceState(searchSingerViewModel.listStatus)
            searchSingerViewModel.listStatus = null
        }
        else if (listState != null) {
            binding!!.recyclerView.layoutManager?.onRestoreInstanceState(listState)
            listState = null
        }
        else binding!!.recyclerView.layoutManager?.scrollToPosition(0)

        // An empty result shows the empty text. Any other size hides it but keeps its layout
        // space.
        binding!!.textViewEmpty.visibility = if (it.size == 0) View.VISIBLE else View.INVISIBLE
    }

    private val radioObserver = Observer<Pair<Radio, List<Music>>> {
        // The radio's fullName becomes the queue title, the music list becomes the queue and the
        // play source is derived from the radio.
        mediaViewModel.updateRadioQueue(it.first.fullName, it.second, sources = it.first.toPlaySource())
    }

    private val progressObserver = Observer<Boolean> {
        // Driven by radioViewModel loading, separate from the inline progress bar used for search.
        if (it) progressDialog.show()
        else progressDialog.dismiss()
    }

    private val messageObserver = Observer<String> {
        // requireView throws without a view, but observing through viewLifecycleOwner keeps this
        // from running after onDestroyView.
        Snackbar.make(requireView(), it, Snackbar.LENGTH_SHORT).show()
    }

    /**
     *  Implements SingerRadioAdapter.OnItemClickListener
     */

    override fun onSingerPictureClick(singer: Singer) {
        // The singer page is opened in MaterialActivity by passing "SINGER" under "FRAGMENT" and
        // the singer id under "BUNDLE_DATA".
        val intent = Intent(activity, MaterialActivity::class.java)
        val bundle = Bundle()
        bundle.putString("FRAGMENT", "SINGER")
        bundle.putString("BUNDLE_DATA", singer.getId())
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onSingerClick(singer: Singer) {
        // No reload happens when RadioHelper reports this singer's station is already playing.
        // Otherwise the result arrives later through radioObserver, and the progress dialog
        // follows radioViewModel.isLoading.
        if (!RadioHelper.isListening("singer", singer.getId(), requireContext()))
            radioViewModel.loadRadioMusic("singer", singer.getId(), singer.getName())
    }

    /* Getter */

    private fun getBinding() = binding!!
}
