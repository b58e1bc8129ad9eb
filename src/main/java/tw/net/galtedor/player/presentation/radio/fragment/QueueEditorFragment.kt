/*
 * Radio-player version of the queue editor. Each action first runs the base-class handling. It
 * then works on the songs currently selected in queueEditorViewModel and logs an analytics click,
 * and resuming logs a screen view. Add-to-list also passes the queue title from mediaViewModel as
 * header text, and newInstance hands a fresh instance to the base-class factory.
 */
package tw.net.galtedor.player.presentation.radio.fragment

import androidx.compose.runtime.internal.StabilityInferred
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.RadioFirebaseLogger
import tw.net.galtedor.player.presentation.common.fragment.AbstractQueueEditorFragment
import tw.net.galtedor.v10.listener.OnAddToMusicListClickListener
import tw.net.galtedor.v10.listener.OnDownloadSongClickListener
import tw.net.galtedor.v10.`object`.SongItem

@StabilityInferred(parameters = 0)
class QueueEditorFragment : AbstractQueueEditorFragment() {
    override fun onAddListClick() {
        super.onAddListClick()
        L.p()
        val headerText = mediaViewModel.queueTitle.value
        // The listener is built on the spot and fired with a null view, so its click logic runs
        // without any real button press.
        OnAddToMusicListClickListener(
            activity,
            queueEditorViewModel.selectedSongItemList as ArrayList<SongItem>,
            headerText
        ).onClick(null)
        RadioFirebaseLogger.logClickAddToPlayList(requireContext(), "電台播放器_編輯列表")
    }

    override fun onDownloadClick() {
        super.onDownloadClick()
        L.p()
        // Download works on the same selected-song list as add-to-list and is also fired directly
        // with a null view.
        OnDownloadSongClickListener(
            activity,
            true,
            queueEditorViewModel.selectedSongItemList as ArrayList<SongItem>
        ).onClick(null)
        RadioFirebaseLogger.logClickDownloadTrack(requireContext(), "電台播放器_編輯列表")
    }

    override fun onDeleteClick() {
        super.onDeleteClick()
        L.p()
        RadioFirebaseLogger.logClickPlayerEditListDelete(requireContext())
    }

    override fun onResume() {
        super.onResume()
        L.p()
        RadioFirebaseLogger.logView(requireContext(), "播放器_電台_編輯列表", TAG)
    }

    companion object {
        val TAG: String = QueueEditorFragment::class.java.simpleName

        /**
         * QueueFragment calls this on long-press with the pressed index and its RecyclerView's
         * current vertical scroll offset.
         */
        fun newInstance(selectedIndex: Int, scrollOffset: Int): QueueEditorFragment {
            return newInstance(QueueEditorFragment(), selectedIndex, scrollOffset)
        }
    }
}
