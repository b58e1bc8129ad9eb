/*
 * Drives a drag-reorderable queue list on DragDropSwipeAdapter, where view type 0 rows show a
 * track and rows of any other type show a footer description. The adapter keeps the current track
 * (nowPlaying), its row index (lastPosition) and a playing flag; setData, setIsPlaying and
 * setNowPlaying update them and schedule redraws. While a drag is in progress, isDragging makes
 * all three setters return early, so outside updates cannot rebind rows under the user's finger.
 * Updates that arrive in that window are dropped, not queued. Each row's highlight and animation
 * are decided at bind time by comparing its media ID with nowPlaying.
 */
package tw.net.galtedor.player.presentation.music.adapter

import android.annotation.SuppressLint
import android.os.Handler
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI as DISPLAY_ICON_URI
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE as DISPLAY_SUBTITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE as DISPLAY_TITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID as MEDIA_ID
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterItemQueueFooterBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterItemQueueMusicBinding
import tw.net.galtedor.core.utils.AppLog
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.media.extensions.EMPTY_METADATA
import tw.net.galtedor.media.extensions.toUri
import tw.net.galtedor.player.domain.model.QueueContent
import tw.net.galtedor.player.presentation.common.QueueItemClickListener
import tw.net.galtedor.v10.search.presentation.adapter.setDownloadStatus

/**
 * lastPosition starts at 0, so the first change of track through setNowPlaying also refreshes row
 * 0, even if that row never held the track.
 */
