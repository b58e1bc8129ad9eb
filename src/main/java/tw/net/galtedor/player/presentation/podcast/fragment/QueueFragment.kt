/*
 * Shows the media queue from the view model shared through Koin's sharedViewModel as a scrolling
 * list, where a tap logs the episode and skips playback to it and a long press opens
 * QueueEditorFragment. Three LiveData observers keep the adapter in step with the queue contents,
 * the now-playing metadata and the play state. The adapter is built in onViewCreated and the
 * observers are attached later in onActivityCreated, because they dereference the lateinit
 * adapter. The observers are tied to viewLifecycleOwner and the adapter data observer is removed
 * in onDestroyView, so nothing touches the binding after it is cleared.
 */
package tw.net.galtedor.player.presentation.podcast.fragment

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPodcastQueueBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.media.extensions.EMPTY_METADATA
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.player.domain.model.QueueContent
import tw.net.galtedor.player.presentation.common.QueueItemClickListener
import tw.net.galtedor.player.presentation.podcast.adapter.QueueAdapter

class QueueFragment : Fragment(), QueueItemClickListener {

    private var _binding: FragmentPodcastQueueBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!

    private val mediaViewModel: MediaViewModel by sharedViewModel()

    private lateinit var adapter: QueueAdapter

    override fun onQueueItemClick(index: Int) {
        L.i("index =$index")
        // The analytics event is sent only when a queue list is present, with missing ID or title
        // sent as empty strings.
        mediaViewModel.queue.value?.get(index)?.let {
            PodcastFirebaseLogger.logClickEpisode(requireContext(),
                it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                it.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE) ?: "",
                "Podcast播放器_列表")
        }
        // The skip request is made even when no queue list is loaded.
        mediaViewModel.skipToQueueItem(index)
    }

    override fun onQueueItemLongClick(index: Int) {
        // The list's current vertical scroll offset is passed to the editor together with the
        // pressed index.
        val position = binding.recyclerViewQueue.computeVerticalScrollOffset()
        QueueEditorFragment.newInstance(index, position)
            .show(parentFragmentManager, null)
    }

    // Scrolls the list so that the first changed item is at the top
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        // Only range-change notifications trigger the scroll: a change starting at position 5 puts
        // item 5 at the top, while inserts and removals leave the scroll as it is.
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            (binding.recyclerViewQueue.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(positionStart, 0)
        }
    }

    private val nowPlayingObserver = Observer<MediaMetadataCompat> {
        L.p()
        adapter.setNowPlaying(it)
    }

    private val isPlayingObserver = Observer<Boolean> {
        L.p()
        adapter.setIsPlaying(it)
    }

    private val queueObserver = Observer<List<MediaMetadataCompat>> { list ->
        L.p()
        // The count shows only the real queue entries, not the extra trailing entry the adapter
        // receives.
        binding.textViewQueueSize.text = getString(R.string.player_queue_size_podcast, list.size)
        // Each queue item is wrapped as QueueContent(0, item) and one QueueContent(1) is appended,
        // so a queue of 3 gives the adapter 4 entries. The current metadata is passed along, or
        // EMPTY_METADATA when there is none.
        adapter.setData(
            list.map { QueueContent(0, it) }
                .plus(QueueContent(1)),
            mediaViewModel.metadata.value ?: EMPTY_METADATA
        )
    }

    /**
     * Runs after onViewCreated, so the adapter already exists when the LiveData observers deliver
     * their first values.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        with (mediaViewModel) {
            queue.observe(viewLifecycleOwner, queueObserver)
            metadata.observe(viewLifecycleOwner, nowPlayingObserver)
            isPlaying.observe(viewLifecycleOwner, isPlayingObserver)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPodcastQueueBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removed before _binding is cleared, because the scroll observer reads binding.
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        L.p()
        PodcastFirebaseLogger.logView(requireContext(), "播放器_Podcast_播放列表", TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerViewQueue.layoutManager = LinearLayoutManager(context)
        adapter = QueueAdapter(
            itemClickListener = this
        )
        adapter.registerAdapterDataObserver(adapterDataObserver)
        binding.recyclerViewQueue.adapter = adapter
    }

    companion object {
        private val TAG = QueueFragment::class.java.simpleName

        fun newInstance() = QueueFragment()
    }
}
