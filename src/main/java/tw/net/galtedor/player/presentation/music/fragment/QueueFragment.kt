/*
 * Shows the shared media view model's play queue as a scrolling list that ends with one footer
 * row, and lets the user play, reorder or open an editor for entries. The queue, metadata and
 * playing-state LiveData feed a QueueAdapter, while taps, long presses and drops are sent back to
 * the view model. While resumed, the fragment acts as the DownloadManager callback and posts
 * download and authorization events through its handler, either to redraw the rows or to show a
 * dialog. The adapter is built in onViewCreated, which runs before onActivityCreated attaches the
 * observers that use it.
 */
package tw.net.galtedor.player.presentation.music.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemDragListener
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentMusicQueueBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.MusicFirebaseLogger
import tw.net.galtedor.media.extensions.EMPTY_METADATA
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.player.domain.model.QueueContent
import tw.net.galtedor.player.presentation.common.QueueItemClickListener
import tw.net.galtedor.player.presentation.music.adapter.QueueAdapter
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.player.helper.MusicEventHelper
import tw.net.galtedor.v10.utils.DialogUtil

/**
 * 音樂播放佇列(Queue/播放列表)
 */
class QueueFragment : Fragment(),
    QueueItemClickListener,
    OnItemDragListener<QueueContent>,
    DownloadManager.DownloadCallback {
    private var _binding: FragmentMusicQueueBinding? = null
    /**
     * checkNotNull throws IllegalStateException if this is read before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)
    /**
     * Koin scopes this view model to the host activity, so the fragment sees the same queue and
     * playback state as the activity's other screens.
     */
    val mediaViewModel by sharedViewModel<MediaViewModel>()
    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, and every
     * download callback below posts its UI work there.
     */
    internal val handler = Handler()

    lateinit var adapter: QueueAdapter

    /**
     * Whenever a range of rows changes, the list jumps so that the first changed row sits flush at
     * the top. For example, a change starting at position 5 puts row 5 at offset 0.
     */
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            (binding.recyclerViewQueue.layoutManager as? LinearLayoutManager)
                ?.scrollToPositionWithOffset(positionStart, 0)
        }
    }

    private val metadataObserver = Observer<MediaMetadataCompat> {
        adapter.setNowPlaying(it)
    }

    private val isPlayingObserver = Observer<Boolean> {
        adapter.setIsPlaying(it)
    }

    /**
     * The whole list is rebuilt on each emission. Each track becomes a type 0 row and one type 1
     * footer is added last, so three tracks give four rows and an empty queue gives only the
     * footer. The size text counts the tracks only.
     */
    private val queueObserver = Observer<List<MediaMetadataCompat>> {
        binding.textViewQueueSize.text = getString(R.string.player_queue_size_music, it.size)
        val list = mutableListOf<QueueContent>()
        for (metadata in it) {
            list.add(
                QueueContent(
                    type = 0,
                    metadata = metadata
                )
            )
        }
        list.add(
            QueueContent(
                type = 1,
                description = getString(R.string.player_queue_footer_music)
            )
        )

        // The current track is passed so the adapter can mark the playing row, with EMPTY_METADATA
        // used until any metadata has been published.
        adapter.setData(list, mediaViewModel.metadata.value ?: EMPTY_METADATA)
    }

    companion object {
        val TAG: String = QueueFragment::class.java.simpleName

        fun newInstance() = QueueFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Using viewLifecycleOwner detaches these observers when the view is destroyed, so they
        // never run against a null binding.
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

    override fun onDestroyView() {
        super.onDestroyView()
        // This balances the registration in onViewCreated. The observer's callback reads binding,
        // so it is removed before the binding is cleared.
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
        _binding = null
    }

    override fun onQueueItemClick(index: Int) {
        MusicFirebaseLogger.logClickPlayListSong(requireContext())
        // Song rows come before the footer, so a song row's adapter position equals its index in
        // the queue.
        mediaViewModel.skipToQueueItem(index)
    }

    override fun onQueueItemLongClick(index: Int) {
        val scrollY = binding.recyclerViewQueue.computeVerticalScrollOffset()
        // The current vertical scroll offset is passed to the editor together with the pressed
        // index.
        QueueEditorFragment.newInstance(index, scrollY).show(parentFragmentManager, null)
    }

    override fun onResume() {
        super.onResume()
        MusicFirebaseLogger.logView(requireContext(), "播放器_音樂_播放列表", TAG)
        // Registering on resume and clearing on pause means that only the visible fragment
        // receives download events.
        DownloadManager.getInstance(context).setDownloadCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            textViewEditQueue.setOnClickListener(::onEditClick)
            recyclerViewQueue.layoutManager = LinearLayoutManager(context)
            adapter = QueueAdapter(
                itemClickListener = this@QueueFragment,
                itemLongPressSupport = true,
                itemDragSupport = true
            )
            adapter.registerAdapterDataObserver(adapterDataObserver)
            recyclerViewQueue.adapter = adapter
            recyclerViewQueue.setDragListener(this@QueueFragment)
        }
    }

    override fun onItemDragged(previousPosition: Int, newPosition: Int, item: QueueContent) {
        // During a drag this only logs, so the queue itself is reordered once per gesture, on
        // drop.
        L.i(item.metadata?.description.toString())
    }

    override fun onItemDropped(initialPosition: Int, finalPosition: Int, item: QueueContent) {
        // The drop's start and end positions go to the view model as they are. Because the queue
        // LiveData is observed, the list is later rebuilt from whatever order the view model
        // publishes.
        mediaViewModel.moveQueueItem(initialPosition, finalPosition)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshQueue() {
        // Posting runs the full redraw on the handler's looper, whichever thread delivered the
        // download event.
        handler.post { notifyAdapterChanged() }
    }

    private fun notifyAdapterChanged() {
        adapter.notifyDataSetChanged()
    }

    private fun onEditClick(v: View) {
        MusicFirebaseLogger.logClickEditPlayList(requireContext())
        // Unlike a long press, this opens the editor with no starting index or scroll offset.
        QueueEditorFragment().show(parentFragmentManager, null)
    }

    private fun showAlert(currentMessage: String?) {
        DialogUtil.showAlertDialog(activity, currentMessage)
    }

    override fun onDownloadComplete() {

    }

    override fun onDownloadStatusChange(songId: String?) {
        refreshQueue()
    }

    override fun onAllDownloadStatusChange() {
        refreshQueue()
    }

    override fun onGetNewSong(oldSongId: String?, newSong: SongItem?) {

    }

    override fun onSongAuthChange(songId: String?, auth: Int) {
        refreshQueue()
    }

    override fun onUnableDownload(auth: Int) {
        // After the event is shown, the manager's last unable-download auth value is reset in
        // showUnableDownloadEvent.
        handler.post { showUnableDownloadEvent(auth) }
    }

    override fun onShowMessage(message: String?) {
        handler.post { showAlert(message) }
    }

    private fun showUnableDownloadEvent(auth: Int) {
        MusicEventHelper(activity as AppCompatActivity).showEvent(auth, null)
        DownloadManager.getInstance(context).resetLastUnableDownloadAuth()
    }

    override fun onUpdateDownloadProgress() {

    }

    override fun onPause() {
        super.onPause()
        DownloadManager.getInstance(context).setDownloadCallback(null)
    }

}
