/*
 * Shows the podcast play queue in a drag-drop-swipe RecyclerView. Each QueueContent's type picks
 * the row kind: podcast rows are type 0, footer rows are any other type. The adapter tracks the
 * now-playing item by media ID in nowPlaying and by row index in lastPosition. setData replaces
 * the list, setNowPlaying repaints just the old and new rows, and setIsPlaying rebinds every row.
 * Clicks report the row's layout position to the QueueItemClickListener, and swiping and dragging
 * are both turned off.
 */
package tw.net.galtedor.player.presentation.podcast.adapter

import android.annotation.SuppressLint
import android.os.Handler
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterItemQueueFooterBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterItemQueuePodcastBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.media.extensions.EMPTY_METADATA
import tw.net.galtedor.media.extensions.toUri
import tw.net.galtedor.player.domain.model.QueueContent
import tw.net.galtedor.player.presentation.common.QueueItemClickListener

/**
 * lastPosition starts at 0, so the first successful setNowPlaying also refreshes row 0, whether or
 * not that row was highlighted.
 */
class QueueAdapter(
        dataSet: List<QueueContent> = emptyList(),
        private var nowPlaying: MediaMetadataCompat = EMPTY_METADATA,
        private var isPlaying: Boolean = false,
        private val itemClickListener: QueueItemClickListener,
        private val itemLongPressSupport: Boolean = false,
        private var lastPosition: Int = 0
) : DragDropSwipeAdapter<QueueContent, DragDropSwipeAdapter.ViewHolder>(dataSet) {

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<QueueContent>, metadata: MediaMetadataCompat) {
        L.p()
        dataSet = data
        // This finds the row of the nowPlaying value held before this call, not the new metadata,
        // so lastPosition names the row to repaint when the highlight moves. A missing media ID on
        // either side compares as an empty string.
        val nowPlayingPosition = data.indexOfFirst {
            it.metadata?.let { itemMetadata -> itemMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "" } == (nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "")
        }
        // When no row matches, indexOfFirst returns -1 and lastPosition keeps its earlier value.
        if (nowPlayingPosition >= 0) lastPosition = nowPlayingPosition
        // Handler() uses the calling thread's Looper, so the full refresh runs after this method
        // returns, after the targeted notifications queued by setNowPlaying below.
        Handler().post { notifyDataSetChanged() }
        // If metadata carries the same media ID as the stored nowPlaying, this call does nothing.
        setNowPlaying(metadata)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setIsPlaying(isPlaying: Boolean) {
        // The state is compared first because a change rebinds every row, as each row's animation
        // depends on isPlaying.
        if (this.isPlaying != isPlaying) {
            L.p()
            this.isPlaying = isPlaying
            notifyDataSetChanged()
        }
    }

    fun setNowPlaying(metadata: MediaMetadataCompat) {
        // Only a change of media ID acts. Two metadata objects without IDs both compare as an
        // empty string and count as equal.
        if (this.nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "" != (metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "")) {
            // Items without metadata never match
            val position = dataSet.indexOfFirst {
                it.metadata?.let { itemMetadata -> itemMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "" } == (metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "")
            }
            L.d("position = $position, lastPosition = $lastPosition")
            // If the new ID is not in the queue, nowPlaying is left unchanged, so the old row
            // stays highlighted and a later call with the same ID is tried again.
            if (position >= 0) {
                // Example: moving from row 2 to row 5 notifies rows 2 and 5, then sets
                // lastPosition to 5. The rebinds happen on a later layout pass, so they already
                // see the new nowPlaying.
                notifyItemChanged(lastPosition)
                notifyItemChanged(position)
                nowPlaying = metadata
                lastPosition = position
            }
        }
    }

    override fun getViewHolder(itemView: View): ViewHolder {
        TODO("No need to implement.")
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 makes a PodcastViewHolder in onCreateViewHolder; any other value makes a footer.
        return dataSet[position].type
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            PodcastViewHolder(AdapterItemQueuePodcastBinding.inflate(inflater, parent, false))
        } else {
            FooterViewHolder(AdapterItemQueueFooterBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * This undoes onDragStarted by zeroing both vertical margins of the row.
     */
    override fun onDragFinished(item: QueueContent, viewHolder: ViewHolder) {
        super.onDragFinished(item, viewHolder)
        val itemView = viewHolder.itemView
        clearDragMargins(itemView)
    }

    /**
     * This adds a 20 px top margin and a 60 px bottom margin to the dragged row; LayoutParams
     * margins are in pixels.
     */
    override fun onDragStarted(item: QueueContent, viewHolder: ViewHolder) {
        super.onDragStarted(item, viewHolder)
        val itemView = viewHolder.itemView
        applyDragMargins(itemView)
    }

    override fun getViewToTouchToStartDraggingItem(item: QueueContent, viewHolder: ViewHolder, position: Int): View? {
        // Only podcast rows expose a drag handle; footer rows return null.
        return if (viewHolder.itemViewType == 0) (viewHolder as PodcastViewHolder).binding.imageViewDrag else null
    }

    override fun canBeDroppedOver(item: QueueContent, viewHolder: ViewHolder, position: Int): Boolean {
        // Drops are accepted only over podcast rows, never over the footer.
        return viewHolder.itemViewType == 0
    }

    override fun onBindViewHolder(item: QueueContent, viewHolder: ViewHolder, position: Int) {
        // The podcast row takes the adapter's current nowPlaying and isPlaying, so notify calls
        // made after those fields change redraw it with the new state.
        if (viewHolder.itemViewType == 0) {
            (viewHolder as PodcastViewHolder).bind(dataSet[position].metadata, nowPlaying, isPlaying)
        } else {
            (viewHolder as FooterViewHolder).bind()
        }
    }

    override fun canBeSwiped(item: QueueContent, viewHolder: ViewHolder, position: Int) = false

    override fun canBeDragged(item: QueueContent, viewHolder: ViewHolder, position: Int) = false

    inner class PodcastViewHolder(val binding: AdapterItemQueuePodcastBinding) : ViewHolder(binding.root) {
        fun bind(metadata: MediaMetadataCompat?, nowPlaying: MediaMetadataCompat, isPlaying: Boolean) {
            // For null metadata the cover, texts, background and animation keep whatever the view
            // last showed, while the click listeners are still set.
            metadata?.let {
                binding.imageViewMediaCover.load(
                        metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI).toUri().toString(), R.drawable.off_line_podcast, 150, 150)
                binding.textViewMediaTitle.text = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
                binding.textViewMediaSubtitle.text = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
                updateBackground(nowPlaying, metadata)
                updatePlayingState(nowPlaying, metadata, isPlaying)
            }
            // layoutPosition is read when the click happens, not at bind time, so later moves of
            // the row are reflected.
            itemView.setOnClickListener { itemClickListener.onQueueItemClick(layoutPosition) }
            if (itemLongPressSupport) {
                // This returns false, so the long press is not marked handled and the click
                // listener can also fire when the finger lifts.
                itemView.setOnLongClickListener {
                    itemClickListener.onQueueItemLongClick(layoutPosition)
                    false
                }
            }
        }

        fun updatePlayingState(nowPlaying: MediaMetadataCompat, metadata: MediaMetadataCompat, isPlaying: Boolean) {
            val animationView = binding.animationView
            // The animation runs only on the row whose media ID equals nowPlaying's, and only
            // while isPlaying is true. Every other row hides and cancels it, which also clears an
            // animation left on a recycled view.
            if ((nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "") == (metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "") && isPlaying) {
                animationView.visibility = View.VISIBLE
                animationView.playAnimation()
            } else {
                animationView.visibility = View.GONE
                animationView.cancelAnimation()
            }
        }

        fun updateBackground(nowPlaying: MediaMetadataCompat, metadata: MediaMetadataCompat) {
            // This uses the same media ID test as updatePlayingState but ignores isPlaying, so a
            // paused current item keeps the peach background.
            val backgroundResourceId = if ((nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "") == (metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "")) {
                R.drawable.ripple_peach
            } else {
                R.drawable.ripple_white
            }
            itemView.setBackgroundResource(backgroundResourceId)
        }

    }

    inner class FooterViewHolder(val binding: AdapterItemQueueFooterBinding) : ViewHolder(binding.root) {
        fun bind() {
            binding.textViewFooter.setText(R.string.player_queue_footer_podcast)
        }
    }

    private fun clearDragMargins(view: View) {
        val marginLayoutParams = view.getLayoutParams() as RecyclerView.LayoutParams
        marginLayoutParams.topMargin = 0
        marginLayoutParams.bottomMargin = 0
        // setLayoutParams requests a new layout, so the changed margins take effect on screen.
        view.setLayoutParams(marginLayoutParams)
    }

    private fun applyDragMargins(view: View) {
        val marginLayoutParams = view.layoutParams as RecyclerView.LayoutParams
        marginLayoutParams.topMargin = 20
        marginLayoutParams.bottomMargin = 60
        view.setLayoutParams(marginLayoutParams)
    }
}
