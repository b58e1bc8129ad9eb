/*
 * Shows the shared download list as a selectable full-screen dialog and deletes the chosen
 * episodes. onViewCreated creates the adapter and wires the buttons. The Fragment lifecycle then
 * calls onActivityCreated, which wraps each episode from downloadListViewModel.downloadList in a
 * DownloadEpisodeContent and submits the list. Every selection change, whether from a row through
 * the adapter's listener or from the select button, recomputes a NONE/SOME/ALL status. That status
 * drives the count badge and the select button's label and icon. Delete hands the selected
 * episodes to podcastViewModel and dismisses the dialog.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.DialogFragmentEditPodcastDownloadListBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.model.DownloadEpisodeContent
import tw.net.galtedor.podcast.presentation.ui.adapter.DownloadEpisodeAdapter
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastDownloadListViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel

class EditDownloadListDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Through requireBinding, any access outside
     * that window throws IllegalStateException from checkNotNull.
     */
    private var binding: DialogFragmentEditPodcastDownloadListBinding? = null
    private val requireBinding
        get() = checkNotNull(binding)

    /**
     * NONE means no item is selected, ALL means every item in the adapter's current list is
     * selected, and SOME covers everything in between.
     */
    enum class SelectStatus {
        NONE,
        SOME,
        ALL
    }

    /**
     * Koin's sharedViewModel resolves these from the host activity's scope, so they are the same
     * instances other screens of that activity use.
     */
    private val podcastViewModel by sharedViewModel<PodcastViewModel>()
    private val downloadListViewModel by sharedViewModel<PodcastDownloadListViewModel>()
    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: DownloadEpisodeAdapter

    companion object {
        val TAG = EditDownloadListDialogFragment::class.java.simpleName

        fun newInstance(): EditDownloadListDialogFragment {
            return EditDownloadListDialogFragment()
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onDeleteClick(view: View) {
        // Each selected content item is unwrapped to its episode. With no selection, an empty list
        // is still passed on.
        val deleteList = adapter.getSelectList().map { it.episode }
        L.d(TAG, "delete list size = ${deleteList.size}")
        podcastViewModel.deleteDownloadedEpisodeList(deleteList)
        dismiss()
    }

    private fun onSelectClick(view: View) {
        // Only ALL clears the selection, while NONE and SOME both select everything. For example,
        // with 3 items and 1 selected, the status is SOME and all 3 become selected. The button
        // then flips to its cancel-all form.
        val status = computeSelectStatus(adapter.getSelectList().size)
        when (status) {
            SelectStatus.ALL -> {
                adapter.currentList.forEach { it.isSelect = false }
            }
            else -> {
                adapter.currentList.forEach { it.isSelect = true }
            }
        }
        // isSelect is changed directly on the existing item objects, so a full rebind is needed to
        // redraw the checkmarks.
        adapter.notifyDataSetChanged()
        updateSelectButton()
    }

    /**
     * A count of 0 is checked first, so an empty list reports NONE rather than ALL. For example,
     * with 5 items, a count of 5 gives ALL and a count of 2 gives SOME.
     */
    private fun computeSelectStatus(selectCount: Int): SelectStatus {
        L.d(TAG, "select count = $selectCount")
        val status = when (selectCount) {
            0 -> SelectStatus.NONE
            else -> {
                if (selectCount == adapter.currentList.size) SelectStatus.ALL else SelectStatus.SOME
            }
        }
        return status
    }

    /**
     * NONE and SOME share the select-all label and icon and differ only in whether the count badge
     * shows. ALL switches to the cancel-all label and the unselect icon.
     */
    private fun updateSelectButton() {
        val selectCount = adapter.getSelectList().size
        val status = computeSelectStatus(selectCount)
        L.d(TAG, "select status = $status")
        when (status) {
            SelectStatus.NONE -> {
                requireBinding.count.visibility = View.GONE
                // The literal string is used only when the fragment has no context.
                requireBinding.selectButton.text = context?.getString(R.string.podcast_download_select_all) ?: "選取全部"
                context?.let {
                    val drawable = ContextCompat.getDrawable(it, R.drawable.podcast_download_select)
                    requireBinding.selectButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
                }
            }
            SelectStatus.SOME -> {
                requireBinding.count.text = selectCount.toString()
                requireBinding.count.visibility = View.VISIBLE
                requireBinding.selectButton.text = context?.getString(R.string.podcast_download_select_all) ?: "選取全部"
                context?.let {
                    val drawable = ContextCompat.getDrawable(it, R.drawable.podcast_download_select)
                    requireBinding.selectButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
                }
            }
            SelectStatus.ALL -> {
                requireBinding.count.text = selectCount.toString()
                requireBinding.count.visibility = View.VISIBLE
                requireBinding.selectButton.text = context?.getString(R.string.edit_menu_cancel_all) ?: "全部取消"
                context?.let {
                    val drawable = ContextCompat.getDrawable(it, R.drawable.podcast_download_unselect)
                    requireBinding.selectButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")

        // A null or empty downloadList submits an empty list, which leaves the status at NONE.
        val contentList = mutableListOf<DownloadEpisodeContent>()
        downloadListViewModel.downloadList.value?.let {
            if (it.isNotEmpty()) {
                it.forEach { episode -> contentList.add(DownloadEpisodeContent(episode)) }
            }
        }
        adapter.submitList(contentList)
        // Runs after submitList so the button reflects the items just submitted.
        updateSelectButton()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.i(TAG, "onAttach")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        // STYLE_NORMAL with the app theme gives the dialog the regular app look instead of a
        // dialog theme.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        L.i(TAG, "onCreateDialog")
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        // attachToParent is false because the DialogFragment places the returned root view itself.
        binding = DialogFragmentEditPodcastDownloadListBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        L.i(TAG, "onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.i(TAG, "onDestroyView")
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        L.i(TAG, "onDetach")
    }

    override fun onPause() {
        super.onPause()
        L.i(TAG, "onPause")
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
    }

    override fun onStop() {
        super.onStop()
        L.i(TAG, "onStop")
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")
        decorateDayNightSystemBar()

        requireBinding.cancel.setOnClickListener(this::onCancelClick)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireBinding.recyclerView.layoutManager = layoutManager

        // The adapter calls onChange with the position of the toggled row. Only that row is
        // redrawn before the badge and button are refreshed.
        adapter = DownloadEpisodeAdapter(object : DownloadEpisodeAdapter.OnSelectListener {
            override fun onChange(position: Int) {
                adapter.notifyItemChanged(position)
                updateSelectButton()
            }
        })
        requireBinding.recyclerView.adapter = adapter

        requireBinding.deleteButton.setOnClickListener(this@EditDownloadListDialogFragment::onDeleteClick)
        requireBinding.selectButton.setOnClickListener(this@EditDownloadListDialogFragment::onSelectClick)
        // The entry animation is loaded from resources and assigned to windowLayout.
        requireBinding.windowLayout.animation = AnimationUtils.loadAnimation(context, R.anim.manage_download_anim_in)
    }
}