class QueueAdapter(
    dataSet: List<QueueContent> = emptyList(),
    private var nowPlaying: MediaMetadataCompat = EMPTY_METADATA,
    private var isPlaying: Boolean = false,
    private val itemClickListener: QueueItemClickListener,
    private val itemLongPressSupport: Boolean = false,
    private val itemDragSupport: Boolean = false,
    private var lastPosition: Int = 0,
) : DragDropSwipeAdapter<QueueContent, DragDropSwipeAdapter.ViewHolder>(dataSet) {

    /**
     * True only between onDragStarted and onDragFinished.
     */
    private var isDragging: Boolean = false

    /**
     * Margins are raw pixels, so the dragged row gets 20 px above and 60 px below regardless of
     * screen density; the cast requires the view to sit inside a RecyclerView.
     */
    private fun applyDragMargins(view: View) {
        val params = view.layoutParams as RecyclerView.LayoutParams
        params.topMargin = 20    // 拖動時上面空間
        params.bottomMargin = 60 // 拖動時下面空間
        // Reassigning layoutParams requests a new layout, which changing the fields alone would
        // not do.
        view.layoutParams = params
    }

    private fun resetDragMargins(view: View) {
        val params = view.layoutParams as RecyclerView.LayoutParams
        params.topMargin = 0
        params.bottomMargin = 0
        view.layoutParams = params
    }

    inner class MusicViewHolder(val binding: AdapterItemQueueMusicBinding) :
        ViewHolder(binding.root) {

        /**
         * With null metadata the cover, texts and background keep whatever the recycled view
         * showed, but the click listeners are still attached.
         */
        fun bind(metadata: MediaMetadataCompat?, nowPlaying: MediaMetadataCompat, isPlaying: Boolean) {
            metadata?.let { metadata ->
                binding.imageViewMediaCover.load(metadata.getString(DISPLAY_ICON_URI).toUri().toString(), R.drawable.off_line_album, 150, 150)
                binding.textViewMediaTitle.text = metadata.getString(DISPLAY_TITLE)
                binding.textViewMediaSubtitle.text = metadata.getString(DISPLAY_SUBTITLE)
                // A missing media ID becomes an empty string, so setDownloadStatus always receives
                // a non-null value.
                binding.textViewDownloadStatus.setDownloadStatus(metadata.getString(MEDIA_ID) ?: "")
                binding.imageViewDrag.isVisible = itemDragSupport

                // 背景
                updateBackground(nowPlaying, metadata)
                // 播放動畫
                updatePlayingAnimation(nowPlaying, metadata, isPlaying)
            }

            // layoutPosition is read when the click happens, not at bind time, so the index stays
            // right after rows move without a rebind.
            itemView.setOnClickListener {
                itemClickListener.onQueueItemClick(layoutPosition)
            }

            if (itemLongPressSupport) {
                // Returning false reports the long press as not consumed.
                itemView.setOnLongClickListener {
                    itemClickListener.onQueueItemLongClick(layoutPosition)
                    false
                }
            }
        }

        /**
         * 播放動畫
         */
        fun updatePlayingAnimation(nowPlayingMetadata: MediaMetadataCompat, currentMetadata: MediaMetadataCompat, isPlaying: Boolean) {
            // Missing IDs compare as empty strings. The animation runs only when the IDs match and
            // isPlaying is true, so with matching IDs and isPlaying false the row is hidden and
            // its animation cancelled.
            val id = nowPlayingMetadata.getString(MEDIA_ID) ?: ""
            val animationView = binding.animationView
            if (id == (currentMetadata.getString(MEDIA_ID) ?: "") && isPlaying) {
                animationView.isVisible = true
                animationView.playAnimation()
            } else {
                // Hiding and cancelling on every non-matching bind keeps a recycled view from
                // carrying on the animation of the row it last showed.
                animationView.isVisible = false
                animationView.cancelAnimation()
            }
        }

        /**
         * 背景
         */
        fun updateBackground(nowPlaying:MediaMetadataCompat , metadata: MediaMetadataCompat) {
            // The same empty-string fallback applies here. The background is set on every bind,
            // ripple_peach for the current track and ripple_white otherwise, so recycled views
            // never keep a stale highlight.
            val nowPlayingId = nowPlaying.getString(MEDIA_ID) ?: ""
            val currentId = metadata.getString(MEDIA_ID) ?: ""
            itemView.setBackgroundResource(if (nowPlayingId == currentId) R.drawable.ripple_peach else R.drawable.ripple_white)
        }

    }

    inner class FooterViewHolder(val binding: AdapterItemQueueFooterBinding) :
        ViewHolder(binding.root) {

        fun bindDescription(content: QueueContent) {
            binding.textViewFooter.text = content.description
        }
    }

    override fun getViewHolder(itemView: View): ViewHolder {
        TODO("No need to implement.")
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<QueueContent>, metadata: MediaMetadataCompat) {
        AppLog.logPath()
        // A list sent mid-drag is discarded, so a caller whose data changed during the drag must
        // send it again afterwards.
        if (isDragging) {
            return
        }
        dataSet = data
        // The full redraw is posted to the calling thread's looper, so it runs after setNowPlaying
        // below has already issued item notifications against the new list.
        Handler().post {
            notifyDataSetChanged()
        }
        // setNowPlaying does nothing when the ID is unchanged, so a new list with the same track
        // keeps lastPosition at its old index even if that track moved.
        setNowPlaying(metadata)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setIsPlaying(isPlaying: Boolean) {
        if (isDragging) {
            return
        }
        // Every visible track row's animation depends on this flag, so all rows are redrawn, but
        // only when the value actually flips.
        if (this.isPlaying != isPlaying) {
            AppLog.logPath()
            this.isPlaying = isPlaying
            Handler().post {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Rebinds only the old and new current rows. Example: with lastPosition 2 and the new track at
     * index 5, rows 2 and 5 are refreshed and lastPosition becomes 5. If the ID is not in dataSet,
     * nowPlaying and lastPosition stay as they were.
     */
    fun setNowPlaying(metadata: MediaMetadataCompat) {
        if (isDragging) {
            return
        }
        if ((nowPlaying.getString(MEDIA_ID) ?: "") != (metadata.getString(MEDIA_ID) ?: "")) {
            // Items without metadata never match
            val position = dataSet.indexOfFirst { it.metadata?.run { getString(MEDIA_ID) ?: "" } == (metadata.getString(MEDIA_ID) ?: "")}
            AppLog.debug("position = $position, lastPosition = $lastPosition")
            if (position >= 0) {
                // notifyItemChanged rebinds later, so nowPlaying, assigned after these calls, is
                // already current when the rows are redrawn.
                notifyItemChanged(lastPosition)
                notifyItemChanged(position)
                nowPlaying = metadata
                lastPosition = position
            }
        }
    }

    override fun canBeDragged(item: QueueContent, viewHolder: ViewHolder, position: Int): Boolean {
        // Footers can never be dragged, and track rows only when itemDragSupport is set.
        return if (viewHolder.itemViewType == 0) itemDragSupport else false
    }

    override fun canBeDroppedOver(item: QueueContent, viewHolder: ViewHolder, position: Int): Boolean {
        return viewHolder.itemViewType == 0
    }

    /**
     * Swiping is off for every row.
     */
    override fun canBeSwiped(item: QueueContent, viewHolder: ViewHolder, position: Int): Boolean {
        return false
    }

    override fun getViewToTouchToStartDraggingItem(item: QueueContent, viewHolder: ViewHolder, position: Int): View? {
        // Only a track row's drag handle starts a drag; footers get no handle.
        return if (viewHolder.itemViewType == 0)
            (viewHolder as MusicViewHolder).binding.imageViewDrag
        else null
    }

    override fun onBindViewHolder(item: QueueContent, viewHolder: ViewHolder, position: Int) {
        // Item data is read from dataSet[position], and the casts hold because onCreateViewHolder
        // applies the same type-0 test to choose the holder class.
        if (viewHolder.itemViewType == 0) {
            (viewHolder as MusicViewHolder).bind(dataSet[position].metadata, nowPlaying, isPlaying)
        } else {
            (viewHolder as FooterViewHolder).bindDescription(dataSet[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Type 0 inflates a track row; every other type value inflates a footer.
        return if (viewType == 0) {
            val binding = AdapterItemQueueMusicBinding.inflate(inflater, parent, false)
            MusicViewHolder(binding)
        } else {
            val binding = AdapterItemQueueFooterBinding.inflate(inflater, parent, false)
            FooterViewHolder(binding)
        }
    }

    override fun onDragFinished(item: QueueContent, viewHolder: ViewHolder) {
        super.onDragFinished(item, viewHolder)
        // Setters work again from here, but state they skipped during the drag is not replayed.
        isDragging = false
        val itemView = viewHolder.itemView
        resetDragMargins(itemView)
    }

    override fun onDragStarted(item: QueueContent, viewHolder: ViewHolder) {
        super.onDragStarted(item, viewHolder)
        isDragging = true
        val itemView = viewHolder.itemView
        applyDragMargins(itemView)
    }

    override fun getItemCount(): Int {
        return dataSet.count()
    }

    override fun getItemViewType(position: Int): Int {
        // QueueContent.type decides the layout: 0 is a track row, anything else is a footer.
        return dataSet[position].type
    }

}
