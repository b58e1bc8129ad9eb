/*
 * Shows the play queue in a full-height bottom sheet where the user ticks entries and then deletes
 * them, or picks the add-to-list or download actions, which only close the sheet. The shared
 * MediaViewModel's queue is fed into QueueEditorViewModel together with a starting index. The
 * resulting editor list is shown by QueueEditorAdapter. Checkbox changes come back through
 * onItemClick to update the count and the EditMenu. The index and scroll offset from newInstance's
 * arguments are used once, on the first queue and list emissions, and then cleared.
 */
package tw.net.galtedor.player.presentation.common.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.DialogFragmentQueueEditorBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.player.domain.model.QueueEditor
import tw.net.galtedor.player.presentation.common.adapter.QueueEditorAdapter
import tw.net.galtedor.player.presentation.music.viewmodel.QueueEditorViewModel
import tw.net.galtedor.widget.EditMenu

abstract class AbstractQueueEditorFragment : BottomSheetDialogFragment(),
    EditMenu.MenuClickListener,
    QueueEditorAdapter.ItemClickListener {

    val mediaViewModel: MediaViewModel by sharedViewModel()
    val queueEditorViewModel: QueueEditorViewModel by viewModel()
    /**
     * These hold the launch arguments until the first emission consumes them; null means "already
     * used" or "no arguments".
     */
    private var selectedIndex: Int? = null
    private var scrollOffset: Int? = null
    /**
     * Only the first queue emission receives the selected index. Later queue changes pass null, so
     * they don't reapply the launch selection.
     */
    private val queueObserver = Observer<List<MediaMetadataCompat>> {
        queueEditorViewModel.setMediaQueue(it, selectedIndex)
        if (selectedIndex != null) {
            selectedIndex = null
        }
    }
    private val loadingObserver = Observer<Boolean> {
        if (it) {
            binding.progressBar.show()
        } else {
            binding.progressBar.hide()
        }
    }
    /**
     * After the first list arrives, position 0 is scrolled by the negated offset. For example, an
     * offset of 120 places the list 120 pixels higher, restoring the caller's scroll position
     * once.
     */
    private val editorListObserver = Observer<List<QueueEditor>> {
        adapter.submitList(it)
        scrollOffset?.let { offset ->
            (binding.recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, -offset)
        }
        if (scrollOffset != null) {
            scrollOffset = null
        }
    }

    /**
     * This is valid only between onCreateView and onDestroyView; outside that window the !!
     * throws.
     */
    private val binding get() = _binding!!
    private var _binding: DialogFragmentQueueEditorBinding? = null

    private lateinit var adapter: QueueEditorAdapter

    /**
     * Bundle.getInt returns 0 for a missing key, so these stay null only when no arguments were
     * set at all.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedIndex = arguments?.getInt("selected_index")
        scrollOffset = arguments?.getInt("scroll_offset")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.PlayerBottomSheetDialog)
        // The peek height is set to the full screen height once the sheet is shown, and
        // skipCollapsed is turned on. Together they make the sheet open fully and dismiss on a
        // downward drag instead of stopping half-way. The dim flag is cleared, so the screen
        // behind stays undimmed.
        dialog.setOnShowListener {
            dialog.behavior.peekHeight = resources.displayMetrics.heightPixels
        }
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.behavior.skipCollapsed = true
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogFragmentQueueEditorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorateDayNightSystemBar()
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = QueueEditorAdapter(itemClickListener = this)
        binding.recyclerView.adapter = adapter
        binding.editMenu.visibility = View.GONE
        binding.editMenu.menuClickListener = this@AbstractQueueEditorFragment
    }

    /**
     * The observers are bound to viewLifecycleOwner, so they stop before onDestroyView nulls the
     * binding they touch.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mediaViewModel.queue.observe(viewLifecycleOwner, queueObserver)
        queueEditorViewModel.isLoading.observe(viewLifecycleOwner, loadingObserver)
        queueEditorViewModel.editorList.observe(viewLifecycleOwner, editorListObserver)
    }

    override fun onAddListClick() {
        dismiss()
    }

    override fun onDownloadClick() {
        dismiss()
    }

    /**
     * The removal uses the view model's selectedMediaId for the rows ticked so far, then closes
     * the sheet.
     */
    override fun onDeleteClick() {
        mediaViewModel.removeQueueItem(queueEditorViewModel.selectedMediaId)
        dismiss()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onSelectAllClick(isSelected: Boolean) {
        queueEditorViewModel.selectAll(isSelected)
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.editMenu.menuClickListener = null
        _binding = null
    }

    /**
     * The counter and menu follow the selection. With 10 entries, ticking 3 shows "3" with
     * select-all off, ticking all 10 shows "10" with select-all on, and ticking 0 hides both.
     */
    override fun onItemClick() {
        val selected = queueEditorViewModel.selectedCount
        val total = queueEditorViewModel.queueSize
        if (selected in 1..(total - 1)) {
            binding.textViewSelectedCount.text = selected.toString()
            binding.textViewSelectedCount.visibility = View.VISIBLE
            binding.editMenu.setSelectAll(false)
            binding.editMenu.visibility = View.VISIBLE
        } else if (selected == total) {
            binding.textViewSelectedCount.text = selected.toString()
            binding.textViewSelectedCount.visibility = View.VISIBLE
            binding.editMenu.setSelectAll(true)
            binding.editMenu.visibility = View.VISIBLE
        } else {
            binding.textViewSelectedCount.text = null
            binding.textViewSelectedCount.visibility = View.GONE
            binding.editMenu.setSelectAll(false)
            binding.editMenu.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The arguments are put on the given instance and it is returned as T, so each subclass
         * keeps its concrete type. Both keys are always written here, so onCreate reads real
         * values.
         */
        fun <T : AbstractQueueEditorFragment> newInstance(fragment: T, selectedIndex: Int, scrollOffset: Int): T {
            val bundle = Bundle().apply {
                putInt("selected_index", selectedIndex)
                putInt("scroll_offset", scrollOffset)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
