/*
 * Keeps an ordered copy of songs for a drag-to-reorder list and shows each one as a row with album
 * art, song name and singer name. The contents are replaced only when setData gets a non-null
 * list. Moves reported through ItemTouchHelperAdapter land in onItemMove, which reorders the
 * backing list and tells the RecyclerView. A press on a row's handle asks the OnStartDragListener
 * to begin the drag. getList hands back a snapshot of the current order, and a row turns light
 * gray while it is selected and white when it is released.
 */
package tw.net.galtedor.v10.my.music.presentation

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.RecyclerSortableSongItemBinding
import java.util.Collections
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.view.component.drag.ItemTouchHelperAdapter
import tw.net.galtedor.v10.view.component.drag.ItemTouchHelperViewHolder
import tw.net.galtedor.v10.view.component.drag.OnStartDragListener
import unnamed.ListUtils

class SortSongAdapter(private val dragListener: OnStartDragListener) : RecyclerView.Adapter<SortSongAdapter.SongItemViewHolder>(), ItemTouchHelperAdapter {

    /**
     * Only setData and onItemMove change this list, and its order is both what the rows show and
     * what getList returns.
     */
    private val songs: ArrayList<SongItem> = ArrayList()

    fun getList(): ArrayList<SongItem> {
        // Returns a new ArrayList, so later drags don't change a list already handed out, for
        // example to updateSongOrder.
        return ArrayList(songs)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Moving the row shifts those in between, which matches the notifyItemMoved below
        // whether or not the two positions are neighbours.
        songs.add(toPosition, songs.removeAt(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
        // Always reports the move as accepted.
        return true
    }

    /**
     * Swiping does nothing here, so rows are never removed by this adapter.
     */
    override fun onItemDismiss(position: Int) {}

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<SongItem>?) {
        // A null list leaves both the current songs and the rows as they were.
        data?.let {
            songs.clear()
            ListUtils.addAll(songs, it)
            // The whole list is replaced, so a full refresh is used instead of per-item
            // notifications.
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: SongItemViewHolder, position: Int) {
        // position runs from 0 up to getItemCount() - 1, which is songs.size.
        val song = songs[position]
        holder.bind(song)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongItemViewHolder {
        val binding = RecyclerSortableSongItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SongItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    inner class SongItemViewHolder(val binding: RecyclerSortableSongItemBinding) : RecyclerView.ViewHolder(binding.root), ItemTouchHelperViewHolder {

        @SuppressLint("ClickableViewAccessibility")
        fun bind(song: SongItem?) {
            if (song != null) {
                binding.imageViewAlbumThumb
                        .load(song.thumbAlbumCoverPicPath, R.drawable.off_line_album)
                binding.songName.text = song.songName
                binding.singerName.text = song.singerName

                // Pressing the handle starts dragging this row right away
                binding.handleView.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // Passes this holder so the drag helper picks up exactly this row.
                        dragListener.onStartDrag(this)
                    }
                    // Returning false leaves the touch unconsumed, so other handlers still get it.
                    false
                }
            } else {
                binding.imageViewAlbumThumb.load(null, R.drawable.off_line_album)
                binding.songName.text = null
                binding.singerName.text = null

                // Drops the listener so a holder bound without a song can't start a drag from a
                // previous binding.
                binding.handleView.setOnTouchListener(null)
            }
        }

        override fun onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY)
        }

        override fun onItemClear() {
            itemView.setBackgroundColor(Color.WHITE)
        }
    }
}
