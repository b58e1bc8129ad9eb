/*
 * Specializes the shared queue editor by running extra work after each base handler. Adding sends
 * the selected songs to a music list named after the current queue title, downloading starts a
 * download of them, and deleting only logs the action. Each action and each screen view is also
 * recorded in analytics.
 */
package tw.net.galtedor.player.presentation.music.fragment

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.MusicFirebaseLogger
import tw.net.galtedor.player.presentation.common.fragment.AbstractQueueEditorFragment
import tw.net.galtedor.v10.listener.OnAddToMusicListClickListener
import tw.net.galtedor.v10.listener.OnDownloadSongClickListener
import tw.net.galtedor.v10.`object`.SongItem

class QueueEditorFragment : AbstractQueueEditorFragment() {

    companion object {
        private val TAG: String = QueueEditorFragment::class.java.simpleName

        /**
         * Delegates to the base factory with this concrete instance, so the fragment it returns is
         * this subclass carrying the given index and offset.
         */
        fun newInstance(selectedIndex: Int, scrollOffset: Int): QueueEditorFragment {
            val fragment = QueueEditorFragment()
            return AbstractQueueEditorFragment.newInstance(fragment, selectedIndex, scrollOffset)
        }
    }

    override fun onAddListClick() {
        super.onAddListClick()

        L.p()

        // 加入播放清單
        val items = queueEditorViewModel.selectedSongItemList as ArrayList<SongItem>
        // The selection must be an ArrayList at runtime, or the cast above throws
        // ClassCastException. The listener is invoked directly with a null view instead of being
        // attached to a button.
        OnAddToMusicListClickListener(
            activity, items, mediaViewModel.queueTitle.value
        ).onClick(null)

        MusicFirebaseLogger.logClickAddToPlayList(requireContext(), "音樂播放器_編輯列表")
    }

    override fun onDeleteClick() {
        super.onDeleteClick()

        L.p()

        MusicFirebaseLogger.logClickPlayerEditListDelete(requireContext())
    }

    override fun onDownloadClick() {
        super.onDownloadClick()

        L.p()

        // 下載
        val items = queueEditorViewModel.selectedSongItemList as ArrayList<SongItem>
        // Uses the same ArrayList cast on the selection as the add-to-list path, and the listener
        // is likewise fired directly with a null view.
        OnDownloadSongClickListener(activity, true, items).onClick(null)

        MusicFirebaseLogger.logClickDownloadTrack(requireContext(), "音樂播放器_編輯列表")
    }

    override fun onResume() {
        super.onResume()

        L.p()

        MusicFirebaseLogger.logView(requireContext(), "播放器_音樂_編輯列表", TAG)
    }

}
