/*
 * Shows the radio player's playback queue in a drag-and-drop list bound to the shared
 * MediaViewModel, and reacts to download events while resumed. Queue updates are rebuilt into
 * QueueContent rows: one type 0 row per track plus a single type 1 footer. Metadata and isPlaying
 * updates go straight to the adapter. Taps skip to an item, drops move it in the view model, and
 * long-press or the edit link opens QueueEditorFragment. The adapter is created in onViewCreated,
 * before onActivityCreated registers the observers that use it. The download callback is set in
 * onResume and cleared in onPause, and its events reach the UI through the fragment's Handler.
 */
package tw.net.galtedor.player.presentation.radio.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemDragListener
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentMusicQueueBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.RadioFirebaseLogger
import tw.net.galtedor.media.extensions.EMPTY_METADATA
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.player.domain.model.QueueContent
import tw.net.galtedor.player.presentation.common.QueueItemClickListener
import tw.net.galtedor.player.presentation.music.adapter.QueueAdapter
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.player.helper.MusicEventHelper
import tw.net.galtedor.v10.utils.DialogUtil

@StabilityInferred(parameters = 0)
class QueueFragment : Fragment(),
    QueueItemClickListener,
    OnItemDragListener<QueueContent>,
    DownloadManager.DownloadCallback {
    private val mediaViewModel by sharedViewModel<MediaViewModel>()

    private var _binding: FragmentMusicQueueBinding? = null
    /**
     * Non-null accessor, valid only between onCreateView and onDestroyView; reading it outside
     * that window throws because _binding is null.
     */
    val binding get() = _binding!!

    private lateinit var adapter: QueueAdapter
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * download callbacks post their UI work through it.
     */
    private val handler = Handler()

    private fun showMessage(message: String?) {
        DialogUtil.showAlertDialog(activity, message)
    }

    private fun showUnableDownloadDialog(auth: Int) {
        val activity = this.activity as AppCompatActivity
        MusicEventHelper(activity).showEvent(auth, null)
        DownloadManager.getInstance(context).resetLastUnableDownloadAuth()
    }

    /**
     * Whenever the adapter reports a changed range, the list scrolls so the first changed row sits
     * at the top with zero offset; a change starting at position 5 puts row 5 at the top.
     */
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            val lm = binding.recyclerViewQueue.layoutManager
            if (lm is LinearLayoutManager) {
                lm.scrollToPositionWithOffset(positionStart, 0)
            }
        }
    }

    private val metadataObserver = Observer<MediaMetadataCompat> { metadata ->
        adapter.setNowPlaying(metadata)
    }

    private val isPlayingObserver = Observer<Boolean> { isPlaying ->
        adapter.setIsPlaying(isPlaying)
    }

    /**
     * Three tracks, for example, produce four rows: three type 0 rows and the type 1 footer last.
     * The size text counts only the tracks, so it shows 3.
     */
    private val queueObserver = Observer<List<MediaMetadataCompat>> {
        binding.textViewQueueSize.text = getString(R.string.player_queue_size_music, it.size)

        val queueList = mutableListOf<QueueContent>()
        it.map { data ->
            queueList.add(QueueContent(type = 0, metadata = data))
        }
        queueList.add(
            QueueContent(
                type = 1,
                description = getString(R.string.player_queue_footer_radio)
            )
        )
        // Falls back to EMPTY_METADATA when nothing has been published yet, so setData always
        // receives a non-null value.
        val metadata = mediaViewModel.metadata.value ?: EMPTY_METADATA;
        adapter.setData(queueList, metadata)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mediaViewModel.queue.observe(viewLifecycleOwner, queueObserver)
        mediaViewModel.metadata.observe(viewLifecycleOwner, metadataObserver)
        mediaViewModel.isPlaying.observe(viewLifecycleOwner, isPlayingObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMusicQueueBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun onEditQueueClick(view: View) {
        RadioFirebaseLogger.logClickEditPlayList(requireContext())
        // Opens the editor without a selected index or scroll offset, unlike the long-press path.
        QueueEditorFragment().show(parentFragmentManager, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textViewEditQueue.setOnClickListener { onEditQueueClick(it) }
        binding.recyclerViewQueue.layoutManager = LinearLayoutManager(context)
        // Starts in the playing state until isPlayingObserver delivers the real value.
        adapter = QueueAdapter(itemClickListener = this, isPlaying = true)
        adapter.registerAdapterDataObserver(adapterDataObserver)
        binding.recyclerViewQueue.adapter = adapter
        binding.recyclerViewQueue.setDragListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter field outlives the view. Without this unregister, a later range change would
        // run adapterDataObserver, which reads binding after it is null.
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        L.p()
        // Pairs with the registration in onResume, so download events reach this fragment only
        // while it is resumed.
        DownloadManager.getInstance(context).setDownloadCallback(null)
    }

    override fun onQueueItemClick(index: Int) {
        RadioFirebaseLogger.logClickPlayListSong(requireContext())
        mediaViewModel.skipToQueueItem(index)
    }

    override fun onQueueItemLongClick(index: Int) {
        val scrollOffset = binding.recyclerViewQueue.computeVerticalScrollOffset()
        QueueEditorFragment.newInstance(
            selectedIndex = index,
            scrollOffset = scrollOffset
        ).show(parentFragmentManager, null)
    }

    override fun onResume() {
        super.onResume()
        L.p()
        RadioFirebaseLogger.logView(requireContext(), "播放器_電台_播放列表", TAG)
        DownloadManager.getInstance(context).setDownloadCallback(this)
    }

    /**
     * Dragging only logs; the queue itself changes once, on drop.
     */
    override fun onItemDragged(previousPosition: Int, newPosition: Int, item: QueueContent) {
        L.i("${item.metadata?.description}")
    }

    override fun onItemDropped(initialPosition: Int, finalPosition: Int, item: QueueContent) {
        // The drop commits the whole drag as one move, from the start position to the end
        // position.
        mediaViewModel.moveQueueItem(initialPosition, finalPosition)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshQueue() {
        // Posting lets download callbacks from any thread refresh the adapter on the Handler's
        // looper.
        handler.post {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onAllDownloadStatusChange() {
        refreshQueue()
    }

    /**
     * Completion, new-song and progress callbacks do nothing on this screen; status and auth
     * changes refresh the list instead.
     */
    override fun onDownloadComplete() {}

    override fun onDownloadStatusChange(songId: String?) {
        refreshQueue()
    }

    override fun onGetNewSong(nonAvailableSongId: String?, song: SongItem?) {}

    override fun onShowMessage(message: String?) {
        handler.post { showMessage(message) }
    }

    override fun onSongAuthChange(songId: String?, songAuth: Int) {
        refreshQueue()
    }

    override fun onUnableDownload(auth: Int) {
        // Like messages, the unable-download event is posted so the dialog is shown from the
        // Handler's thread.
        handler.post { showUnableDownloadDialog(auth) }
    }

    override fun onUpdateDownloadProgress() {}

    companion object {
        val TAG: String = QueueFragment::class.java.simpleName

        fun newInstance(): QueueFragment {
            return QueueFragment()
        }
    }
}
