/*
 * A full-height bottom sheet lists songs for selection, then passes the selected songs to an
 * add-to-list or download listener and dismisses itself when that listener finishes. The view
 * model holds the list and selection state. UiStateCollector feeds each UI state to the progress
 * bar and the adapter. The select-all checkbox pushes its state into the view model and rebinds
 * every row, while item clicks run the other way and resync the checkbox without firing its
 * listener.
 */
package tw.net.galtedor.general.presentation.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.DialogFragmentTrackSelectorBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.androidx.navigation.koinNavGraphViewModel
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.setNavigationIcon
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.presentation.adapter.TrackSelectorAdapter
import tw.net.galtedor.general.presentation.viewmodel.TrackSelectorViewModel
import tw.net.galtedor.general.presentation.viewmodel.UiState
import tw.net.galtedor.v10.listener.OnAddToMusicListClickListener
import tw.net.galtedor.v10.listener.OnDownloadSongClickListener
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.widget.TrackSelectorMenu

class TrackSelectorFragment :
    BottomSheetDialogFragment(),
    TrackSelectorAdapter.ItemClickListener,
    TrackSelectorMenu.MenuClickListener,
    CompoundButton.OnCheckedChangeListener {
    private val args by navArgs<TrackSelectorFragmentArgs>()
    /**
     * Scoped to the nav graph, so this view model outlives the dialog while that graph stays on
     * the back stack.
     */
    private val viewModel: TrackSelectorViewModel by koinNavGraphViewModel(R.id.nav_graph)
    private var _binding: DialogFragmentTrackSelectorBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding: DialogFragmentTrackSelectorBinding
        get() = _binding!!
    private lateinit var adapter: TrackSelectorAdapter

    //region **************************************** interface ****************************************
    class UiStateCollector(
        private val fragment: TrackSelectorFragment,
    ) : FlowCollector<UiState> {
        /**
         * Loading only toggles the progress bar. The select-all row is shown once the adapter has
         * committed a non-empty list, and nothing here hides it again.
         */
        override suspend fun emit(value: UiState) {
            L.logPath()
            if (value.isLoading) {
                fragment.binding.progressBar.show()
            } else {
                fragment.binding.progressBar.hide()
            }
            fragment.adapter.submitList(value.list) {
                if (value.list.isNotEmpty()) {
                    fragment.binding.layoutSelectAll.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onAddClick() {
        L.logPath()
        // The selection is cast to ArrayList, and onClick(null) runs the action at once; dismiss
        // happens in its completion callback.
        OnAddToMusicListClickListener(
            activity,
            viewModel.getSelectedSongItemList() as ArrayList<SongItem>,
            args.title,
        ) {
            dismiss()
        }.onClick(null)
    }

    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean,
    ) {
        L.logPath()

        viewModel.selectAll(isChecked)
        // Rebinds every row so each shows the new check state; with 10 rows this covers positions
        // 0 to 9.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            BottomSheetDialog(
                requireContext(),
                R.style.PlayerBottomSheetDialog,
            )
        // Peek height is set to the full screen height once the sheet is showing, so it opens
        // fully expanded.
        dialog.setOnShowListener {
            dialog.behavior.apply {
                peekHeight = resources.displayMetrics.heightPixels
            }
        }
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // With skipCollapsed set, dragging the sheet down dismisses it instead of stopping at a
        // collapsed state.
        dialog.behavior.skipCollapsed = true

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the dialog attaches the returned root itself.
        _binding = DialogFragmentTrackSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold views after they are destroyed.
        _binding = null
    }

    override fun onDownloadClick() {
        L.logPath()
        OnDownloadSongClickListener(
            activity,
            true,
            viewModel.getSelectedSongItemList() as ArrayList<SongItem>,
        ) {
            dismiss()
        }.onClick(null)
    }

    override fun onItemClick() {
        L.logPath()

        // The listener is detached first, so setting the box in code cannot reach onCheckedChanged
        // and overwrite the user's individual picks through selectAll.
        binding.checkBox.setOnCheckedChangeListener(null)
        binding.checkBox.isChecked = viewModel.isAllSelected()
        binding.checkBox.setOnCheckedChangeListener(this)
    }

    /**
     * 先調用 onCreateView ，再調用 onViewCreated
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        decorateDayNightSystemBar()
        binding.toolbar.setNavigationIcon(requireActivity())
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }
        binding.checkBox.setOnCheckedChangeListener(this@TrackSelectorFragment)
        // Tapping anywhere on the row toggles the checkbox, which then fires onCheckedChanged.
        binding.layoutSelectAll.setOnClickListener { binding.checkBox.toggle() }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = TrackSelectorAdapter(this@TrackSelectorFragment)
        binding.recyclerView.adapter = adapter
        // Without an animator, the full-range rebinds from select-all apply without change
        // animations.
        binding.recyclerView.itemAnimator = null
        binding.menu.menuClickListener = this@TrackSelectorFragment
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarted on return, and each restart
            // builds a new collector.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect(UiStateCollector(this@TrackSelectorFragment))
            }
        }
    }
    //endregion
}
